package com.melrebex.system.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import activation.ActivationHelper;
import app.session.AppConfig;
import app.session.ParamBundle;
import app.session.SessionTools;

/**
 * Base of the application: keeps the process-wide state (session, request, errors), follows
 * the activities through their lifecycle and hands the events on to the hooks that the concrete
 * application implements.
 */
public abstract class ZypeApplication extends Application implements Application.ActivityLifecycleCallbacks {
	/**
	 * Errors found while a scheme request was checked; shown on the home screen.
	 */
	public static class DetectionErrors {
		public final List<String> messages = new ArrayList<String>();

		public int count() {
			return messages.size();
		}

		public List<String> getMessages() {
			return messages;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (String message : messages) {
				if (sb.length() > 0)
					sb.append("\n");
				sb.append(message);
			}
			return sb.toString();
		}
	}

	public static Context appContext = null;
	private static long startTime = 0;
	private static int storedValue = -1;
	private static boolean multipartFlag = false;
	private static boolean autoMultipartFlag = false;

	/**
	 * The identity of the app and device sent with each analytics event.
	 */
	public final AppConfig store = new AppConfig();
	public final AppConfig session = store;
	public final AppConfig accountInfo = store;

	private final DetectionErrors detectionErrors = new DetectionErrors();
	/**
	 * What the configuration's checks track are the detection errors that the home screen shows.
	 */
	private final RequestTracker tracker = new RequestTracker() {
		@Override
		public void track(String message) {
			super.track(message);
			detectionErrors.messages.add(message);
		}
	};
	private final List<String> pendingErrors = new ArrayList<String>();
	private boolean sessionStarted = false;
	private boolean preparing = false;
	private boolean temporaryServicesRunning = true;
	private int requestId = -1;
	private ParamBundle sessionData = null;
	private Activity currentActivity = null;
	private JSONObject cameraInfo = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		startTime = System.currentTimeMillis();
		RequestTracker.filesPath = getFilesDir().getAbsolutePath();
		registerActivityLifecycleCallbacks(this);
		onSessionEnded();
	}

	// ---- hooks of the concrete application -------------------------------------------------------

	public abstract void onMessage(String json);

	public abstract void onSessionEnded();

	public abstract void onReady();

	public abstract void onCleanup();

	public abstract void onConfigFailed();

	public abstract void onConfigLoaded();

	public abstract void onPrepareExit();

	public abstract void onActivityAttached(Activity activity);

	public abstract void onActivityDetached(Activity activity);

	/**
	 * Called on each resume of an activity (ActivityLifecycleCallbacks).
	 */
	public abstract void onActivityResumed(Activity activity);

	public abstract boolean isDebugBuild();

	public abstract int getLauncherIconResId();

	// ---- statics --------------------------------------------------------------------------------

	public static Context getAppContext() {
		return appContext;
	}

	public static long getStartTime() {
		return startTime;
	}

	/**
	 * The video purpose chosen for the running session, -1 when none is.
	 */
	public static int getStoredValue() {
		return storedValue;
	}

	public static void setLevel(int purposeId) {
		storedValue = purposeId;
	}

	/**
	 * Whether the session records several videos (multipart) rather than one.
	 */
	public static boolean isPlaybackFlag() {
		return multipartFlag;
	}

	public static void setLiveFlag(boolean value) {
		multipartFlag = value;
	}

	/**
	 * Set when the chosen purpose has an "auto_multipart" segment.
	 */
	public static boolean isEnabledFlag() {
		return autoMultipartFlag;
	}

	public static void setDebugFlag(boolean value) {
		autoMultipartFlag = value;
	}

	/**
	 * Whether a configuration (purposes, form fields) has been downloaded and stored.
	 */
	public static boolean isConfigured() {
		return appContext != null && new app.config.ConfigurationManager(appContext).hasValidConfiguration(false);
	}

	// ---- process and session ----------------------------------------------------------------------

	public boolean getSessionStarted() {
		return sessionStarted;
	}

	public void setSessionStarted(Boolean value) {
		sessionStarted = value;
		// A session marked as started gets its token and folder, unless one runs already.
		if (value && getRequestToken().isEmpty()) {
			SessionTools.startSession(this);
		}
	}

	public void registerRequestListener(RequestTracker.RequestListener listener) {
		RequestTracker.listener = listener;
	}

	public RequestTracker getTracker() {
		return tracker;
	}

	public String getRequestToken() {
		return RequestTracker.requestToken;
	}

	/**
	 * The folder of the running session.
	 */
	public String getSessionFolder() {
		return SessionTools.getCurrentSessionFolder();
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * Starts work on a server request: the capture session that follows belongs to it, and the
	 * request is reported in progress (1).
	 */
	public void startRequest(int id, String json) {
		requestId = id;
		if (RequestTracker.listener != null)
			RequestTracker.listener.onProgress(id, 1);
	}

	public ParamBundle getSessionData() {
		return sessionData;
	}

	public void setSessionData(ParamBundle data) {
		sessionData = data;
	}

	/**
	 * Whether the session that a deep link started asks for the session-complete screen.
	 */
	public boolean isCompleteScreen() {
		return sessionData != null && "true".equalsIgnoreCase(sessionData.getParam("complete_screen"));
	}

	/**
	 * Ends the running session and the request it belonged to; the session folder is removed when
	 * logEvent is set.
	 */
	public void endSession(boolean logEvent) {
		SessionTools.stopSession(logEvent);
		sessionStarted = false;
		requestId = -1;
		storedValue = -1;
		multipartFlag = false;
		autoMultipartFlag = false;
	}

	/**
	 * Starts the app again from its launcher screen and ends this process.
	 */
	public void hardRestart() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		Process.killProcess(Process.myPid());
	}

	public void exitProcess() {
		if (currentActivity != null)
			currentActivity.finishAffinity();
		onPrepareExit();
	}

	/**
	 * Forgets the state kept in memory; the stores are cleared by AppDataCleaner.
	 */
	public void clearAppData() {
		endSession(false);
		pendingErrors.clear();
		detectionErrors.messages.clear();
		onCleanup();
	}

	/**
	 * The parameters of the camera the last video was recorded with, sent with the upload.
	 */
	public void setCameraInfo(JSONObject info) {
		cameraInfo = info;
	}

	public JSONObject getConfigJson() {
		return cameraInfo;
	}

	/**
	 * The session's merged video, output.mp4.
	 */
	public String getOutputPath() {
		return SessionTools.resolveSessionPath(app.session.FileNames.OUTPUT_VIDEO_FILE);
	}

	/**
	 * The session's thumbnail, thumbnail.jpg.
	 */
	public String getThumbnailPath() {
		return SessionTools.resolveSessionPath(app.session.FileNames.THUMBNAIL_FILE);
	}

	/**
	 * Whether the app runs under Espresso UI tests.
	 */
	public boolean isEspressoPresent() {
		try {
			Class.forName("androidx.test.espresso.Espresso");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sent with each configuration request: whether the app is activated.
	 */
	public String getActivationStatus() {
		return new ActivationHelper(this).isActivated() ? "activated" : "not_activated";
	}

	// ---- activities and UI state ------------------------------------------------------------------

	public void registerActivity() {
		temporaryServicesRunning = true;
	}

	public void onActivityStarted() {
		preparing = false;
	}

	/**
	 * Back on the home screen leaves the app; the home screen stays below.
	 */
	public void handleBack(Activity activity) {
		activity.moveTaskToBack(true);
	}

	public void setPreparing(boolean value) {
		preparing = value;
	}

	public boolean isPreparing() {
		return preparing;
	}

	/**
	 * Critical mode (low memory) turns the home screen's animations and request polling off.
	 */
	public boolean isCriticalMode() {
		return false;
	}

	public boolean isDebugMode() {
		return isDebugBuild();
	}

	public boolean isRequestsEnabled() {
		return true;
	}

	public void prepareHomeActivity() {
		preparing = true;
	}

	// ---- temporary services -----------------------------------------------------------------------

	public void destroyTemporaryService() {
		temporaryServicesRunning = false;
	}

	public void stopTemporaryServices() {
		destroyTemporaryService();
	}

	public boolean isTemporaryServiceRunning() {
		return temporaryServicesRunning;
	}

	// ---- errors -----------------------------------------------------------------------------------

	/**
	 * Hands the errors queued by showError (server-message JSON) on to onMessage, once each.
	 */
	public void handlePendingErrors(Activity activity) {
		while (!pendingErrors.isEmpty())
			onMessage(pendingErrors.remove(0));
	}

	public void showError(String messageJson) {
		AppLog.error("ZypeApplication :: showError :: " + messageJson);
		pendingErrors.add(messageJson);
		if (currentActivity != null && !currentActivity.isFinishing())
			handlePendingErrors(currentActivity);
	}

	public DetectionErrors getDetectionErrors() {
		return detectionErrors;
	}

	public void clearDetectionErrors() {
		detectionErrors.messages.clear();
	}

	// ---- activity lifecycle -----------------------------------------------------------------------

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		onActivityAttached(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (currentActivity == activity)
			currentActivity = null;
		onActivityDetached(activity);
	}

}
