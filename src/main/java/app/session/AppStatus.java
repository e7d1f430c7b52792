/*
 * Static helpers that ask Android about this app: screen state, activity resolution, resource
 * lookup, process importance and the debuggable flag, plus a fullscreen window setter. Most of
 * them catch exceptions, log them and return a default of false or -1. An instance holds a Context
 * and forwards it to the static checks through isAppVisible, isForegroundApp and isScreenActive.
 */
package app.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import com.melrebex.diagnostics.AppLog;

import app.util.FileUtils;

public class AppStatus extends FileUtils {
	public Context context;
	
	public AppStatus(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns false when the power service is missing or throws. PowerManager.isScreenOn reports
	 * whether the device is interactive, not whether this app is showing.
	 */
	public static boolean isScreenOn(Context context) {
		boolean screenOn = false;
		try {
			PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (manager != null) {
				screenOn = manager.isScreenOn();
			}
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return screenOn;
	}
	
	/**
	 * Resolves activities for the intent with MATCH_DEFAULT_ONLY and returns packageName only if
	 * one of them belongs to that package, otherwise null. The result equals the argument, so it
	 * works as a found or not-found check. packageName must be non-null.
	 */
	public static String findPackageActivity(Activity context, Intent intent, String packageName) {
		String actualAppPackageName = null;
		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfoList != null) {
			for (ResolveInfo resolveInfo : resolveInfoList) {
				String tempPackageName = resolveInfo.activityInfo.packageName;
				if (packageName.equals(tempPackageName)) {
					actualAppPackageName = tempPackageName;
					break;
				}
			}
		}
		
		return actualAppPackageName; //The package name of the app
	}
	
	/**
	 * With null type and package, name must be fully qualified in "package:type/entry" form,
	 * otherwise getIdentifier finds nothing.
	 */
	public static int getResourceId(Context context, String name) {
		return getResourceIdentifier(context, name, null, null);
	}
	
	/**
	 * Has two failure values: getIdentifier returns 0 when nothing matches, while -1 comes only
	 * from an exception.
	 */
	public static int getResourceIdentifier(Context context, String name, String defType, String defPackage) {
		int identifier = -1;
		
		try {
			identifier = context.getResources().getIdentifier(name, defType, defPackage);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return identifier;
	}
	
	/**
	 * Scans the running processes for one with this app's uid at IMPORTANCE_FOREGROUND. A null
	 * process list throws inside the loop and is caught, giving false.
	 */
	@SuppressLint("NewApi")
	public static boolean isAppInForeground(Context context) {
		boolean result = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> taskList = activityManager.getRunningAppProcesses();
			
			for (ActivityManager.RunningAppProcessInfo info : taskList) {
				if (info.uid == context.getApplicationInfo().uid && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					result = true;
					break;
				}
			}
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return result;
	}

	/**
	 * Reads FLAG_DEBUGGABLE from this package's ApplicationInfo; a null context or a failed lookup
	 * gives false.
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		
		if (context != null) {
			try {
				PackageManager pm = context.getPackageManager();
				if (pm != null) {
					ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
					if (applicationInfo != null) {
						debuggable = 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
					}
				}
			} catch (final Exception ex) {
				AppLog.logException(ex, false);
			}
		}
		
		return debuggable;
	}
	
	/**
	 * Like isAppInForeground, but also accepts IMPORTANCE_VISIBLE, so a process that is visible
	 * but not in the foreground counts as visible.
	 */
	@SuppressLint("NewApi")
	public boolean checkAppVisible(Context context) {
		boolean result = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> taskList = activityManager.getRunningAppProcesses();
			
			for (ActivityManager.RunningAppProcessInfo info : taskList) {
				if (info.uid == context.getApplicationInfo().uid) {
					if (info.uid == context.getApplicationInfo().uid && (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
						result = true;
						break;
					}
				}
			}
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return result;
	}
	
	/**
	 * Sets FLAG_FULLSCREEN using the same flag as the mask, so all other window flags stay as they
	 * were.
	 */
	public static void setFullscreen(Activity context) {
		Window window = context.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Forwards the constructor's Context; a null context makes each static check catch the
	 * resulting exception and return false.
	 */
	public boolean isAppVisible() {
		return checkAppVisible(context);
	}
	
	public boolean isForegroundApp() {
		return isAppInForeground(context);
	}
	
	public boolean isScreenActive() {
		return isScreenOn(context);
	}
}
