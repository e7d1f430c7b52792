/*
 * Keeps the app's downloaded configuration and answers questions about it. The configuration JSON
 * lives in a cache file handled by CacheDirTools, and each section getter parses that file again
 * into a ResponseData on every call. The checksum, token, timestamp and endpoint JSON live in
 * ConfigurationPreferences, which each accessor opens before use and closes in a finally block.
 * runUpdate starts a download through ConfigurationLoader, subject to the wifi-only setting, and
 * then drops a pending app update. saveConfigurationData writes the checksum first and then the
 * file, and hasValidConfiguration compares those two. validateFormFields checks upload parameters
 * against the form fields of a video purpose.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrebex.system.tools.ZypeApplication;

import app.core.AnalyticsLogger;
import app.melrebex.CertificateManager;
import com.melrebex.diagnostics.AppLog;

import notification.NotificationList;
import notification.NotificationStore;
import notification.Notification2;
import notification.Notification2.NotificationType;
import app.session.AppConfig;
import app.session.AppStatus;
import app.session.CacheDirTools;
import app.session.ParamBundle;
import app.settings.ZypeSettings;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.util.Checksum;
import app.util.NameValue;
import app.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most instance methods are synchronized on this object. The static helpers and
 * refreshConfigurationWith build new ConfigurationManager instances, and those lock their own
 * monitors, so two managers never block each other.
 */
public class ConfigurationManager {
    /**
     * Public and replaced by recreateDatabase. Every preference accessor checks it for null and
     * quietly does nothing when it is null.
     */
    public ConfigurationPreferences database = null;
    /**
     * When this is null, file reads return null, runUpdate returns false, and the cache-file
     * helpers skip their work without error.
     */
    public Context context = null;

    public ConfigurationManager(Context context) {
        this.database = new ConfigurationPreferences(context);
        this.context = context;
    }

    /**
     * Builds the certificate request from the stored settings and returns CertificateManager's
     * check result. Any Exception or Error is logged and turned into false. If
     * buildConfigurationData fails, it returns null, and that null is handed to checkCertificate
     * as it is.
     */
    public static boolean persistConfigurationSync(Context context) {
        try {
            CertificateManager.CertificateConfig certConfig = buildConfigurationData(context);
            return new CertificateManager(context)
                    .checkCertificate(certConfig);
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }

        return false;
    }

    /**
     * Same setup as persistConfigurationSync, but it calls refreshCertificate and returns nothing.
     * Failures are logged only, so callers cannot tell whether the refresh happened.
     */
    public static void persistConfiguration(Context context) {
        try {
            CertificateManager.CertificateConfig certConfig = buildConfigurationData(context);
            new CertificateManager(context).refreshCertificate(certConfig);
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }
    }

    /**
     * Uses the instance context and does nothing when that context is null.
     */
    public void persistCurrentConfiguration() {
        if (context != null) {
            persistConfiguration(context);
        }
    }

    /**
     * Passes null summary and form map, so validateFormFields fills throwaway objects. The result
     * is null when the parameters are valid, and otherwise a readable message. useNumber picks the
     * message style that shows the raw failed values.
     */
    public String getValidationMessage(ParamBundle paramBundle, boolean useNumber) {
        return validateFormFields(paramBundle, null, null, useNumber);
    }

    /**
     * Always asks for the checksum comparison. A configuration file that is present but does not
     * match the stored checksum therefore counts as invalid.
     */
    public synchronized boolean isConfigurationValid() {
        return hasValidConfiguration(true);
    }

