/*
 * Holds the settings and outcome of one recording session as public fields, parsed from a JSON
 * string and written back out as JSON. The constructors keep the raw text and a timestamp, then
 * call parseData to overwrite the field defaults from the JSON. toJson writes the timestamp plus
 * the seventeen keys that parseData reads. Fields that neither method touches keep their declared
 * defaults. getActivityClassName picks the recording screen by camera API.
 */
package com.melrebex.ui.video.recorder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;
import app.util.ScaleUtils;
import app.video.VideoQuality;

import com.melrebex.diagnostics.AppLog;

public final class RecorderResult extends JsonUtils {

	public static final String VIDEO_RECORDER_RESULT_ACTION = "CITNOW_VIDEO_RECORDER_RESULT";

	/**
	 * JSON key names; the ones read in parseData must match keys already stored in saved strings,
	 * so renaming one stops older strings from filling that field.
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
	public static final String KEY_CAMERA_TORCH_FLAG = "record_video_camera_torch_flag";
	public static final String KEY_CAMERA_COUNTDOWN_FLAG = "record_video_camera_countdown_flag";
	public static final String KEY_BOOKMARKING_FLAG = "record_video_bookmarking_flag";
	public static final String KEY_DONE_FLAG = "record_video_done_flag";
	public static final String KEY_MULTIPART_FLAG = "record_video_multipart_flag";
	public static final String KEY_COUNTER = "record_video_counter";
	public static final String KEY_VIDEOS_DURATION_SUM = "videos_duration_sum";
	public static final String KEY_THUMB_FILE_PATH = "record_video_thumb_file_path";
	public static final String KEY_SHOTLIST_ENABLED_TAG = "record_video_shotlist_enabled_tag";
	public static final String KEY_GUIDELINE_TITLE_TAG = "record_video_guideline_instructions_title_tag";
	public static final String KEY_GUIDELINE_TEXT_TAG = "record_video_guideline_instructions_text_tag";
	public static final String KEY_RECORD_AC_TIMEOUT = "record_video_record_ac_timeout";
	public static final String KEY_EXTERIOR_ENABLED = "record_video_exterior_enabled";

	public static final int RECORD_RESULT_CODE = 5977;
	public static final int RECORD_TIMEOUT_MS = 86454685;
	public static final int RECORD_FLAG_MASK = 438458;

	/**
	 * The exact string given to the constructor, kept even when it is null or fails to parse.
	 */
	public final String rawJson;
	public final long timestamp;

	public boolean done = false;
	public String filePath = null;
	public String sessionFolderPath = null;
	public String bookmarksFilePath = null;
	/**
	 * Default -1, the same camera id passed when building the default quality below.
	 */
	public int cameraId = -1;
	public boolean cameraSwitchEnabled = true;
	public boolean logoEnabled = true;
	public VideoQuality quality = VideoQuality.fromString("720p_1.2Mb_30fps", -1);
	public String viewHeader = null;
	public String viewInfo = null;
	public boolean viewHeaderVisible = true;
	public boolean viewInfoVisible = true;
	public ScaleUtils.ScaleMode screenMode = ScaleUtils.ScaleMode.fullscreenFit;
	public boolean torchEnabled = false;
	public boolean countdownEnabled = true;
	public boolean bookmarkingEnabled = true;
	public boolean multipartEnabled = false;
	public int counter = 0;
	public int videosDurationSum = 0;
	public int shotlistStatus = -1;
	public boolean shotlistEnabledFlag = false;
	/**
	 * Seconds after which the recording stops by itself; 0 for none.
	 */
	public int recordAcTimeout = 0;
	public boolean exteriorEnabled = false;
	/**
	 * Hides the controls bar, the zoom and the camera switch.
	 */
	public boolean hideControls = false;

	/**
	 * Returns a fully qualified activity class name: the legacy camera API screen when
	 * useOldCameraApi is true, otherwise the camera2-based one.
	 */
	public static String getActivityClassName(boolean useOldCameraApi) {
		if (useOldCameraApi) {
			return("com.melrebex.ui.activity.CitNowRecordActivityApi1");
		}

		return("com.melrebex.camera2.video.SamsungCameraActivity");
	}

	public RecorderResult(String recorderResponse) {
		// Stamps the result with the current wall-clock time in milliseconds.
		this(recorderResponse, System.currentTimeMillis());
	}

	public RecorderResult(String recorderResponse, long timestamp) {
		this.rawJson = recorderResponse;
		this.timestamp = timestamp;

		// Invalid JSON is logged inside parseData rather than thrown, leaving any unparsed fields
		// at their defaults.
		parseData(recorderResponse);
	}

