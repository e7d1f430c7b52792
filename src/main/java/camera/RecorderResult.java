/*
 * Holds the state of one video-recording session and converts it to and from JSON. The constructor
 * runs parseData on the string passed as sessionId, so each field keeps its declared default
 * unless that JSON supplies it. toJson writes the same keys back together with the timestamp,
 * which parseData never reads. Static request codes, a result tag and activityClassName give
 * callers fixed values for launching the recorder and telling results apart. Quality is rebuilt
 * from its resolution string, and the file path and that string are then copied into the quality
 * object.
 */
package camera;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;
import app.util.ScaleUtils;
import app.video.VideoQuality;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecorderResult extends JsonUtils {

    public static final int REQUEST_CODE_RECORD = 5977;
    public static final int REQUEST_CODE_PERMISSIONS = 86454685;
    public static final int REQUEST_CODE_SETTINGS = 68153456;
    public static final int REQUEST_CODE_FILE = 68655864;
    public static final int REQUEST_CODE_CAMERA = 4865468;
    public static final int REQUEST_CODE_PREVIEW = 36464687;
    public static final int REQUEST_CODE_GALLERY = 438458;

    public static final String RESULT_TAG = "CITNOW_VIDEO_RECORDER_RESULT";

    /**
     * These key strings define the JSON form shared by parseData and toJson; renaming one stops
     * older JSON from being read under that key.
     */
    public static final String KEY_FILE_PATH = "record_video_file_path";
    public static final String KEY_SESSION_FOLDER_PATH = "record_video_session_folder_path";
    public static final String KEY_BOOKMARKS_FILE_PATH = "record_video_bookmarks_file_path";
    public static final String KEY_LOGO_FLAG = "record_video_logo_flag";
    public static final String KEY_QUALITY = "record_video_quality";
    public static final String KEY_CAMERA_ID = "record_video_camera_id";
    public static final String KEY_CAMERA_SWITCH_ENABLED = "record_video_camera_switch_enabled";
    public static final String KEY_VIEW_HEADER = "record_video_view_header";
    public static final String KEY_VIEW_INFO = "record_video_view_info";
    public static final String KEY_VIEW_HEADER_VISIBLE = "record_video_view_header_visible_flag";
    public static final String KEY_VIEW_INFO_VISIBLE = "record_video_view_info_visible_flag";
    public static final String KEY_VIEW_SCREEN_MODE = "record_video_view_screen_mode";
    public static final String KEY_TORCH = "record_video_camera_torch_flag";
    public static final String KEY_COUNTDOWN = "record_video_camera_countdown_flag";
    public static final String KEY_BOOKMARKING = "record_video_bookmarking_flag";
    public static final String KEY_DONE = "record_video_done_flag";
    public static final String KEY_MULTIPART = "record_video_multipart_flag";
    public static final String KEY_COUNTER = "record_video_counter";
    public static final String KEY_VIDEOS_DURATION_SUM = "videos_duration_sum";

    public static final String KEY_THUMB_FILE_PATH = "record_video_thumb_file_path";

    public static final String KEY_SHOTLIST_ENABLED_TAG = "record_video_shotlist_enabled_tag";
    public static final String KEY_GUIDELINE_TITLE_TAG = "record_video_guideline_instructions_title_tag";
    public static final String KEY_GUIDELINE_TEXT_TAG = "record_video_guideline_instructions_text_tag";

    public static final String KEY_RECORD_AC_TIMEOUT = "record_video_record_ac_timeout";
    public static final String KEY_EXTERIOR_ENABLED = "record_video_exterior_enabled";


    /**
     * A legacy value of true picks the first fully qualified activity name, and false picks the
     * second.
     */
    public static String activityClassName(boolean legacy) {
        return (legacy) ? "com.melrebex.ui.activity.CitNowRecordActivityApi1"
                : "com.melrebex.camera2.video.SamsungCameraActivity";
    }
    public RecorderResult(String sessionId) {
        this(sessionId, System.currentTimeMillis());
    }

    /**
     * The field initializers run before this body even though they are declared below it, so
     * parseData overwrites the defaults instead of being overwritten by them. A null sessionId
     * leaves every default in place.
     */
    public RecorderResult(String sessionId, long timestamp) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        parseData(sessionId);
    }

    public final String sessionId;

    public final long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean done = false;

    public String filePath = null;
    public String sessionFolderPath = null;
    public String bookmarksFilePath = null;
    public int cameraId = -1;
    public boolean active = true;
    public boolean logoFlag = true;
    /**
     * The default quality uses the same resolution format that parseData reads, with camera id -1.
     */
    public VideoQuality quality = VideoQuality.fromString("720p_1.2Mb_30fps", -1);
    public String viewHeader = null;
    public String viewInfo = null;

    public boolean viewHeaderVisible = true;
    public boolean viewInfoVisible = true;

    public ScaleUtils.ScaleMode screenMode = ScaleUtils.ScaleMode.fullscreenFit;
    public boolean torchOn = false;
    public boolean countdownEnabled = true;

    public boolean bookmarkingEnabled = true;

    public boolean multipart = false;

    public int counter = 0;

    public int videosDurationSum = 0;

    public int selectedCamera = -1;
    public boolean exteriorEnabled = false;

    /**
     * The fields are filled in the order written. If the string is not valid JSON, the JSONObject
     * constructor throws before any field is assigned, so all earlier values stay. The exception
     * is logged and not rethrown.
     */
    public final void parseData(String dataAsJsonString) {

        if (dataAsJsonString != null) {
            try {
                JSONObject data = new JSONObject(dataAsJsonString);

                filePath = JsonUtils.getString(KEY_FILE_PATH, data);
                sessionFolderPath = JsonUtils.getString(KEY_SESSION_FOLDER_PATH, data, null, false);
                bookmarksFilePath = JsonUtils.getString(KEY_BOOKMARKS_FILE_PATH, data, null, false);
                logoFlag = JsonUtils.getBoolean(KEY_LOGO_FLAG, data);

                String resolution = JsonUtils.getString(KEY_QUALITY, data);
                quality = VideoQuality.fromString(resolution, cameraId);

                cameraId = JsonUtils.getInt(KEY_CAMERA_ID, data);

                viewHeader = JsonUtils.getString(KEY_VIEW_HEADER, data, null, false);
                viewInfo = JsonUtils.getString(KEY_VIEW_INFO, data, null, false);

                viewHeaderVisible = JsonUtils.getBoolean(KEY_VIEW_HEADER_VISIBLE, data);
                viewInfoVisible = JsonUtils.getBoolean(KEY_VIEW_INFO_VISIBLE, data);

                String screenModeString = JsonUtils.getString(KEY_VIEW_SCREEN_MODE, data);
                screenMode = ScaleUtils.ScaleMode.fromName(screenModeString);

                torchOn = JsonUtils.getBoolean(KEY_TORCH, data);
                countdownEnabled = JsonUtils.getBoolean(KEY_COUNTDOWN, data);

                bookmarkingEnabled = JsonUtils.getBoolean(KEY_BOOKMARKING, data);

                done = JsonUtils.getBoolean(KEY_DONE, data);

                multipart = JsonUtils.getBoolean(KEY_MULTIPART, data);

                // Unlike the other keys, counter is read with an explicit default of 0.
                counter = JsonUtils.getInt(KEY_COUNTER, data, 0, false);

                // These two lines run only after every read above has succeeded. They store the
                // file path and the raw resolution string on the newly built quality object.
                quality.videoFilePath = filePath;
                quality.videoQuality = resolution;

            } catch (JSONException ex) {
                AppLog.debug("RecorderActivityResult :: parseData :: invalid reset to null json :: " + dataAsJsonString);
                AppLog.logException(ex, false);
            }
        }

    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * The fields active, selectedCamera, videosDurationSum and exteriorEnabled are neither written
     * here nor read by parseData. Quality and screenMode are put into the JSON as objects, not as
     * the strings parseData reads.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();

        try {

            // The timestamp is written out for consumers, but parseData does not read it back,
            // because the constructor takes it as an argument.
            data.put("timestamp", timestamp);

            data.put(KEY_FILE_PATH, filePath);
            data.put(KEY_SESSION_FOLDER_PATH, sessionFolderPath);
            data.put(KEY_BOOKMARKS_FILE_PATH, bookmarksFilePath);
            data.put(KEY_LOGO_FLAG, logoFlag);
            data.put(KEY_QUALITY, quality);
            data.put(KEY_CAMERA_ID, cameraId);

            data.put(KEY_VIEW_HEADER, viewHeader);
            data.put(KEY_VIEW_INFO, viewInfo);

            data.put(KEY_VIEW_HEADER_VISIBLE, viewHeaderVisible);
            data.put(KEY_VIEW_INFO_VISIBLE, viewInfoVisible);
            data.put(KEY_VIEW_SCREEN_MODE, screenMode);

            data.put(KEY_TORCH, torchOn);
            data.put(KEY_COUNTDOWN, countdownEnabled);

            data.put(KEY_BOOKMARKING, bookmarkingEnabled);

            data.put(KEY_DONE, done);

            data.put(KEY_MULTIPART, multipart);

            data.put(KEY_COUNTER, counter);

        } catch (JSONException ex) {
            AppLog.logException(ex, false);
        }

        return data;

    }

}
