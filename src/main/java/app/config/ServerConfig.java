/*
 * Holds the server configuration sent to the device and fills its fields from one JSON object. The
 * constructor first reads the input as an array and takes its first element, then falls back to
 * reading it as a single object, and hands whichever it got to loadConfig. Both parse methods
 * record the raw text in rawJson whenever the input is non-null. loadConfig only runs when rawJson
 * and the object are both set, and fields it does not load keep the initial values declared below.
 */
package app.config;

import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig extends JsonUtils
{
    // input json as received
    public String rawJson = null;

    /**
     * Apart from rawJson, which the parse methods set, every field here is written only by
     * loadConfig within this class.
     */
    public String configId;
    public String configurationUrl;
    public String configurationTimestamp;
    public String server;
    public String webServer;
    public String videoServer;
    public String countryCode;
    public String certificateUrl;
    public String certificateValidateUrl;
    public String recorderUploadLogUrl;
    public String recorderVideoQuality;
    public String uploadSyslogUrl;
    public String uploadNhcLogUrl;
    public String wowzaApp;
    public String recorderUploadFileUrl;
    public String recorderUploadMetadataUrl;
    public String cpnsRequestStatusUrl;
    public String downloadFileUrl;
    /**
     * Has no initial value, so it stays false when the configuration never loads.
     */
    public boolean applicationActive;
    public boolean applicationFactoryReset = false;
    public boolean applicationEndOfLife = false;
    public boolean recorderAllowBookmarking;
	public boolean recorderTorchEnabled;
	public boolean recorderAutofocusEnabled;
    public boolean countdownEnabled;

    public int photoCountMinimum;
    public int photoCountMaximum;
    public boolean photoFlashSettings = false;
    public int extractedPhotoCount;

    public boolean developer = false;
    public boolean allowSettingsUpdate = true;
    public boolean wifiOnly = false;
    public boolean captureAfterMetadata = false;
    public boolean configEnabled = false;
    public boolean showGuidelines = false;
    public String uploadDirectory = null;
    public boolean forceCameraApi1 = false;
    public boolean allowEventLogging;

    public boolean recorderVideoSegmentsEnabled;

    public boolean shotlistEnabled;

    /**
     * exterior360Active is an int while interior360Active is a boolean; loadConfig reads them with
     * getInt and getBoolean.
     */
    public int exterior360Active;
    public boolean interior360Active = false;

    public boolean allowThumbnailSelection;

    /**
     * liveVideoInt, i360Hotspots and geoLocate are read from keys with an f_ prefix and stay 0
     * when no configuration is loaded.
     */
    public int liveVideoInt = 0;
    public String liveVideoTokenEndpoint = null;
    public String liveVideoCompleteEndpoint = null;
    public int i360Hotspots = 0;

    public int geoLocate = 0;

    // killswitch
    public int killswitchAmberWarningDays = 270;
    /**
     * These three initial values equal the ones loadConfig passes in for the same keys, so the
     * thresholds are 270, 350 and 365 whether a key is absent or loading never happens.
     */
    public int killswitchRedWarningDays = 350;
    public int killswitchForceUpdateDays = 365;

    public int textCaptureEnabled = 1;

    /**
     * checkinActive starts at 0, but loadConfig passes 1 for checkin_active, so a failed load and
     * a loaded config without the key can give different values.
     */
    public int checkinActive = 0;

    public int configLoaded = 1;

    /**
     * Given "[{...}]", the input is read as an array and its first object is used. Given "{...}",
     * the array read fails and is logged, and the text is then parsed as an object. An empty array
     * or unreadable text leaves configJson null and every field at its initial value.
     */
    public ServerConfig(String inputJson)
    {
        super();

        JSONObject configJson = parseFirstObject(inputJson);
        if (configJson == null)
        {
            configJson = parseObject(inputJson);
        }
        loadConfig(configJson);
    }


    public final JSONObject parseFirstObject(String input)
    {
        JSONObject output = null;

        if (input != null)
        {
            // rawJson is set before parsing, so it holds the text even when parsing fails, and
            // loadConfig depends on it being non-null.
            rawJson = input;

            // parse the first element of the json array
            try
            {
                JSONArray jsonArray = new JSONArray(input);

                // Only JSONException is handled here; an array whose first element is not an
                // object throws ClassCastException out of the constructor.
                output = (JSONObject) jsonArray.get(0);
            }
            catch (JSONException e)
            {
                AppLog.logException(e, false);
            }
        }

        return (output);
    }

    /**
     * Used by the constructor only when the array read gave nothing; it sets rawJson again to the
     * same input.
     */
    public final JSONObject parseObject(String input)
    {
        JSONObject output = null;

        if (input != null)
        {
            rawJson = input;

            try
            {
                output = new JSONObject(input);
            }
            catch (JSONException e)
            {
                AppLog.logException(e, false);
            }
        }

        return (output);
    }

    public final void loadConfig(JSONObject configJson)
    {
        // Requires rawJson to have been set by parseFirstObject or parseObject; if rawJson is
        // null, nothing is loaded.
        if (null != rawJson)
        {
            if (null != configJson)
            {
                // One try covers every read, so an exception partway leaves the earlier fields
                // updated and the later ones at their previous values.
                try
                {
                    configId = getString("configid", configJson);
                    server = getString("server", configJson);
                    webServer = getString("webServer", configJson, null, false);
                    videoServer = getString("videoServer", configJson, null, false);
                    countryCode = getString("countryCode", configJson);
                    configurationUrl = getString("configurationURL", configJson);
                    certificateUrl = getString("certificateURL", configJson, null, false);
                    certificateValidateUrl = getString("certificateValidateURL", configJson, null, false);
                    recorderUploadLogUrl = getString("recorder-uploadLogURL", configJson);
                    recorderVideoQuality = getString("recorder-videoQuality", configJson);
                    uploadSyslogUrl = getString("uploadSyslogURL", configJson);
                    uploadNhcLogUrl = getString("uploadNhcLogURL", configJson, null, false);
                    wowzaApp = getString("wowza_app", configJson);
                    recorderUploadFileUrl = getString("recorder-uploadFileURL", configJson);
                    recorderUploadMetadataUrl = getString("recorder-uploadMetadataURL", configJson);
                    cpnsRequestStatusUrl = getString("cpnsRequestStatusURL", configJson);
                    downloadFileUrl = getString("downloadFileURL", configJson);
                    configurationTimestamp = getString("configurationTimestamp", configJson);
                    // Only a value of exactly 1 marks the device active; anything else, including
                    // the -1 passed as fallback, sets it false and logs an error.
                    applicationActive = getIntWithFallback("applicationActive", configJson, -1, false) == 1;
                    if (!applicationActive)
                    {
                        AppLog.error("Device is NOT ACTIVE!");
                    }
                    applicationFactoryReset = getBoolean("applicationFactoryReset", configJson, false, false);
                    applicationEndOfLife = getBoolean("applicationEndOfLife", configJson, false, false);
                    recorderAllowBookmarking = getBoolean("recorder_allow_bookmarking", configJson, true, false);
                    recorderVideoSegmentsEnabled = getBoolean("recorder_video_segments_enabled", configJson, false, false);
			        recorderTorchEnabled = getBoolean("recorder_torch_enabled", configJson, true, false);
			        recorderAutofocusEnabled = getBoolean("recorder_autofocus_enabled", configJson, true, false);
                    // the countdown setting is read but the countdown is always enabled
                    getBoolean("recorder_countdown_enabled", configJson, true, false);
                    countdownEnabled = true;
                    photoCountMinimum = getInt("photo_count_minimum", configJson, -1, false);
                    photoCountMaximum = getInt("photo_count_maximum", configJson, -1, false);
                    photoFlashSettings = getBoolean("photo_flash_settings", configJson, false, false);
                    // The global photo counts are read with -1 passed in; VideoPurposeData keeps
                    // its own per-purpose photo counts, which also start at -1.
                    extractedPhotoCount = getInt("extracted_photo_count", configJson, -1, false);

                    developer = getBoolean("developer", configJson, false, false);
                    allowSettingsUpdate = getBoolean("allowSettingsUpdate", configJson, true, false);
                    wifiOnly = getBoolean("wifiOnly", configJson, false, false);
                    captureAfterMetadata = getBoolean("capture_after_metadata", configJson, false, false);
                    configEnabled = getBoolean("config_enabled", configJson, false, false);
                    showGuidelines = getBoolean("show_guidelines", configJson, false, false);
                    uploadDirectory = getString("upload_directory", configJson, null, false);
                    forceCameraApi1 = getBoolean("forceCameraApi1", configJson, false, false);
                    shotlistEnabled = getBoolean("shotlist_enabled", configJson, false, false);

                    allowThumbnailSelection = getBoolean("allowThumbnailSelection", configJson, false, false);

                    allowEventLogging = getBoolean("allowEventLogging", configJson, true, false);

                    exterior360Active = getInt("exterior_360_active", configJson, -1, false);
                    interior360Active = getBoolean("interior_360_active", configJson, false, false);

                    geoLocate = getInt("f_geo_locate", configJson, 0, false);

                    killswitchAmberWarningDays = getInt("killswitch_amber_warning_days", configJson, 270, false);
                    killswitchRedWarningDays = getInt("killswitch_red_warning_days", configJson, 350, false);
                    killswitchForceUpdateDays = getInt("killswitch_force_update_days", configJson, 365, false);

                    textCaptureEnabled = getInt("text_capture_enabled", configJson, 1, false);
                    liveVideoInt =  getInt("f_live_video", configJson, 0, false);
                    liveVideoTokenEndpoint = getString("liveVideoTokenEndpoint", configJson);
                    liveVideoCompleteEndpoint = getString("liveVideoCompleteEndpoint", configJson);
                    i360Hotspots = getInt("f_i360_hotspots", configJson, 0, false);
                    checkinActive = getInt("checkin_active", configJson, 1, false);

                    // The server's V6 toggle: 1 off, 2 on, 0 leaves the stored choice.
                    configLoaded = getInt("feature_toggle_v6", configJson, 1, false);
                }
                catch (Exception e)
                {
                    AppLog.logException(e, false);
                }
            }
        }
    }

}