    /**
     * Checks if the stored configuration is present and, optionally, matches the stored checksum.
     *
     * @param check - if true then the stored checksum is compared with the cached file checksum
     * @return Boolean
     */
    @SuppressLint("NewApi")
    public synchronized boolean hasValidConfiguration(final boolean check) {
        // Stays false if reading throws, so any failure is treated as "no configuration".
        boolean result = false;
        try {
            final String json = getStoredConfiguration();
            boolean validJson = (json != null) && !json.isEmpty();

            // Both conditions must hold to compare checksums. A stored checksum that is null or
            // empty leaves the result false even when the JSON exists. For example, JSON "{...}"
            // with check=true and no saved checksum gives false.
            if (validJson && check) {
                final String checksum = getChecksum();
                if (checksum != null && !checksum.isEmpty()) {
                    // The comparison ignores case, because the checksum text may be stored in
                    // either case by the preferences or by the cache file.
                    result = checksum.equalsIgnoreCase(new CacheDirTools(context).readConfig());
                }
            } else {
                // Reached when check is false, and also when the JSON is empty. An empty or
                // missing file therefore gives false whatever check is.
                result = validJson;
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    /**
     * Only the preference store is cleared here. The cached configuration file that
     * readStoredConfiguration reads is not touched, so the section getters still return its
     * contents.
     */
    public synchronized void resetConfiguration() {
        try {
            AppLog.debug("ZypeConfiguration :: resetConfigurationSettings");
            clearDatabase();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    public synchronized boolean refreshConfiguration() {
        // setDefault=false is forwarded. runUpdate accepts it as setAsDefault, but the loader call
        // inside it does not use that value.
        return refreshConfigurationWith(false);
    }

    /**
     * Downloads the configuration again, e.g. after an upload failed with the URLs it gave.
     */
    public static boolean reloadConfiguration(Context context) {
        // Uses a fresh instance, so it does not take the lock of any manager the caller already
        // holds.
        return new ConfigurationManager(context).refreshConfiguration();
    }

    /**
     * Download configuration.
     *
     * @return true if request successful
     */
    public synchronized boolean refreshConfigurationWith(final boolean setDefault) {
        // Falls back to allowing mobile data if the stored settings cannot be read.
        boolean wifiOnly = false;

        try {
            // A separate manager reads the same cache file. Its getGeneralSettings returns a
            // default ServerConfig when the section is missing, so wifiOnly is read from that
            // default.
            ConfigurationManager manager = new ConfigurationManager(context);
            ServerConfig configuration = manager.getGeneralSettings();
            if (configuration != null) {
                wifiOnly = configuration.wifiOnly;
            }
        } catch (Error e) {
            AppLog.logError(e, false);
            wifiOnly = false;
        } catch (Exception e) {
            AppLog.logException(e, false);
            wifiOnly = false;
        }

        // Runs in the calling thread and is never forced. Mobile data is allowed only when
        // wifiOnly is false. For example, with wifiOnly=true on a mobile connection, runUpdate
        // skips the download and returns false.
        return runUpdate(false, false, setDefault, !wifiOnly);
    }

    /**
     * Download configuration from server.
     *
     * @return Boolean value
     */
    public synchronized boolean runUpdate(
            final boolean runInSeparateThread,
            final boolean force,
            final boolean setAsDefault,
            final boolean allowOnMobileNetwork) {
        // Stays false when the context is null, when the network rule blocks the update, or when
        // an exception or error is caught.
        boolean ok = false;
        try {
            // Unless a mobile network is allowed or the update is forced, it is not run over one.
            NetworkInfo network = context == null ? null : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null active network is not treated as mobile, so the loader still runs with no
            // connection and handles the failure itself. runInSeparateThread is not read here.
            if (context != null && (allowOnMobileNetwork || force || network == null || network.getType() != ConnectivityManager.TYPE_MOBILE)) {
                ZypeSettings settings = new ZypeSettings(context);
                final String url = settings.getConfigurationServer();
                ConfigurationLoader loader = new ConfigurationLoader(url);
                // The loader takes (cpnsOnly, cpnsManual, fabricEvents, activation): a forced update is a
                // manual one; it is never an activation.
                ok = loader.loadConfiguration(context, false, force, true, false);
                // Runs after every load attempt that reached the loader, whether ok is true or
                // false. It reads whatever the cache file holds at that moment.
                cancelPendingUpdate();
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }
        return ok;
    }

    @SuppressLint("NewApi")
    public synchronized void checkConfigurationSettings(ServerConfig configurationData) {
        // Writes a new endpoint entry only when the incoming configurationUrl is non-empty and
        // either differs from the stored endpoint URL or no stored URL exists. For example, stored
        // "a" with incoming "b" is saved. An incoming empty URL leaves the stored entry as it is.
        try {
            if (configurationData != null) {
                final String backup = getStoredJson();
                ConfigurationEndpoint backupType = new ConfigurationEndpoint(backup);
                final String url = backupType.getUrl();
                if (configurationData.configurationUrl != null &&
                        !configurationData.configurationUrl.isEmpty() &&
                        (url == null || url.isEmpty() || !configurationData.configurationUrl.equals(url))) {
                    // The entry is built from the incoming configuration. A null or empty
                    // serialization is not written, so the previous endpoint JSON survives.
                    ConfigurationEndpoint backupData = new ConfigurationEndpoint(configurationData);
                    final String json = backupData.toJsonString();
                    if (json != null && !json.isEmpty()) {
                        saveConfigurationJson(json);
                    }
                }
            } else {
                AppLog.debug("ZypeConfiguration :: checkConfigurationSettings :: configurationData is NULL!");
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @SuppressLint("NewApi")
    public synchronized void applyConfigurationFrom(ConfigurationManager backup) {
        try {
            if (context != null) {
                // This is the endpoint JSON from preferences, not the cached configuration file.
                final String storedConfiguration = getStoredJson();
                ConfigurationEndpoint endpoint = new ConfigurationEndpoint(storedConfiguration);
                // Switches when nothing is stored or the parsed id is zero or more. The id passed
                // on is whatever ConfigurationEndpoint parses from the stored input, including an
                // empty or null input.
                if (storedConfiguration == null || storedConfiguration.isEmpty() || endpoint.getId() >= 0) {
                    // The helper works on the backup manager passed in, not on this instance.
                    ConfigurationSettingsHelper helper = new ConfigurationSettingsHelper(backup);
                    helper.switchEndpoint(endpoint.getId());
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    public synchronized ResponseData loadConfigurationData() {
        ResponseData result = null;
        try {
            // Parses the file on each call, with no caching in memory. The result is null only if
            // reading or parsing throws.
            final String input = readStoredConfiguration();
            result = new ResponseData(input);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public synchronized String getStoredConfiguration() {
        String backup = null;
        // The null check is on the preferences object, but the text returned comes from the cache
        // file through readStoredConfiguration.
        if (database != null) {
            try {
                backup = readStoredConfiguration();
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return backup;
    }

    public synchronized String getStoredToken() {
        String backup = null;
        if (database != null) {
            try {
                // android.database.SQLException is unchecked, so both catch blocks only log. close
                // runs in finally even when open itself threw.
                database.open();
                backup = database.getToken();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                // Closes after every read, so each accessor works with a fresh connection and
                // holds nothing open between calls.
                database.close();
            }
        }
        return backup;
    }

    public synchronized String getStoredTimestamp() {
        String backup = null;
        if (database != null) {
            try {
                database.open();
                // Same open, read, close pattern as getStoredToken. The result is null on failure
                // or when the store is absent.
                backup = database.getTimestamp();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
        return backup;
    }

    public synchronized String getStoredJson() {
        String json = null;
        if (database != null) {
            try {
                database.open();
                // Holds the endpoint JSON written by checkConfigurationSettings, not the full
                // configuration.
                json = database.getSettingsJson();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
        return json;
    }

    public synchronized String getStoredSnapshot() {
        // Returns the same value as getStoredConfiguration, the cached file text.
        return getStoredConfiguration();
    }

    public synchronized String getChecksum() {
        String backup = null;
        if (database != null) {
            try {
                database.open();
                // This is the checksum that hasValidConfiguration and saveConfigurationData
                // compare against the file.
                backup = database.getChecksum();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
        return backup;
    }

    /**
     * *************************************************
     * DATA ACCESS METHODS
     */
    public synchronized ServerConfig getGeneralSettings() {
        ServerConfig result = null;
        try {
            final String input = readStoredConfiguration();
            ResponseData data = new ResponseData(input);
            result = data.data;
            // A missing section becomes ServerConfig(null). Callers get a non-null value unless
            // reading or parsing throws, in which case the result is null.
            if (result == null) result = new ServerConfig(null);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public synchronized ConfigMarker getAdditionalSettings() {
        ConfigMarker result = null;
        try {
            final String input = readStoredConfiguration();
            ResponseData data = new ResponseData(input);
            result = data.extraData;
            // Same rule as getGeneralSettings. A missing extra-data section becomes an empty
            // ConfigMarker.
            if (result == null) result = new ConfigMarker();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public synchronized NotificationList getUpdateData() {
        NotificationList result = null;
        try {
            final String input = readStoredConfiguration();
            ResponseData data = new ResponseData(input);
            // The notifications section, which cancelPendingUpdate scans for install
            // notifications.
            result = data.cpns;
            if (result == null) result = new NotificationList(null);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public synchronized ConfigDataList getSecondarySettings() {
        ConfigDataList result = null;
        try {
            final String input = readStoredConfiguration();
            ResponseData data = new ResponseData(input);
            result = data.downloads;
            // The downloads section, searched by findSettingByKey.
            if (result == null) result = new ConfigDataList(null);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public synchronized VideoPurposeData getVideoPurpose(int purposeId) {
        VideoPurposeData result = null;
        // This can be null only if parsing threw. getPurposes is then assumed to return a list,
        // because the loop does not guard against null.
        VideoPurposeList purposeList = getPurposeSettings();
        if (purposeList != null) {
            final List<VideoPurposeData> purposes = purposeList.getPurposes();
            for (VideoPurposeData data : purposes) {
                // A linear search that returns the first purpose whose id matches. For example,
                // with ids [3, 5, 5], asking for 5 returns the first of the two.
                if (data.purposeId == purposeId) {
                    result = data;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the purpose is unknown, when no field named video_taker has a data source,
     * or when no taker matches.
     */
    public synchronized VideoTakerData findVideoTakerOption(final String video_taker, int purposeId) {
        VideoTakerData result = null;
        VideoPurposeData purposeData = getVideoPurpose(purposeId);
        // getVideoPurpose returns null for an unknown id, which leaves no form fields to search.
        ConfigFormFields configFormFields = purposeData != null ? purposeData.formFields : null;
        if (configFormFields != null) {
            final List<FormField> formFields = configFormFields.getFormFields();
            if (formFields != null && formFields.size() > 0) {
                VideoTakersConfig videoTakers = null;
                for (FormField field : formFields) {
                    // The loop does not stop at the first hit. If several fields are named
                    // video_taker, the last one with a non-null dataSourceSet wins. Field names
                    // are compared without regard to case.
                    if (field.internalName.equalsIgnoreCase("video_taker")) {
                        if (field.dataSourceSet != null) {
                            videoTakers = new VideoTakersConfig(field.dataSourceSet);
                        }
                    }
                }
                if (videoTakers != null) {
                    final List<VideoTakerData> purposes = videoTakers.getTakers();
                    for (VideoTakerData data : purposes) {
                        // The taker name is also matched without regard to case, and the first
                        // match wins.
                        if (data.internalName.equalsIgnoreCase(video_taker)) {
                            result = data;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public synchronized DownloadData findSettingByKey(String key) {
        DownloadData result = null;
        ConfigDataList configDataList = getSecondarySettings();
        if (configDataList != null) {
            final List<DownloadData> dataList = configDataList.getItems();
            for (DownloadData data : dataList) {
                // Unlike the taker lookup, this match is exact and case-sensitive. internalName
                // must be non-null for each item.
                if (data.internalName.equals(key)) {
                    result = data;
                    break;
                }
            }
        }
        return result;
    }

    public synchronized VideoPurposeList getPurposeSettings() {
        VideoPurposeList result = null;
        try {
            final String input = readStoredConfiguration();
            ResponseData data = new ResponseData(input);
            VideoPurposeList purposeList = data.videoPurpose;
            // A missing section becomes an empty VideoPurposeList, so getVideoPurpose then finds
            // nothing instead of failing.
            if (purposeList == null) {
                result = new VideoPurposeList(null);
            } else {
                result = purposeList;
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public boolean validatePurpose(final ParamBundle paramBundle, final FormSubmissionSummary formParams, final Map<String, String> formData) {
        int id = -1;
        String message;
        try {
            id = paramBundle.getPurposeId();
            // Ids of zero or below count as unset. For example, purpose id 0 logs "is not set" and
            // returns false without looking anything up.
            if (id > 0) {
                VideoPurposeData videoPurposeData = getVideoPurpose(id);
                if (videoPurposeData != null && videoPurposeData.formFields != null) {
                    // Only this path can return true. It requires the purpose to exist and to have
                    // form fields.
                    return isPurposeValid(paramBundle, formParams, formData);
                } else {
                    // Sent to analytics together with the application store map. The tracker
                    // receives the same text only in debuggable builds.
                    message = String.format(Locale.ENGLISH, "The purpose ID (value: [%d]) have not data assigned for the LID.", id);
                    AnalyticsLogger.logSchemeError(message, ((ZypeApplication) context.getApplicationContext()).store.toMap());
                    if (AppStatus.isDebuggable(context)) {
                        ((ZypeApplication) context.getApplicationContext()).getTracker().track(String.format(Locale.ENGLISH, "The purpose ID (value: [%d]) have not data assigned for the LID.", id));
                    }
                }
            } else {
                message = String.format(Locale.ENGLISH, "The purpose ID (value: [%d]) is not set.", id);
                AnalyticsLogger.logSchemeError(message, ((ZypeApplication) context.getApplicationContext()).store.toMap());
                if (AppStatus.isDebuggable(context)) {
                    ((ZypeApplication) context.getApplicationContext()).getTracker().track(String.format(Locale.ENGLISH, "The purpose ID (value: [%d]) is not set.", id));
                }
            }
            // The known-failure paths log inside their branches and return here, so they never
            // reach the shared log call below.
            return false;
        } catch (Exception e) {
            AppLog.logException(e, false);

            ZypeApplication app = (ZypeApplication) context.getApplicationContext();
            // The exception text and then every stack frame are sent to the tracker, one call per
            // frame.
            app.getTracker().track(e.toString());
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement el : stackTraceElements) {
                app.getTracker().track(el.toString());
            }
            // The exception message, when present, is used as the format string with the purpose
            // id as its argument.
            message = e.getMessage() != null ? String.format(Locale.ENGLISH, e.getMessage(), paramBundle != null ? paramBundle.getPurposeId() : -1) : e.toString();
        } catch (Error e) {
            AppLog.logError(e, false);

            ((ZypeApplication) context.getApplicationContext()).getTracker().track(e.toString());

            // An Error gets the same message formatting as an Exception, but no stack frames are
            // tracked.
            message = e.getMessage() != null ? String.format(Locale.ENGLISH, e.getMessage(), paramBundle != null ? paramBundle.getPurposeId() : -1) : e.toString();
        }
        // Reached only from the two catch blocks, so each caught failure logs one scheme error
        // before returning false.
        AnalyticsLogger.logSchemeError(message, ((ZypeApplication) context.getApplicationContext()).store.toMap());

        return false;
    }

    public boolean checkPurpose(final ParamBundle paramBundle) {
        // A convenience form with no summary or form map to fill. It returns the same true or
        // false as validatePurpose.
        return validatePurpose(paramBundle, null, null);
    }

    public final String validateFormFields(final ParamBundle parameters, final FormSubmissionSummary formParams, final Map<String, String> formData, boolean publicGetStatus) {
        // parameters must be non-null here, because the purpose id is read without a check.
        VideoPurposeData videoPurposeData = getVideoPurpose(parameters.getPurposeId());
        if (videoPurposeData == null) {
            ZypeSettings settings = new ZypeSettings(context);
            String lid = settings.getLid();
            // For example, purpose 7 with lid "L1" gives "video purpose: 7 does not exist on lid
            // L1". The lid suffix is left out when the lid is null.
            StringBuilder message = new StringBuilder("video purpose: " + Integer.toString(parameters.getPurposeId()) + " does not exist");
            if (lid != null) {
                message.append(" on lid " + lid);
            }
            return message.toString();
        }

        // Maps a positive groupId to its fields. Fields with groupId 0 are not grouped and are
        // judged by their own flag instead.
        androidx.collection.ArrayMap<Integer, List<FormField>> formFieldGroups = new androidx.collection.ArrayMap<>();
        // When the caller passes null, results go into local objects and are discarded, so only
        // the returned message matters.
        final FormSubmissionSummary summary = formParams == null ? new FormSubmissionSummary() : formParams;
        final Map<String, String> params = formData == null ? new androidx.collection.ArrayMap<String, String>() : formData;

        // Builds a synthetic select field for the purpose. It is recorded in the summary but is
        // not part of the validation loop.
        FormField videoPurposeField = new FormField();

        videoPurposeField.id = 0;
        videoPurposeField.internalName = "video_purpose";
        videoPurposeField.fieldType = "select";
        videoPurposeField.fieldFormat = "none";
        videoPurposeField.validationPattern = null;
        videoPurposeField.dataDefault = 0;
        videoPurposeField.groupId = 0;
        videoPurposeField.displayOrder = 0;
        videoPurposeField.displayName = "Video Purpose";
        videoPurposeField.displayHint = "Select Video Purpose";
        videoPurposeField.mode = 0;
        videoPurposeField.parameter = "video_purpose";
        videoPurposeField.minLength = 0;
        videoPurposeField.maxLength = 0;

        FormFieldData videoPurposeFieldData = new FormFieldData();
        videoPurposeFieldData.id = parameters.getPurposeId();
        videoPurposeFieldData.internalName = String.valueOf(videoPurposeData.purposeId);
        videoPurposeFieldData.displayName = videoPurposeData.displayName;
        videoPurposeFieldData.mode = videoPurposeField.mode;
        // The selected value is this purpose, with its numeric id as internalName and its display
        // name.
        summary.addSelectedField(videoPurposeField, videoPurposeFieldData);
        videoPurposeField.required = 1;

        // Assumes formFields and its list are non-null. A NullPointerException raised here is
        // turned into "valid" by isPurposeValid.
        List<FormField> formFields = videoPurposeData.formFields.getFormFields();
        List<FormField> failedFields = new ArrayList<FormField>() {};
        // All three flags start true and can only turn false. Each acts as an AND over the fields
        // it covers.
        boolean allFormFieldsValid = true;
        boolean allFormFieldsNotInGroupsValid = true;
        boolean allNotEmptyFormFieldsValid = true;
        for (FormField field : formFields) {
            if (field != null) {
                // isValid is evaluated once per field and reused for all three flags and for the
                // failure list.
                boolean isFieldValid = field.isValid(parameters);
                if (!isFieldValid) {
                    failedFields.add(field);
                }

                allFormFieldsValid = allFormFieldsValid ? isFieldValid : allFormFieldsValid;
                // Only fields with a non-empty value can clear this flag, so empty optional fields
                // do not count against it.
                allNotEmptyFormFieldsValid = !field.isValueEmpty(parameters) ? (allNotEmptyFormFieldsValid ? isFieldValid : allNotEmptyFormFieldsValid) : allNotEmptyFormFieldsValid;
                // Only ungrouped fields (groupId 0) can clear this flag.
                allFormFieldsNotInGroupsValid = field.groupId == 0 ? (allFormFieldsNotInGroupsValid ? isFieldValid : allFormFieldsNotInGroupsValid) : allFormFieldsNotInGroupsValid;

                // Negative group ids are neither grouped nor counted as ungrouped.
                if (field.groupId > 0) {
                    if (formFieldGroups.containsKey(field.groupId)) {
                        // The containsKey check just above ensures getOrDefault finds a list here.
                        formFieldGroups.getOrDefault(field.groupId, null).add(field);
                    }
                    else {
                        List<FormField> fields = new ArrayList<>();
                        fields.add(field);
                        formFieldGroups.put(field.groupId, fields);
                    }
                }

                //Process with passed data
                field.getValue(parameters);
                // onUpdate runs before the value is read again, so the map and the summary get the
                // value after any update that onUpdate applies.
                field.onUpdate(true);
                // The form map always stores the value with separators removed, keyed by internal
                // name. A repeated internal name overwrites the earlier entry.
                params.put(field.internalName, TextFormatter.removeSeparatorsSafe(field.getValue(parameters)));
                // The summary keeps select values as entered and strips separators from all other
                // field types.
                summary.addEnteredField(field, field.fieldType.equalsIgnoreCase("select") ? field.getValue(parameters) : TextFormatter.removeSeparatorsSafe(field.getValue(parameters)));
            }
        }

        // For example, take field A (ungrouped, valid), field B (group 1, empty, invalid) and
        // field C (group 1, "x", valid). allFormFieldsValid is false, but the ungrouped flag is
        // true, the non-empty flag is true because B is skipped, and group 1 has a filled field.
        // The upload is therefore valid.
        boolean uploadValid = allFormFieldsValid || (allFormFieldsNotInGroupsValid && allNotEmptyFormFieldsValid && areGroupsValid(formFieldGroups, parameters));

        StringBuilder updateInvalidMessage = null;
        // failedFields is never empty when uploadValid is false, because only a failing field can
        // clear allFormFieldsValid.
        if(!uploadValid && !failedFields.isEmpty()) {
            updateInvalidMessage = new StringBuilder("Following fields are not valid: ");
            // true lists each failed value in full. false lists names, plus any non-alphanumeric
            // characters found, and also sends the message to analytics. Each entry ends with ",
            // ", so the message has a trailing separator.
            if(publicGetStatus) {
                //Show values that failed
                for (int i = 0; i < failedFields.size(); i++ ) {
                    updateInvalidMessage.append(failedFields.get(i).isValueEmpty(parameters) ? failedFields.get(i).displayName + "(empty), " : failedFields.get(i).displayName + ":" + failedFields.get(i).getValue(parameters) + ", ");
                }
            }
            else {
                //Show field names, with the invalid content if any
                for (int i = 0; i < failedFields.size(); i++ ) {
                    updateInvalidMessage.append(failedFields.get(i).isValueEmpty(parameters) ? failedFields.get(i).displayName + "(empty), " : (!failedFields.get(i).getNonAlphanumericValue(parameters).isEmpty() ? failedFields.get(i).displayName + "(contains: " + failedFields.get(i).getNonAlphanumericValue(parameters) + "), " : failedFields.get(i).displayName + ", "));
                }
                AnalyticsLogger.logSchemeError(updateInvalidMessage.toString(), ((ZypeApplication) context.getApplicationContext()).store.toMap());
            }
        }

        // Goes to the tracker only for invalid uploads in debuggable builds.
        String message = "ZypeConfiguration :: areFormFieldsValid :: allFormFieldsValid(" + allFormFieldsValid +
                ") :: allFormFieldsNotInGroupsValid(" + allFormFieldsNotInGroupsValid +
                ") :: allNotEmptyFormFieldsValid(" + allNotEmptyFormFieldsValid +
                ") :: upload valid(" + uploadValid + ")";

        if (!uploadValid) {
            if (AppStatus.isDebuggable(context)) {
                ((ZypeApplication)context.getApplicationContext()).getTracker().track(message);
            }
        }
        // null is the "valid" signal that isPurposeValid tests for. Any text means the upload is
        // rejected.
        return updateInvalidMessage == null ? null : updateInvalidMessage.toString();
    }

    /**
     * Verifies that every group has at least one non-empty field.
     *
     * @param formFieldGroups fields by group id
     * @param parameters values the fields are checked against
     * @return false if there are no groups or any group has only empty fields
     */
    public final boolean areGroupsValid(Map<Integer, List<FormField>> formFieldGroups, ParamBundle parameters) {
        // An empty map starts and stays false.
        boolean result = formFieldGroups.keySet().size() > 0;

        // Each Integer key is unboxed, so a null key would throw.
        for (int key : formFieldGroups.keySet()) {
            List<FormField> group = formFieldGroups.get(key);
            boolean isGroupValid = true;
            for (FormField field : group) {
                // Here isGroupValid holds "every field seen so far is empty". It ends true only
                // for a group of all-empty fields, or for an empty list.
                if (isGroupValid && field.isValueEmpty(parameters)) {
                    isGroupValid = true;
                    continue;
                }
                isGroupValid = false;
            }

            // A group whose fields are all empty clears the result. For example, group [empty,
            // empty] gives false, while [empty, "5"] keeps it true.
            result = result && !isGroupValid;

            // Once one group fails, the result can never become true again, so the scan stops.
            if (isGroupValid) {
                break;
            }
        }

        return result;
    }

    public synchronized void recreateDatabase() {
        // Deletes the cached configuration file before the drop. Its return value is ignored, and
        // it catches its own exceptions.
        hasLidChanged();

        if (database != null) {
            try {
                database.open();
                // The drop happens on the old instance, which is then closed in finally.
                database.drop();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }

        try {
            // Deletes the cache file again after the drop, before a new store is created.
            hasLidChanged();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        try {
            // Replaces the public database field. If construction throws, the old, dropped
            // instance stays in place.
            database = new ConfigurationPreferences(context);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * *************************************************
     * DATABASE methods
     */
    public final synchronized void clearDatabase() {
        // Clears the preference store only, using the same open and close pattern.
        if (database != null) {
            try {
                database.open();
                database.clearPreferences();
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
    }

    public final boolean hasLidChanged() {
        // Returns whether CacheDirTools reports that it deleted the config file. It gives false
        // with a null context or on an exception.
        boolean result = false;
        try {
            if (context != null) {
                CacheDirTools tools = new CacheDirTools(context);
                result = tools.deleteConfig();
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    /**
     * Every section getter and hasValidConfiguration read through this method. It is not
     * synchronized, and returns null with no context or on failure.
     */
    public final String readStoredConfiguration() {
        String result = null;
        try {
            if (context != null) {
                CacheDirTools tools = new CacheDirTools(context);
                result = tools.readConfigText();
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return result;
    }

    public final void saveConfigurationChecksum(ResponseData data, final String checksum) {
        try {
            if (context != null) {
                CacheDirTools tools = new CacheDirTools(context);
                // Writes the parsed JSON together with its checksum. A null data causes an
                // exception here, which is logged and ignored.
                tools.saveConfigFile(data.json, checksum);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    public synchronized void saveConfigurationJson(String string) {
        // Unlike the savers below, this one stores null or empty strings as given.
        if (database != null) {
            try {
                database.open();
                database.setSettingsJson(string);
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
    }

    public final void saveChecksum(String string) {
        // Null or empty values are ignored, so this method cannot clear a stored value.
        if (database != null && string != null && string.length() > 0) {
            try {
                database.open();
                database.setChecksum(string);
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
    }

    public final void saveTimestamp(String string) {
        if (database != null && string != null && string.length() > 0) {
            try {
                database.open();
                database.setTimestamp(string);
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
    }

    public final void saveToken(String string) {
        if (database != null && string != null && string.length() > 0) {
            try {
                database.open();
                database.setToken(string);
            } catch (SQLException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                database.close();
            }
        }
    }

    public synchronized void saveConfigurationData(ConfigurationLoader.DownloadResult result) {
        if (result != null) {
            // Collect the "cin-" parameters
            HashMap<String, String> pairs = new HashMap<String, String>();
            // result.entries must be non-null. Only names starting with "cin-" are kept, and a
            // later duplicate overwrites an earlier one.
            for (NameValue pair : result.entries) {
                final String key = pair.name;
                if (key.startsWith("cin-")) {
                    pairs.put(key, pair.value);
                }
            }
            // The timestamp and token are saved even when the response body is empty.
            if (pairs.containsKey("cin-timestamp")) {
                saveTimestamp(pairs.get("cin-timestamp"));
            }
            if (pairs.containsKey("cin-token")) {
                saveToken(pairs.get("cin-token"));
            }

            // Handle the response
            if (result.token != null && result.token.length() > 0) {
                // Read before anything is saved, so it reflects the previous download.
                final String backupId = getChecksum();
                ResponseData data = new ResponseData(result.token);
                // The checksum covers the parsed json, not the raw response token.
                final String dataId = Checksum.compute(data.json);

                String.format(
                        "ZypeConfiguration :: saveConfigurationData :: json :: size: [%d] :: checksum: [%s] :: previous checksum: [%s]",
                        result.token.length(),
                        dataId,
                        backupId);

                // Save configuration file
                if (!dataId.equalsIgnoreCase(backupId)) {
                    // Runs only when the checksum changed. A null previous checksum always counts
                    // as changed. The checksum is saved before the file, and hasValidConfiguration
                    // compares exactly those two.
                    saveChecksum(dataId);
                    saveConfigurationChecksum(data, dataId);
                }

                // Update cached push notifications
                final NotificationList _pushData = data.cpns;
                // Notifications are shown whenever the section is present, even if the checksum
                // did not change.
                if (_pushData != null && _pushData.json != null && _pushData.json.length() > 0) {
                    NotificationStore store = new NotificationStore(context);
                    store.displayFor(data.cpns.json);
                }

                if (context != null && data.data != null) {
                    AppConfig appConfig = new AppConfig();
                    // generalSettings is merged only when the section is present.
                    appConfig.appConfigUrl = data.data.configurationUrl;
                    ZypeSettings settings = new ZypeSettings(context);
                    // The lid comes from the local settings as entered, not from the response.
                    appConfig.lid = settings.getLidAsEntered();
                    appConfig.eventLoggingAllowed = String.valueOf(data.data.allowEventLogging);
                    ((ZypeApplication) context.getApplicationContext()).store.mergeFrom(appConfig);
                }
            }
        }
    }

    /**
     * *************************************************
     * SERVICE methods
     */
    public final void cancelPendingUpdate() {
        // A pending update with an id above zero is cleared unless the cached notifications
        // include an install notification. For example, an update with id 4 and only non-install
        // notifications is cleared.
        try {
            if (context != null) {
                UpdateInfo update = UpdateManager.getUpdate(context);
                if (update != null && update.id > 0) {
                    NotificationList updateData = getUpdateData();
                    boolean issetInstall = false;
                    // notifications is assumed non-null. An empty list means no install
                    // notification, so the update is cleared.
                    if (updateData != null && updateData.notifications.size() != 0) {
                        for (Notification2 notification : updateData.notifications) {
                            if (notification.getType() == NotificationType.install) {
                                issetInstall = true;
                            }
                        }
                    }

                    // Cancel the pending update unless an install notification is present
                    if (issetInstall == false) {
                        update.toString();
                        AppLog.logInfo("Cancel update: " + update.toString());
                        // This runs inside try, so a failure here is only logged.
                        UpdateManager.clearUpdate(context);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * *************************************************
     * CERTIFICATE methods
     */
    public static CertificateManager.CertificateConfig buildConfigurationData(Context context) {
        // Stays null on any failure. The certificate URLs come from getGeneralSettings, which
        // supplies a default ServerConfig when the section is missing.
        CertificateManager.CertificateConfig config = null;
        try {
            ZypeSettings settings = new ZypeSettings(context);

            ConfigurationManager manager = new ConfigurationManager(context);
            ServerConfig configuration = manager.getGeneralSettings();
            // The request parameters come from ConfigurationRequest, alongside the configuration
            // server address from the settings.
            List<NameValue> params = new ConfigurationRequest(context).buildAssetParams();
            config = new CertificateManager.CertificateConfig(settings.getConfigurationServer(), configuration.certificateUrl, configuration.certificateValidateUrl, params);
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }

        return config;
    }

    /*********************************
     * PARAMETERS verification
     */
    public final boolean isPurposeValid(final ParamBundle parameters, final FormSubmissionSummary formParams, final Map<String, String> formData) {
        try {
            // Valid means validateFormFields returned null. A NullPointerException also counts as
            // valid. Other exceptions propagate to the caller, where validatePurpose catches them.
            return validateFormFields(parameters, formParams, formData, false) == null;
        } catch (NullPointerException npe) {
            return true;
        }
    }
}