	public long getTimestamp() {
		return(timestamp);
	}

	public final void parseData(String recorderResponse) {
		// A null response skips parsing entirely, so every field keeps its declared default.
		if (recorderResponse != null) {
			try {
				// Fields are assigned one at a time, so if an exception is thrown partway, the
				// fields before it keep their parsed values and the rest keep their defaults.
				JSONObject json = new JSONObject(recorderResponse);

				filePath = JsonUtils.getString(KEY_FILE_PATH, json);
				sessionFolderPath = JsonUtils.getString(KEY_SESSION_FOLDER_PATH, json, null, false);
				bookmarksFilePath = JsonUtils.getString(KEY_BOOKMARKS_FILE_PATH, json, null, false);
				this.logoEnabled = JsonUtils.getBoolean(KEY_LOGO_FLAG, json);
				String qualityString = JsonUtils.getString(KEY_QUALITY, json);
				// cameraId is read before the quality is built because VideoQuality.fromString
				// takes it alongside the quality string.
				this.cameraId = JsonUtils.getInt(KEY_CAMERA_ID, json);
				this.quality = VideoQuality.fromString(qualityString, cameraId);
				this.viewHeader = JsonUtils.getString(KEY_VIEW_HEADER, json, null, false);
				this.viewInfo = JsonUtils.getString(KEY_VIEW_INFO, json, null, false);
				this.viewHeaderVisible = JsonUtils.getBoolean(KEY_VIEW_HEADER_VISIBLE, json);
				this.viewInfoVisible = JsonUtils.getBoolean(KEY_VIEW_INFO_VISIBLE, json);
				this.screenMode = ScaleUtils.ScaleMode.fromName(JsonUtils.getString(KEY_VIEW_SCREEN_MODE, json));
				this.torchEnabled = JsonUtils.getBoolean(KEY_CAMERA_TORCH_FLAG, json);
				this.countdownEnabled = JsonUtils.getBoolean(KEY_CAMERA_COUNTDOWN_FLAG, json);
				this.bookmarkingEnabled = JsonUtils.getBoolean(KEY_BOOKMARKING_FLAG, json);
				this.done = JsonUtils.getBoolean(KEY_DONE_FLAG, json);
				this.multipartEnabled = JsonUtils.getBoolean(KEY_MULTIPART_FLAG, json);
				this.counter = JsonUtils.getInt(KEY_COUNTER, json, 0, false);

				// Copied onto the quality object after it is built, so it carries the file path
				// and the exact string it was made from.
				this.quality.videoFilePath = this.filePath;
				this.quality.videoQuality = qualityString;
			}
			catch (JSONException e) {
				AppLog.error("RecorderActivityResult :: parseData :: invalid reset to null json :: " + recorderResponse);

				AppLog.logException(e, false);
			}
		}
	}

	public String toJsonString() {
		JSONObject json = toJson();

		return(json.toString());
	}

	/**
	 * Builds a new object on each call; a JSONException from put is logged, and the partly filled
	 * object is still returned.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			// parseData does not read this key back; a rebuilt result takes its timestamp from the
			// constructor instead.
			json.put("timestamp", this.timestamp);

			json.put(KEY_FILE_PATH, this.filePath);
			json.put(KEY_SESSION_FOLDER_PATH, this.sessionFolderPath);
			json.put(KEY_BOOKMARKS_FILE_PATH, this.bookmarksFilePath);
			json.put(KEY_LOGO_FLAG, this.logoEnabled);
			json.put(KEY_QUALITY, this.quality);
			json.put(KEY_CAMERA_ID, this.cameraId);
			json.put(KEY_VIEW_HEADER, this.viewHeader);
			json.put(KEY_VIEW_INFO, this.viewInfo);
			json.put(KEY_VIEW_HEADER_VISIBLE, this.viewHeaderVisible);
			json.put(KEY_VIEW_INFO_VISIBLE, this.viewInfoVisible);
			json.put(KEY_VIEW_SCREEN_MODE, this.screenMode);
			json.put(KEY_CAMERA_TORCH_FLAG, this.torchEnabled);
			json.put(KEY_CAMERA_COUNTDOWN_FLAG, this.countdownEnabled);
			json.put(KEY_BOOKMARKING_FLAG, this.bookmarkingEnabled);
			json.put(KEY_DONE_FLAG, this.done);
			json.put(KEY_MULTIPART_FLAG, this.multipartEnabled);
			json.put(KEY_COUNTER, this.counter);
		}
		catch (JSONException e) {
			AppLog.logException(e, false);
		}

		return(json);
	}
}
