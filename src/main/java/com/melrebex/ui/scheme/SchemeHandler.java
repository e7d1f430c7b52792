/*
 * Routes an incoming URI intent to the first handler that claims it, trying them in a fixed order.
 * QR configuration links go to the settings activity. Links with host "session" and path "/new",
 * and links with host "action" under the shortcut scheme, go to the home activity with the URI's
 * query parameters copied into extras. Before starting the home activity, the session and shortcut
 * handlers may send the user to settings instead, when no LID is stored and the configuration is
 * invalid. If no handler claims the intent, the app restarts through the splash activity followed
 * by a hard restart of the application object.
 */
package com.melrebex.ui.scheme;

import app.config.VideoPurposeData;
import app.config.ConfigurationManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.settings.ZypeSettings;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.NameValue;

/**
 * Handles incoming intent schemes associated with the app.
 */
public class SchemeHandler {

    /**
     * Routes an incoming intent to the UI best representing the intent data.
     *
     * @param activity - A non-null object.
     */

    public static void route(Activity activity) {

        // Exceptions from anywhere in the routing, including those handleQrScheme does not catch
        // itself, end in the catch below, which terminates the process.
        try {

            Intent intent = activity.getIntent();

            // When the intent is null, no handler runs and control falls straight through to the
            // restart steps below.
            if (intent != null) {

                String scheme = intent.getScheme();
                String dataString = intent.getDataString();

                Uri data = intent.getData();

                if (data != null) {
                    dataString = data.toString();
                }


                Toast.makeText(activity, "qr data", Toast.LENGTH_LONG).show();

                // QR scheme - navigate to Settings activity:
                if (SchemeHandler.handleQrScheme(activity)) {
                    // Each handler finishes the activity itself before returning true, so
                    // returning here is all route has to do.
                    return;
                }

                // Session scheme - start execution flow without Settings activity:
                if (SchemeHandler.handleSession(activity)) {
                    // handleSession also returns true when it only forwarded the user to settings,
                    // so the shortcut check and the restart are skipped in that case too.
                    return;
                }

                // shortcut "action" host:
                if (SchemeHandler.handleShortcut(activity)) {
                    return;
                }
            }

            // Restart the app with splash screen:
            Intent homeIntent = activity.getIntent();
            // The incoming intent object is reused, so its data and scheme travel to the splash
            // screen. NEW_TASK combined with CLEAR_TASK clears the existing task before the splash
            // activity starts.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.setClassName(activity, "com.melrebex.ui.activity.CitNowSplashActivity");
            activity.startActivity(homeIntent);
            activity.finish();

            // Restart the application:
            ZypeApplication application = (ZypeApplication) activity.getApplication();
            if (application == null)
                throw new RuntimeException("Cannot find application object.");

            // Runs only after the splash activity has been started and this activity finished.
            application.hardRestart();

        } catch (Exception error) {
            // On any failure the error is logged, the activity finished and the process killed, so
            // the app exits instead of staying on this screen.
            AppLog.logException(error, false);

            activity.finish();
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Handles a session scheme setting up the initial data for the app.
     *
     * @param activity - A non-null object.
     * @return a flag if the scheme's session has been successfully handled.
     */

    @SuppressLint("NewApi")
    public static boolean handleSession(Activity activity) {

        // Any exception is logged and reported as not handled (false), letting route go on to the
        // shortcut handler.
        try {

            Intent intent = activity.getIntent();

            // ******************** uri-scheme-check

            Uri data = intent.getData();

            if (data == null || !"session".equalsIgnoreCase(data.getHost())) {
                return false;
            }

            String path = data.getPath();
            String scheme = intent.getScheme();

            String msg = String.format("SchemeAction :: Session :: path :: [%s]", path);

            // ******************** session-path-check

            if (!"/new".equalsIgnoreCase(path)) {
                // Only the exact path "/new" (any letter case) is accepted; "/new/" or an empty
                // path returns false.
                return false;
            }

            // ok - continue

            // ******************** app-settings-check

            // Forward the intent to the Settings activity if the app isn't set up.
            boolean openSettings = SchemeHandler.openSettingsIfNeeded(activity);

            if (openSettings) {
                activity.finish();
                // Returning true here even though no session was started stops route from trying
                // other handlers or restarting the app.
                return true;
            }

            // ******************** intent-scheme-detected

            msg = String.format("SchemeAction :: Session :: path :: [%s]", path);
            AppLog.logInfo(msg);

            // ******************** load-intent-data

            final Intent newSession = new Intent();

            // These marker extras tell the receiver that the intent opens a new session and carry
            // the original URI and scheme.
            newSession.putExtra("URI", data.toString());
            newSession.putExtra("SCHEME", scheme);
            newSession.putExtra("SESSION", "NEW");

            Set<String> paramNames = data.getQueryParameterNames();

            String.format("* Session data (%s):", paramNames.size());

            // Every query parameter is copied as a string extra under its own name. A parameter
            // named URI, SCHEME or SESSION would replace the marker extras set above.
            for (String paramName : paramNames) {

                String paramValue = data.getQueryParameter(paramName);

                newSession.putExtra(paramName, paramValue);

                msg = String.format("** [%s : %s]", paramName, paramValue);
            }

            // Defaults and purpose resolution apply only when the version parameter equals "1".
            // With any other or a missing version, the copied parameters pass through unchanged.
            if (paramNames.contains("version") && "1".equalsIgnoreCase(data.getQueryParameter("version"))) {

                // ******************** supported-version

                // ******************** find-default-purpose

                ConfigurationManager configurationManager = new ConfigurationManager(activity);
                List<VideoPurposeData> purposeList = configurationManager.getPurposeSettings().getPurposes();

                VideoPurposeData defaultPurpose = null;

                // If purpose ID is not set and only one purpose is available, use that purpose's ID.

                if (!paramNames.contains("purpose_id") && purposeList.size() == 1) { // assign single purpose
                    // When exactly one purpose is configured and the caller gave no purpose_id,
                    // that purpose's ID is used. With zero or several purposes, nothing is set
                    // here and purpose matching below may fill it in.
                    defaultPurpose = purposeList.get(0);

                    if (defaultPurpose != null) {
                        newSession.putExtra("purpose_id", String.valueOf(defaultPurpose.purposeId));
                    }
                }

                // ******************** setup-return-url-scheme

                // "Build" the actions based on the return URL scheme:
                if (paramNames.contains("return_url_scheme")) {

                    String returnUrlScheme = data.getQueryParameter("return_url_scheme");

                    if (returnUrlScheme != null && !returnUrlScheme.isEmpty()) {

                        String sourceUri = URLEncoder.encode(data.toString(), "UTF-8");
                        String uploadAction = String.format("%s://%s/?result=%s&uri=%s", returnUrlScheme, scheme, "success", sourceUri);
                        String deleteAction = String.format("%s://%s/?result=%s&uri=%s", returnUrlScheme, scheme, "cancelled", sourceUri);
                        String errorAction = String.format("%s://%s/?result=%s&uri=%s", returnUrlScheme, scheme, "error", sourceUri);

                        // These three extras replace any upload_action, delete_action or
                        // error_action values that were copied from the query parameters.
                        newSession.putExtra("upload_action", uploadAction);
                        newSession.putExtra("delete_action", deleteAction);
                        newSession.putExtra("error_action", errorAction);
                    }
                }

                // ******************** setup-upload-flow

                // Set the default upload flow if it isn't already set.

                // Show a complete screen by default.
                if (!paramNames.contains("complete_screen")) {
                    newSession.putExtra("complete_screen", "true");
                }
                // Default upload action.
                if (!paramNames.contains("upload_action") && !newSession.hasExtra("upload_action")) {
                    // The action defaults to "finish" only when neither the query nor the
                    // return-URL step supplied one.
                    newSession.putExtra("upload_action", "finish");
                }
                // The defaults cascade in order. delete_action falls back to upload_action, then
                // error_action falls back to delete_action, so with no actions given all three end
                // up as "finish". Upload must be settled before delete, and delete before error.
                if (newSession.hasExtra("upload_action") &&
                    !paramNames.contains("delete_action") &&
                    !newSession.hasExtra("delete_action")) {

                    String uploadAction = newSession.getExtras().getString("upload_action");
                    if (uploadAction != null && !uploadAction.isEmpty()) {
                        newSession.putExtra("delete_action", uploadAction);
                    }
                }
                if (newSession.hasExtra("delete_action") &&
                    !paramNames.contains("error_action") &&
                    !newSession.hasExtra("error_action")) {

                    String deleteAction = newSession.getExtras().getString("delete_action");
                    if (deleteAction != null && !deleteAction.isEmpty()) {
                        newSession.putExtra("error_action", deleteAction);
                    }
                }
                if (newSession.hasExtra("identifier") &&
                    !paramNames.contains("upload_info")) {

                    String identifier = newSession.getExtras().getString("identifier");
                    if (identifier != null && !identifier.isEmpty()) {
                        // An identifier parameter doubles as upload_info unless upload_info was
                        // given explicitly.
                        newSession.putExtra("upload_info", identifier);
                    }
                }

                // ******************** purpose-matching

                if (!newSession.hasExtra("purpose_id") && paramNames.contains("purpose")) {

                    // -1 means no match and -10 marks an ambiguous match. Only a positive value is
                    // stored as purpose_id.
                    int matchingPurposeID = -1;

                    // The purpose parameter is read as a JSON object whose keys and values become
                    // name/value form fields; for example {"a":"1"} yields one field a=1.
                    String purposeData = newSession.getExtras().getString("purpose");

                    if (purposeData != null && !purposeData.isEmpty()) {

                        ArrayList<NameValue> purposeFields = new ArrayList<>();

                        try {
                            // Malformed JSON is logged and leaves purposeFields empty or partly
                            // filled. Matching still runs against whatever was collected.
                            JSONObject json = new JSONObject(purposeData.trim());

                            Iterator<String> nameIterator = json.keys();

                            while (nameIterator.hasNext()) {
                                String key = nameIterator.next();

                                String value = null;

                                if (json.has(key)) {
                                    value = String.valueOf(json.get(key));
                                }

                                purposeFields.add(new NameValue(key, value));
                            }
                        }
                        catch (JSONException je) {
                            AppLog.logException(je, false);
                        }

                        // Resolve the purpose ID based on the purpose (form) fields provided:

                        for (VideoPurposeData purpose : purposeList) {

                            // A second matching purpose sets -10 and stops the scan, so an
                            // ambiguous set of form fields never selects a purpose.
                            if (purpose.matchesFormFields(purposeFields)) {

                                // If already matched once, indicate the ambiguity:
                                if (matchingPurposeID > 0) {
                                    matchingPurposeID = -10;
                                    break;
                                }

                                // Remember the matching purpose:
                                matchingPurposeID = purpose.purposeId;
                            }
                        }
                    }

                    if (matchingPurposeID > 0) {
                        newSession.putExtra("purpose_id", String.valueOf(matchingPurposeID));
                    }
                }
            }

            // ******************** start-main-activity

            // Proceed with the main screen:
            newSession.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // NEW_TASK with CLEAR_TASK starts the home activity in a fresh task, and
            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            newSession.setClassName(activity, "com.melrebex.ui.activity.CitNowV6HomeActivity");
            activity.startActivity(newSession);
            activity.finish();

            return true;

        } catch (Exception error) {
            // Failures are logged and end in false, so route continues to the next handler.
            AppLog.logException(error, false);
        }

        return false;
    }

    /**
     * Opens the Settings activity when no LID is stored and the configuration isn't valid.
     *
     * @param activity - A non-null object.
     * @return true if the Settings activity was started.
     */
    public static boolean openSettingsIfNeeded(Activity activity) {

        // Settings open only when both conditions hold. A stored LID or a valid configuration
        // alone is enough to skip them.
        ZypeSettings appSettings = new ZypeSettings(activity);

        if (appSettings.isLidEmpty() && !new ConfigurationManager(activity).isConfigurationValid()) {
            // Forward the intent to the Settings activity.
            Intent settingsIntent = new Intent();
            settingsIntent.setClassName(activity, "com.melrebex.ui.activity.CitNowSettingsActivity");
            activity.startActivity(settingsIntent);

            // The caller is not finished here; handleSession and handleShortcut finish it
            // themselves when this returns true.
            return true;
        }

        return false;
    }

    /**
     * Handles a QR app configuration scheme.
     *
     * @param activity - A non-null object.
     * @return the return code indicating if the call processed the intent.
     */

    public static boolean handleQrScheme(Activity activity) {

        Intent intent = activity.getIntent();

        String scheme = intent.getScheme();
        Uri data = intent.getData();

        // Without a scheme and a data URI the pattern can't be built, so the intent is left to the
        // other handlers.
        if (scheme == null || data == null) {
            return false;
        }

        String currentPattern = "^(?i)" + scheme.replaceAll("\\.", "\\\\.") + "\\:\\/\\/\\?qr=(?-i)(.*)$";

        Pattern currentRegex = Pattern.compile(currentPattern);
        Matcher currentMatcher = currentRegex.matcher(data.toString());

        if (currentMatcher.matches()) {

            final Intent newSession = new Intent();
            // The data URI is forwarded unchanged so the settings activity can extract the qr
            // payload itself.
            newSession.setData(data);

            newSession.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newSession.setClassName(activity, "com.melrebex.ui.activity.CitNowSettingsActivity");
            activity.startActivity(newSession);
            activity.finish();

            return true;
        }

        return false;
    }

    /**
     * Handles a shortcut scheme for the app.
     *
     * @param activity - A non-null object.
     * @return the return code indicating if the call processed the intent.
     */

    @SuppressLint("NewApi")
    public static boolean handleShortcut(Activity activity) {

        try {

            Intent intent = activity.getIntent();

            // ******************** uri-scheme-check

            Uri data = intent.getData();

            // Only URIs with host "action", compared case-insensitively, are shortcuts; everything
            // else returns false.
            if (data == null || !"action".equalsIgnoreCase(data.getHost())) {
                return false;
            }

            Resources resources = activity.getResources();
            // The scheme must also equal the shortcutScheme string resource, ignoring case, so an
            // "action" host under another scheme is not treated as a shortcut.
            String shortcutScheme = resources.getString(R.string.shortcutScheme);

            String scheme = intent.getScheme();
            String msg = String.format("SchemeAction :: shortcut :: scheme :: [%s]", scheme);

            if (!scheme.equalsIgnoreCase(shortcutScheme)) {
                return false;
            }

            // ******************** app-settings-check

            // Forward the intent to the Settings activity if the app isn't set up.
            boolean openSettings = SchemeHandler.openSettingsIfNeeded(activity);

            if (openSettings) {
                activity.finish();
                return true;
            }

            // ******************** load-intent-data

            final Intent newSession = new Intent();

            newSession.putExtra("URI", data.toString());
            newSession.putExtra("SCHEME", scheme);
            // The SHORTCUT marker replaces SESSION. Parameters are copied as they are, with none
            // of the defaults or purpose resolution used for sessions.
            newSession.putExtra("SHORTCUT", "ACTION");

            Set<String> paramNames = data.getQueryParameterNames();

            String.format("* Shortcut data (%s):", paramNames.size());

            for (String paramName : paramNames) {

                String paramValue = data.getQueryParameter(paramName);

                newSession.putExtra(paramName, paramValue);

                msg = String.format("** [%s : %s]", paramName, paramValue);
            }

            // ******************** start-main-activity

            // Proceed with the main screen:
            newSession.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Uses the same flags and target as the session path, so the home activity starts in a
            // fresh task that stays out of recents.
            newSession.setClassName(activity, "com.melrebex.ui.activity.CitNowV6HomeActivity");
            activity.startActivity(newSession);
            activity.finish();

            return true;

        } catch (Exception error) {
            AppLog.logException(error, false);
        }

        return false;
    }

}
