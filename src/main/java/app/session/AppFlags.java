/*
 * Keeps process-wide capture state in static fields, read and written through synchronized static
 * accessors that share the class lock. reset returns the flags to their starting values and sets
 * the show_capture_instructions_tag preference back to true.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppFlags {
	/**
	 * Starts at -1, and reset puts it back there.
	 */
	public static int stateCode = -1;
	public static boolean started = false;
	public static boolean paused = false;
	@SuppressWarnings("unused")
	public static boolean enabled = true;
	public static boolean finished = false;
	
	/**
	 * Leaves enabled untouched. The preference write uses apply, so it reaches storage
	 * asynchronously after the method returns.
	 */
	public static synchronized void reset(Context context){
		started = false;
		paused = false;
		stateCode = -1;
		finished = false;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("show_capture_instructions_tag", true).apply();
	}
	
	public static synchronized boolean isPaused() {
		return paused;
	}
	
	public static synchronized int getStateCode() {
		return stateCode;
	}
	
	public static synchronized boolean isStarted() {
		return started;
	}
	
	public static synchronized boolean isFinished() {
		return finished;
	}
	
	public static synchronized void setStarted(boolean bstarted) {
		started = bstarted;
	}
	
	public static synchronized void setPaused(boolean bpaused) {
		paused = bpaused;
	}
	
	public static synchronized void setFinished(boolean bfinished) {
		finished = bfinished;
	}

	public static synchronized void setStateCode(int stcode) {
		stateCode = stcode;
	}
}
