/*
 * Loads and saves per-camera capture settings as JSON. The outer store parses an object whose keys
 * are camera numbers, passes each nested object, turned back into text, to CameraSettings, and
 * keeps the results in a SparseArray under that number. Saving goes the other way: toJsonObject
 * asks each CameraSettings for its own object and puts it under its key, and the string methods
 * format that tree compactly or indented. JSONException failures are logged rather than thrown.
 */
package app.settings;

import android.util.SparseArray;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;

import app.video.CameraFormats;

import com.melrebex.diagnostics.AppLog;

public class CameraSettingsStore extends JsonUtils
{
	/**
	 * Holds the last string passed to parseData, or null when that string failed to parse as JSON.
	 */
	public String rawJson = null;
	public SparseArray<CameraSettings> cameras;

	public CameraSettingsStore(String jsonString) {
		cameras = new SparseArray<>();
		parseData(jsonString);
	}

	public String describe() {
		StringBuilder builder = new StringBuilder();

		builder.append(String.format("Number of cameras with settings: [%d]", cameras.size()));
		return builder.toString();
	}

	public final void parseData(String jsonString)
	{
		if (jsonString != null)
		{
			// Stored before parsing; the catch below sets it back to null, but camera entries
			// added before the failure stay in cameras.
			rawJson = jsonString;
			try
			{
				JSONObject settingsJson = new JSONObject(jsonString);
				// Keys must be decimal integers, since any other key makes parseInt throw
				// NumberFormatException, which the JSONException handler does not catch.
				for (Iterator<String> iterator = settingsJson.keys(); iterator.hasNext(); ) {
					Integer cameraId = Integer.parseInt(iterator.next());
					JSONObject cameraSettings = settingsJson.getJSONObject(cameraId.toString());
					if (cameraSettings != null) {
						// The map key comes from the outer JSON key, not from the cameraId field
						// inside the nested object, so the two can differ.
						CameraSettings settings = new CameraSettings(cameraSettings.toString());
						// put replaces any entry with the same id, and parseData does not clear
						// cameras first, so a second call merges into what is already there.
						cameras.put(cameraId, settings);
					}
				}
			}
			catch (JSONException ex)
			{
				AppLog.error("SettingsCamera :: parseData :: invalid reset to null json :: " + jsonString);
				rawJson = null;
				AppLog.logException(ex, false);
			}
		}
	}

	public String toJsonString() {
		return toJsonStringIndented(0);
	}
	/**
	 * A positive indent gives pretty-printed text and zero or less gives one line; if formatting
	 * fails, the exception message is returned in place of JSON.
	 */
	public String toJsonStringIndented(int indentSpaces)
	{
		String jsonText;
		JSONObject json = toJsonObject();
		try {
			if (indentSpaces > 0) {
				jsonText = json.toString(indentSpaces);
			} else {
				jsonText = json.toString();
			}
		}
		catch (JSONException ex) {
			AppLog.logException(ex, false);
			jsonText = ex.getMessage();
		}
		return jsonText;
	}
	public JSONObject toJsonObject()
	{
		JSONObject json = new JSONObject();
		try
		{
			int size = cameras.size();
			// Walks the SparseArray by position, leaving out entries with a negative id or a null
			// value.
			for (int index = 0; index < size; index++) {
				int cameraId = cameras.keyAt(index);
				CameraSettings settings = cameras.get(cameraId);
				if ((cameraId >= 0) && (settings != null)) {
					json.put(String.valueOf(cameraId), settings.toJsonObject());
				}
			}
		}
		catch (JSONException ex) {
			AppLog.logException(ex, false);
		}
		return json;
	}

	public static class CameraSettings extends JsonUtils
	{
		public enum CameraSettingType {
			PHOTO_RESOLUTION,
			CAMCORDER_PROFILE,
			VIDEO_RESOLUTION,
			VIDEO_FRAME_RATE,
			VIDEO_BIT_RATE,
		}

		public static final String KEY_CAMERA_ID = "cameraId";
		public static final String KEY_PHOTO_SIZE = "photoSize";
		public static final String KEY_VIDEO_PROFILE = "videoProfile";
		public static final String KEY_VIDEO_SIZE = "videoSize";
		public static final String KEY_VIDEO_FRAME_RATE = "videoFrameRate";
		public static final String KEY_VIDEO_BIT_RATE = "videoBitRate";

