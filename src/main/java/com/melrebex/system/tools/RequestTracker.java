package com.melrebex.system.tools;

import com.melrebex.diagnostics.AppLog;

/**
 * Holds the token of the running request (the capture session) and the folder that sessions are
 * kept in, and reports messages and request progress to the registered listener.
 */
public class RequestTracker {
	/**
	 * Receives the status of a request while it is worked on.
	 */
	public interface RequestListener {
		void onProgress(int requestId, int status);
	}

	/**
	 * The id of the running session; empty while none runs.
	 */
	public static String requestToken = "";

	public static String filesPath = "";

	public static RequestListener listener = null;

	/**
	 * The folder that session folders are made in, always ending with a separator.
	 */
	public static String getFilesPath() {
		if (!filesPath.endsWith("/"))
			filesPath = filesPath + "/";

		return filesPath;
	}

	/**
	 * Ends the running session; the token is cleared whether or not the event was logged.
	 */
	public static synchronized void reset(boolean logEvent) {
		requestToken = "";
	}

	public void track(String message) {
		AppLog.error("RequestTracker :: " + message);
	}

}
