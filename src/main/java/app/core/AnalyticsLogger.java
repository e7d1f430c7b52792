/*
 * Sends Firebase Analytics events through one static client. Each log method calls buildBundle to
 * copy known keys from the caller's extras map and add a device_time stamp, then adds its own
 * parameters. It then calls analytics.logEvent with a fixed event name. init must run before any
 * event: until it assigns analytics, logEvent throws a NullPointerException. Each log method
 * catches Error and Exception separately and passes them to AppLog with false, so such a failure
 * while building or sending an event does not reach the caller.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.FirebaseApp;
import com.melrebex.diagnostics.AppLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class AnalyticsLogger {
  /**
   * Each key is read from the extras map and written under the same name into the event bundle.
   * buildBundle copies the seven keys other than device_time and fabric_events_enabled, and it
   * always fills device_time from currentTimestamp.
   */
  public static final String KEY_DEVICE_ID = "device_id";
  public static final String KEY_APP_VERSION = "app_version";
  public static final String KEY_APP_BUILD = "app_build";
  public static final String KEY_FEATURE_TOGGLE = "feature_toggle_V6";
  public static final String KEY_APP_CONFIG_URL = "app_config_url";
  public static final String KEY_DEVICE_TIME = "device_time";
  public static final String KEY_FABRIC_EVENTS_ENABLED = "fabric_events_enabled";
  public static final String KEY_APP_NAME = "app_name";
  public static final String KEY_LID = "lid";

  public static final String NO_VALUE = "no value";

  /**
   * Starts true and is cleared only by disable(); nothing in this class sets it back to true.
   */
  public static boolean enabled = true;

  public static String cachedValue1 = null;
  public static String cachedValue2 = null;
  public static String cachedValue3 = null;
  public static String cachedValue4 = null;
  public static String cachedValue5 = null;
  public static String cachedValue6 = null;
  public static String cachedValue7 = null;
  public static String cachedValue8 = null;

  /**
   * Set only by init(). It stays null unless init ran while a FirebaseApp instance existed.
   */
  public static FirebaseAnalytics analytics;

  /**
   * Adds the caller's exception text under the exception parameter. As in every event method here,
   * a null extras map or a null analytics client raises an exception that the catches below log
   * instead of propagating.
   */
  public static void logQrFailed(Map<String, String> extras, String exception) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("exception", exception);

      analytics.logEvent("QR_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logQrScanned(Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      analytics.logEvent("QR_Scanned", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logSchemeError(String data, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("Invalid_Data", data);

      analytics.logEvent("AutoWS_Scheme_Error", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logAppUpgrade(Map<String, String> extras, String current_version) {
    try {
      Bundle bundle = buildBundle(extras);

      // The app_version copied from extras is kept as the old version before being overwritten.
      // Example: extras app_version "4.1" and current_version "4.2" give previous_app_version
      // "4.1" and app_version "4.2". With no app_version in extras, previous_app_version is left
      // out.
      if (bundle.containsKey(KEY_APP_VERSION)) {
        bundle.putString("previous_app_version", bundle.getString(KEY_APP_VERSION));
      }

      bundle.putString(KEY_APP_VERSION, current_version);

      analytics.logEvent("App_Upgrade", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logCertDownloadFailed(Map<String, String> extras, String exception) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("exception", exception);

      analytics.logEvent("Cert_Download_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logCertDownloadSuccess(Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      analytics.logEvent("Cert_Download_Success", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logConfigurationFailed(boolean notifications_only, boolean user_triggered, boolean scheduled, Map<String, String> extras, String exception) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("exception", exception);

      // scheduled is "true" only when the run was not user triggered and scheduled is set, so
      // user_triggered=true with scheduled=true yields "false". Both flags are sent as the strings
      // "true" or "false", not as booleans.
      bundle.putString("scheduled", !user_triggered && scheduled ? "true" : "false");
      bundle.putString("Notifications_Only", !notifications_only ? "false" : "true");

      analytics.logEvent("Configuration_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logConfigurationSuccess(boolean notifications_only, boolean user_triggered, boolean scheduled, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      // Same derivation as in logConfigurationFailed, so the success and failure events report the
      // flags identically.
      bundle.putString("scheduled", !user_triggered && scheduled ? "true" : "false");
      bundle.putString("Notifications_Only", !notifications_only ? "false" : "true");

      analytics.logEvent("Configuration_Success", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logFeatureToggle(boolean user_toggle, String value, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      // Unlike the configuration events, User_Toggle is sent as a real boolean while Value stays a
      // string.
      bundle.putBoolean("User_Toggle", user_toggle);
      bundle.putString("Value", value);

      analytics.logEvent("Feature_Toggle_V6", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  // ---------- Initialization
  public static void init(Context context) {
    try {
      // With no FirebaseApp instance, the client is left null and every later event fails inside
      // its own try block.
      if (FirebaseApp.getInstance() != null) {
        // FirebaseAnalytics.getInstance returns one shared instance per process, so repeated init
        // calls reassign the same client.
        analytics = FirebaseAnalytics.getInstance(context);
      }

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }


  public static void logLiveVideoCompleted(Bundle properties, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      // properties is merged after the common keys, so any key it shares with buildBundle's
      // output, such as device_time, replaces that value.
      bundle.putAll(properties);

      analytics.logEvent("Live_Video_Session_Completed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logLiveVideoFailed(Bundle properties, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putAll(properties);

      analytics.logEvent("Live_Video_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logDeviceJailbroken(Map<String, String> extras, boolean busyBoxAvailable) {
    try {
      Bundle bundle = buildBundle(extras);

      // BusyBoxOff reads "Positive" when busyBoxAvailable is true and "Negative" otherwise.
      // Manufacturer and model come from the running device's Build fields.
      bundle.putString("BusyBoxOff", busyBoxAvailable ? "Positive" : "Negative");
      bundle.putString("Manufacturer", Build.MANUFACTURER);
      bundle.putString("Model",  Build.MODEL);

      analytics.logEvent("Device_Jailbroken", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  // ---------- Session Events
  public static void logSessionEnded(String session_id, Map<String, String> extras, long session_start_time) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("session_id", session_id);

      // Both parameters hold whole seconds elapsed since session_start_time, each from its own
      // sessionTimeSeconds call. For example, a start 125,400 ms in the past gives 125.
      bundle.putInt("session_time_met", sessionTimeSeconds(session_start_time));
      bundle.putInt("session_time_cat", sessionTimeSeconds(session_start_time));

      analytics.logEvent("Session_Ended", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

    public static void logSessionStarted(String session_id, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("session_id", session_id);

      analytics.logEvent("Session_Started", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  // ---------- Transcoding Events
    public static void logTranscodingFailed(Map<String, String> extras, String exception, boolean is_power_mode, boolean is_app_active) {
    try {
      Bundle bundle = buildBundle(extras);

      // isPowerModeOn and isAppActive are sent as booleans beside the exception text.
      bundle.putString("exception", exception);
      bundle.putBoolean("isPowerModeOn", is_power_mode);
      bundle.putBoolean("isAppActive", is_app_active);

      analytics.logEvent("Transcoding_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  // ---------- Upload Events
  public static void logUpload(int count, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      // The count is sent as a decimal string under the Error parameter, so 3 becomes "3".
      bundle.putString("Error", String.valueOf(count));

      analytics.logEvent("Upload", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logUploadCompleted(String session_id, Map<String, String> extras, long session_start_time) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("session_id", session_id);

      // Elapsed seconds are measured from session_start_time the same way as in logSessionEnded.
      bundle.putInt("completed_time_met", sessionTimeSeconds(session_start_time));
      bundle.putInt("completed_time_cat", sessionTimeSeconds(session_start_time));

      analytics.logEvent("Upload_Completed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logUploadFailed(String session_id, Map<String, String> extras, String exception) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("session_id", session_id);

      bundle.putString("exception", exception);

      analytics.logEvent("Upload_Failed", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logUploadStarted(String session_id, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      bundle.putString("session_id", session_id);

      analytics.logEvent("Upload_Started", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  public static void logLongFrameError(String bul, Map<String, String> extras) {
    try {
      Bundle bundle = buildBundle(extras);

      // The bul text is sent unchanged under the Error parameter.
      bundle.putString("Error", bul);

      analytics.logEvent("Android_Long_Frame_Error", bundle);

    } catch (Error err) {
      AppLog.logError(err, false);
    } catch (Exception ex) {
      AppLog.logException(ex, false);
    }
  }

  /**
   * Returns false only when allowEventLogging is present and exactly equal to "false"; a missing
   * key, "False" or "no" all give true. There is no try block here, so a null extras map throws a
   * NullPointerException to the caller.
   */
  public static boolean isEventLoggingAllowed(Map<String, String> extras) {
    boolean allowed = true;
    if (extras.get("allowEventLogging") != null) {
      allowed = !extras.get("allowEventLogging").equals("false");
    }
    return allowed;
  }

  /**
   * Clears enabled and writes a debug line; it does not touch the analytics client.
   */
  public static void disable(){
    enabled = false;
    AppLog.debug("ExampleTracker :: disabled !!!");
  }

  /**
   * Formats the current device time in the default time zone as year-month-day, 24-hour time and a
   * numeric zone offset such as +0100. Locale.ENGLISH keeps the digits ASCII whatever the device
   * locale. A new formatter per call means no SimpleDateFormat instance is shared between threads.
   */
  public static String currentTimestamp() {
    // get current time
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);

    return sdf.format(cal.getTime());
  }

  /**
   * Computed as now minus start, in milliseconds, integer-divided by 1000 and then cast to int.
   */
  public static int sessionTimeSeconds(long session_start_time) {
    // Integer division truncates toward zero: 90,999 ms gives 90, and a start 1,500 ms in the
    // future gives -1. The int cast wraps only for spans beyond Integer.MAX_VALUE seconds, about
    // 68 years.
    Calendar calendar = Calendar.getInstance();
    long stop_time = calendar.getTimeInMillis();

    long second = 1000L;

    return (int) ((stop_time - session_start_time) / second);
  }

  /**
   * Seven known keys are copied, each only when its value is non-null, and other entries in extras
   * are dropped. Example: {app_version=2.0, foo=x} yields app_version=2.0 plus device_time. A null
   * map makes the first get throw, which the catch in each calling log method records.
   */
  public static Bundle buildBundle(Map<String, String> extras) {
     Bundle bundle = new Bundle();

    if (extras.get(KEY_APP_BUILD) != null) {
      bundle.putString(KEY_APP_BUILD, extras.get(KEY_APP_BUILD));
    }

    if (extras.get(KEY_APP_CONFIG_URL) != null) {
      bundle.putString(KEY_APP_CONFIG_URL, extras.get(KEY_APP_CONFIG_URL));
    }

    if (extras.get(KEY_APP_NAME) != null) {
      bundle.putString(KEY_APP_NAME, extras.get(KEY_APP_NAME));
    }

    if (extras.get(KEY_APP_VERSION) != null) {
      bundle.putString(KEY_APP_VERSION, extras.get(KEY_APP_VERSION));
    }

    if (extras.get(KEY_DEVICE_ID) != null) {
      bundle.putString(KEY_DEVICE_ID, extras.get(KEY_DEVICE_ID));
    }

    if (extras.get(KEY_LID) != null) {
      bundle.putString(KEY_LID, extras.get(KEY_LID));
    }

    if (extras.get(KEY_FEATURE_TOGGLE) != null) {
      bundle.putString(KEY_FEATURE_TOGGLE, extras.get(KEY_FEATURE_TOGGLE));
    }

    // device_time is set on every call, so even an empty extras map yields a one-entry bundle.
    bundle.putString(KEY_DEVICE_TIME, currentTimestamp());

    return bundle;
  }
}
