/*
 * Manages per-session folders under the RequestTracker files path, keyed by the inherited
 * requestToken. startSession stops any running session, makes an upper-case random UUID the new
 * token, logs a start event and recreates that token's folder. stopSession logs the end, deletes
 * the folder and resets the tracker. The path helpers build folder and file paths from a sanitized
 * session id, and fall back to the current token when no id is given.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import app.core.AnalyticsLogger;
import com.melrebex.diagnostics.AppLog;

import app.text.StringUtils;
import app.util.FileUtils;
import com.melrebex.system.tools.RequestTracker;
import com.melrebex.system.tools.ZypeApplication;

public class SessionTools extends RequestTracker {
	/**
	 * Returns null for a null name, and a null or empty sessionId uses the current session's
	 * folder. For example, name "info.json" with id "AB-12" joins the files path plus "AB12/" with
	 * "info.json".
	 */
	public static String getSessionFile(String name, String sessionId) {
		String resolvedPath = null;
		
		if (null != name) {
			String basePath = getCurrentSessionFolder();
			String sessionBasePath;
			if (null != sessionId && sessionId.length() > 0) {
				sessionBasePath = sessionFolderFor(sessionId);
			} else {
				sessionBasePath = basePath;
			}
			resolvedPath = StringUtils.joinPath(sessionBasePath, name);
		}
		
		return resolvedPath;
	}
	
	@SuppressLint("NewApi")
	public static String sessionFolderFor(String sessionGuid) {
		String session_path = RequestTracker.getFilesPath();
		if (null != sessionGuid && sessionGuid.length() > 0) {
			String safeGuid = sanitizeSessionId(sessionGuid);
			StringBuilder sb = new StringBuilder();
			sb.append(session_path);
			sb.append(safeGuid);
			sb.append("/");
			session_path = sb.toString();
		}
		
		return session_path;
	}
	
	/**
	 * The end event and folder deletion happen only when logEvent is true and the token is
	 * non-empty; RequestTracker.reset runs in every case and receives logEvent.
	 */
	public static synchronized void stopSession(final boolean logEvent) {
		if (logEvent && !(null == requestToken) && requestToken.length() > 0) {
			long start = ZypeApplication.getStartTime();
			Map<String, String> analyticsMap = ((ZypeApplication) ZypeApplication.appContext).store.toMap();
			AnalyticsLogger.logSessionEnded(requestToken, analyticsMap, start);
			final String sessionRoot = sessionFolderFor(requestToken);
			boolean cleared = clearSessionFolder(requestToken);
			if (!cleared) {
				AppLog.error("ZypeApplicationTools :: stopSession :: cannot clean session folder: " + sessionRoot);
			}
		}
		
		RequestTracker.reset(logEvent);
	}
	
	/**
	 * Returns false when the folder is missing, so false does not always mean a deletion failed.
	 */
	public static boolean deleteDirectory(String path) {
		File folder = new File(path);
		if (folder.exists()) {
			return FileUtils.deleteFolder(folder);
		}
		
		return false;
	}
	
	public static boolean clearSessionFolder(String sessionId) {
		String path = sessionFolderFor(sessionId);
		return deleteDirectory(path);
	}
	
	// Recreates the folder, removing an existing one first
	public static boolean createDirectory(String path) {
		File folder = new File(path);
		
		boolean readyForMkdirs = false;
		boolean exists = folder.exists();
		boolean created = false;
		if (exists) {
			created = FileUtils.deleteFolder(folder);
			readyForMkdirs = created;
		} else {
			readyForMkdirs = true;
		}
		// When an existing folder could not be removed, created stays false and mkdirs is skipped.
		if (!exists || (exists && created)) {
			if (readyForMkdirs) {
				created = folder.mkdirs();
			}
		}
		
		return created;
	}
	
	public static String resolveSessionPath(String name) {
		return getSessionFile(name, null);
	}

    public static String getCurrentSessionFolder() {
        return sessionFolderFor(requestToken);
    }
	
	public static String getActiveSessionFolder() {
		return getCurrentSessionFolder();
	}
	
	public static String getSessionFolder(String sessionGuid) {
		return sessionFolderFor(sessionGuid);
	}
	
	/**
	 * With no current token this resolves to the bare files path, and that whole folder is
	 * deleted.
	 */
	public static void clearCurrentSession() {
		String sessionPath = getCurrentSessionFolder();
		deleteDirectory(sessionPath);
	}
	
	/**
	 * Shares the class lock with stopSession, so a start and a stop cannot interleave. The
	 * previous session and its folder are removed before the token is replaced. The application
	 * context must be the subclass that carries store, or the cast throws ClassCastException.
	 */
	@SuppressLint("DefaultLocale")
	public static synchronized void startSession(Context context) {
		if (!(null == requestToken) && requestToken.length() > 0) {
			stopSession(true);
		}
		UUID uuid = UUID.randomUUID();
		requestToken = uuid.toString().toUpperCase();
		String path = sessionFolderFor(requestToken);
		Map<String, String> analyticsMap = ((ZypeApplication) context.getApplicationContext()).store.toMap();
		AnalyticsLogger.logSessionStarted(requestToken, analyticsMap);
		boolean created = createDirectory(path);
		if (!created) {
			AppLog.error("ZypeApplicationTools :: startSession :: cannot create session folder: " + path);
		}
	}
	
	/**
	 * Removes every character outside ASCII letters and digits, e.g. "3F2A-9C" becomes "3F2A9C";
	 * src must be non-null.
	 */
	public static String sanitizeSessionId(String src) {
		return src.replaceAll("[^a-zA-Z0-9]", "");
	}
}