		/**
		 * -1 means unset here and in videoProfile, and toJsonObject writes either field only when
		 * it is 0 or more.
		 */
		public int cameraId = -1;    // Key of parent object
		public int videoProfile = -1;
		public CameraFormats.Resolution photoSize = null;
		public CameraFormats.Resolution videoSize = null;
		public CameraFormats.FrameRateRange videoFrameRate = null;
		/**
		 * Written only when above 0, so a bit rate of 0 is dropped on save while a videoProfile of
		 * 0 is kept.
		 */
		public int videoBitRate = -1;
		public String rawJson = null;

		public CameraSettings(String jsonString) {
			parseData(jsonString);
		}

		/**
		 * Settings with every field unset.
		 */
		public CameraSettings() {
		}

		/**
		 * Each nested object is read only when its key is present and not JSON null; a present
		 * value that is not an object makes the cast throw ClassCastException, which escapes the
		 * JSONException handler.
		 */
		public final void parseData(String jsonString)
		{
			if (jsonString != null)
			{
				// Unlike the outer store, this copy is kept even when parsing fails, and fields
				// set before the failure keep their new values.
				rawJson = jsonString;
				try
				{
					JSONObject cameraJson = new JSONObject(jsonString);
					cameraId = JsonUtils.getInt(KEY_CAMERA_ID, cameraJson);
					if (cameraJson.has(KEY_PHOTO_SIZE) && !cameraJson.isNull(KEY_PHOTO_SIZE)) {
						photoSize = new CameraFormats.Resolution((JSONObject) cameraJson.get(KEY_PHOTO_SIZE));
					}
					if (cameraJson.has(KEY_VIDEO_SIZE) && !cameraJson.isNull(KEY_VIDEO_SIZE)) {
						videoSize = new CameraFormats.Resolution((JSONObject) cameraJson.get(KEY_VIDEO_SIZE));
					}
					if (cameraJson.has(KEY_VIDEO_FRAME_RATE) && !cameraJson.isNull(KEY_VIDEO_FRAME_RATE)) {
						videoFrameRate = new CameraFormats.FrameRateRange((JSONObject) cameraJson.get(KEY_VIDEO_FRAME_RATE));
					}
					videoBitRate = JsonUtils.getInt(KEY_VIDEO_BIT_RATE, cameraJson);
					videoProfile = JsonUtils.getInt(KEY_VIDEO_PROFILE, cameraJson);
				}
				catch (JSONException ex)
				{
					AppLog.logException(ex, false);
				}
			}
		}

		public String describe() {
			return toJsonStringIndented(0);
		}

		public String toJsonStringIndented(int indentSpaces)
		{
			String jsonText;
			JSONObject json = toJsonObject();
			try {
				if (indentSpaces > 0) {
					jsonText = json.toString(indentSpaces);
				} else {
					jsonText = json.toString();
				}
			}
			catch (JSONException ex) {
				AppLog.logException(ex, false);
				jsonText = ex.getMessage();
			}
			return jsonText;
		}
		/**
		 * Fields still at their unset value are omitted, so the output holds only the chosen
		 * settings.
		 */
		public JSONObject toJsonObject()
		{
			JSONObject json = new JSONObject();
			try
			{
				if (cameraId >= 0) {
					json.put(KEY_CAMERA_ID, cameraId);
				}
				if (photoSize != null) {
					json.put(KEY_PHOTO_SIZE, photoSize.toJsonObject());
				}
				if (videoSize != null) {
					json.put(KEY_VIDEO_SIZE, videoSize.toJsonObject());
				}
				if (videoFrameRate != null) {
					json.put(KEY_VIDEO_FRAME_RATE, videoFrameRate.toJsonObject());
				}
				if (videoBitRate > 0) {
					json.put(KEY_VIDEO_BIT_RATE, videoBitRate);
				}
				if (videoProfile >= 0) {
					json.put(KEY_VIDEO_PROFILE, videoProfile);
				}
			}
			catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
			return json;
		}
	}
}
