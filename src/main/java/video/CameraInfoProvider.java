/*
 * Builds JSON diagnostics about the device cameras: the app's camera settings, the camera count,
 * optional extra parameters, and the camcorder quality profiles that camera 0 supports.
 * getInfoJson and getInfoJsonFor both lead to buildInfoJson, which gets its profile list from
 * getProfiles. getProfiles probes three id ranges with CamcorderProfile.hasProfile and labels each
 * hit from the QUALITY_NAMES table. putCameraInfoFor is a separate static helper that writes one
 * camera's megapixels and reported name onto a caller's JSON object. Failures are logged and
 * swallowed, so callers get partial or empty results rather than exceptions.
 */
package video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InlinedApi" })
public class CameraInfoProvider {
	// Passed to AppLog.logException in every catch block of this class.
	public final static boolean DEBUG = false;

	/**
	 * Get info about the camera(s) device, including its available video profiles.
	 */
	public String getInfoJson() {
		// An indent of 0 makes buildInfoJson produce compact single-line JSON.
		return getInfoJsonFor(0);
	}

	/**
	 * Get info about the camera(s) device, including its available video profiles.
	 *
	 * @param indentSpaces number of spaces to indent the JSON with, or 0 for compact output
	 */
	public String getInfoJsonFor(int indentSpaces) {
		// Passing null leaves the camera_parameters key out of the result.
		return buildInfoJson(indentSpaces, null);
	}

	/**
	 * Get info about the camera(s) device, including its available video profiles.
	 */
	@SuppressLint("InlinedApi")
	public String buildInfoJson(int indentSpaces, JSONObject cameraParameters) {
		
		// Set only once serialization finishes, so a failure that is not a JSONException returns
		// this empty string.
		String infoJson = "";
		
		JSONObject jsonObject = new JSONObject();
		
		try {

			// add app's camera settings
			jsonObject.put("camera_settings", CameraSettings.toJson());
			
			// Counted through the legacy Camera API; the profile list below always describes
			// camera 0, because getProfiles turns -1 into 0.
			jsonObject.put("number_of_cameras", Camera.getNumberOfCameras());

			// include extra camera parameters, if provided
			if (cameraParameters != null)
				jsonObject.put("camera_parameters", cameraParameters);

			// add all profiles
			jsonObject.put("camera_profiles", getProfiles(-1));

			// Any indentSpaces of 0 or below falls back to compact toString; for example, 2
			// pretty-prints with two-space indentation.
			infoJson = 
				indentSpaces > 0 ?
				jsonObject.toString(indentSpaces) :
				jsonObject.toString();
			
		} catch (JSONException jsonException){
			AppLog.logException(jsonException, DEBUG);
			// Returns the exception message as the result, so a caller sees the JSON error text
			// instead of an empty string.
			infoJson = jsonException.getMessage();
		} catch (Exception exception){
			// Any other failure leaves infoJson empty.
			AppLog.logException(exception, DEBUG);
		}
		
		return infoJson;
	}
	
	/*
	 * Constructor.
	 */
	public CameraInfoProvider(Context context) {
	}
	
	
	//================================================================================
	// static members
	//================================================================================
	
	/**
	 * put the camera info (name and Megapixels) onto a (json) object
	 */
	public static void putCameraInfo(int cameraId, JSONObject jsonObject) {
		// A null camera tells putCameraInfoFor to open camera cameraId itself and release it
		// before returning.
		putCameraInfoFor(cameraId, jsonObject, null);
	}
	
	/**
	 * put the camera info (name and Megapixels) onto a (json) object;
	 * a given camera is used as is and left open, otherwise the camera is opened and released here
	 */
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public static void putCameraInfoFor(int cameraId, JSONObject jsonObject, Camera camera) {
	
		String cameraFacing = String.valueOf(cameraId);
		
		// Picks the key suffix: 0 gives "back", 1 gives "front", and every other id gives
		// "citnow", so keys look like camera_name_front.
		switch (cameraId) {
			case 0 : 
				cameraFacing = "back";
				break;
			case 1 :
				cameraFacing = "front";
				break;
			default: 
				cameraFacing = "citnow";
		}
		
		Camera cameraInstance = null;
		try {
			
			// A camera passed in is used as is and stays open for its owner; only a camera opened
			// here is released by this method.
			cameraInstance = 
					camera == null ? 
					Camera.open(cameraId) : 
					camera;
			
			Camera.Parameters cameraParams = cameraInstance.getParameters();
			
			List<Camera.Size> sizes = cameraParams.getSupportedPictureSizes();
			
			List<Integer> widths = new ArrayList<Integer>();
			List<Integer> heights = new ArrayList<Integer>();
			
			// Collects every supported picture width and height so the largest of each can be
			// found below.
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size size = sizes.get(i);
				widths.add(Integer.valueOf(size.width));
				heights.add(Integer.valueOf(size.height));
			}
			
			// Skipped when the camera reports no picture sizes, because Collections.max throws on
			// an empty list.
			if ((widths.size() != 0) && (heights.size() != 0)) {
				// With a largest width of 4000 and a largest height of 3000, the product
				// 12,000,000 divided by 1,024,000 gives 11.72, which is written as "11.7". The
				// float cast makes the multiplication float arithmetic, not int.
				float megaPixelsFactor = (float)Collections.max(widths) * Collections.max(heights) / (1024 * 1000);
				// String.format here uses the default locale, so the decimal separator follows the
				// device's language settings.
				jsonObject.put("camera_megapixels_" + cameraFacing, String.format("%.1f", megaPixelsFactor));
			}
			
			// Setting the field to null after release keeps the catch block from releasing the
			// same camera a second time.
			if (camera == null) {
				cameraInstance.release();
				cameraInstance = null;
			}
			
			// Read from the parameters fetched before the release, so the camera does not need to
			// stay open for this.
			String cameraName = cameraParams.get("camera-name");
			
			jsonObject.put("camera_name_" + cameraFacing, cameraName);
			
		} catch (Exception exception ) {
			// If Camera.open itself failed, cameraInstance is still null and nothing is released;
			// the exception is logged and not rethrown, so the object may be left with only some
			// keys.
			if (camera == null && cameraInstance != null) {
				cameraInstance.release();
			}
			AppLog.logException(exception, DEBUG);
		}

	}

	/**
	 * get default camera profiles (for back camera)
	 */
	public static JSONArray getDefaultProfiles() {
		// Same result as getProfiles(0), because negative ids are mapped to camera 0.
		return getProfiles(-1);
	}

	/**
	 * get the video quality profiles available for the input cameraID (negative means camera 0)
	 */
	@SuppressLint("NewApi")
	public static JSONArray getProfiles(int cameraId) {

		JSONArray camcorderProfiles = new JSONArray();
		JSONObject camcorderProfile = new JSONObject();

		try {

			// Any negative id, such as the -1 used by buildInfoJson, selects camera 0.
			cameraId = cameraId < 0 ? 0 : cameraId;
			
			// loop through standard qualities...
			for(int id = 0; id <= MAX_QUALITY_ID; id++)	{

				// Standard qualities are probed from 0 through MAX_QUALITY_ID (48), and each hit
				// is added in ascending id order.
				if(CamcorderProfile.hasProfile(cameraId, id)) {
					
					// add quality profile as JSon
					camcorderProfile = new JSONObject();
					camcorderProfile.put("id", id);
					// For example, id 5 (CamcorderProfile.QUALITY_720P) is named "5 - QUALITY_720P
					// - …", while an id with no entry in the map, such as 9, is named just "9".
					camcorderProfile.put("name", QUALITY_NAMES.containsKey(id) ? QUALITY_NAMES.get(id) : String.valueOf(id));
					camcorderProfile.put("type", "QUALITY");
					camcorderProfiles.put(camcorderProfile);
					
				}
			}
			
			// loop through time lapses...
			for(int id = QUALITY_TIME_LAPSE_LOW; id <= QUALITY_TIME_LAPSE_HIGH_EXT; id++)	{

				// Time-lapse ids run from QUALITY_TIME_LAPSE_LOW (1000) through 1048, the standard
				// range shifted by 1000.
				if(CamcorderProfile.hasProfile(cameraId, id)) {
					
					// add quality profile as JSon
					camcorderProfile = new JSONObject();
					camcorderProfile.put("id", id);
					camcorderProfile.put("name", QUALITY_NAMES.containsKey(id) ? QUALITY_NAMES.get(id) : String.valueOf(id));
					camcorderProfile.put("type", "QUALITY_TIME_LAPSE");
					camcorderProfiles.put(camcorderProfile);
					
				}
			}
			
			// loop through high speeds...
			for(int id = QUALITY_HIGH_SPEED_LOW; id <= QUALITY_HIGH_SPEED_HIGH_EXT; id++)	{

				// High-speed ids run from 2000 through 2048, the standard range shifted by 2000.
				if(CamcorderProfile.hasProfile(cameraId, id)) {
					
					// add quality profile as JSon
					camcorderProfile = new JSONObject();
					camcorderProfile.put("id", id);
					camcorderProfile.put("name", QUALITY_NAMES.containsKey(id) ? QUALITY_NAMES.get(id) : String.valueOf(id));
					camcorderProfile.put("type", "QUALITY_HIGH_SPEED");
					camcorderProfiles.put(camcorderProfile);
					
				}
			}
			
		} catch (JSONException jsonException) {
			// Any exception ends the scan early; the returned array still holds the profiles added
			// before it was thrown.
			AppLog.logException(jsonException, DEBUG);
		} catch (Exception exception) {
			AppLog.logException(exception, DEBUG);
		}
		
		return camcorderProfiles;
		
	}
	
	//================================================================================
	// Quality constants (extended from CamcorderProfile)
	//================================================================================
	
	// Quality-related constants (extended from CamcorderProfile)
	public static final int QUALITY_2160P = 8;
	// Ids for the time-lapse 2160p quality and the high-speed qualities, matching the
	// CamcorderProfile constants of the same names.
	public static final int QUALITY_TIME_LAPSE_2160P = 1008;
	public static final int QUALITY_HIGH_SPEED_LOW = 2000;
	public static final int QUALITY_HIGH_SPEED_HIGH = 2001;
	public static final int QUALITY_HIGH_SPEED_480P = 2002;
	public static final int QUALITY_HIGH_SPEED_720P = 2003;
	public static final int QUALITY_HIGH_SPEED_1080P = 2004;
	public static final int QUALITY_HIGH_SPEED_2160P = 2005;	
	
	// Highest standard quality id scanned
	public static final int MAX_QUALITY_ID 				= 48;
	
	public static final int QUALITY_LOW 					= CamcorderProfile.QUALITY_LOW;

	public static final int MAX_QUALITY_ID_LEGACY 			= 48;
	public static final int QUALITY_TIME_LAPSE_LOW 		= CamcorderProfile.QUALITY_TIME_LAPSE_LOW;
	// 1048 marks the upper end of the time-lapse scan; 2048 below does the same for the high-speed
	// scan.
	public static final int QUALITY_TIME_LAPSE_HIGH_EXT 	= 1048;	

	public static final int QUALITY_HIGH_SPEED_LOW_EXT 	= CamcorderProfile.QUALITY_HIGH_SPEED_LOW;
	public static final int QUALITY_HIGH_SPEED_HIGH_EXT 	= 2048;	

	/**
	 * Map of quality constants to their names
	 * 
	 */
	@SuppressLint({"InlinedApi","UseSparseArrays"})
	/**
	 * Camcorder quality names by quality id.
	 */
	public static class QualityNameMap extends HashMap<Integer, String> {
		private static final long serialVersionUID = 1L;
	}

	// Double-brace initialization: an anonymous HashMap subclass fills itself in an instance
	// initializer. Each value begins with its own id, so a label also shows the raw number.
	public final static Map<Integer, String> QUALITY_NAMES = new HashMap<Integer, String>() { private static final long serialVersionUID = 1L; {	
		 // standard video qualities...
		 put(
			QUALITY_LOW, 
			QUALITY_LOW + 
			" - QUALITY_LOW - Quality level corresponding to the lowest available resolution.");
		 put(
			CamcorderProfile.QUALITY_HIGH, 
			CamcorderProfile.QUALITY_HIGH + 
			" - QUALITY_HIGH - Quality level corresponding to the highest available resolution.");
		 put(
			CamcorderProfile.QUALITY_QCIF, 
			CamcorderProfile.QUALITY_QCIF + 
			" - QUALITY_QCIF - Quality level corresponding to the qcif (176 x 144) resolution.");
		 put(
			CamcorderProfile.QUALITY_CIF,
			CamcorderProfile.QUALITY_CIF + 
			" - QUALITY_CIF - Quality level corresponding to the cif (352 x 288) resolution.");
		 put(
			CamcorderProfile.QUALITY_480P,
			CamcorderProfile.QUALITY_480P + 
			" - QUALITY_480P - Quality level corresponding to the 480p (720 x 480) resolution. Note that the horizontal resolution for 480p can also be other values, such as 640 or 704, instead of 720.");
		 put(
			CamcorderProfile.QUALITY_720P,
			CamcorderProfile.QUALITY_720P +
			" - QUALITY_720P - Quality level corresponding to the 720p (1280 x 720) resolution.");
		 put(
			CamcorderProfile.QUALITY_1080P,
			CamcorderProfile.QUALITY_1080P + 
			" - QUALITY_1080P - Quality level corresponding to the 1080p (1920 x 1080) resolution. Note that the vertical resolution for 1080p can also be 1088, instead of 1080 (used by some vendors to avoid cropping during video playback).");
		 put(
			CamcorderProfile.QUALITY_QVGA,
			CamcorderProfile.QUALITY_QVGA + 
			" - QUALITY_QVGA - Quality level corresponding to the QVGA (320x240) resolution.");
		 put(
			CamcorderProfile.QUALITY_2160P,
			CamcorderProfile.QUALITY_2160P + 
			" - QUALITY_2160P - Quality level corresponding to the 2160p (3840x2160) resolution.");
		 // available time lapse qualities...
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_LOW,
			CamcorderProfile.QUALITY_TIME_LAPSE_LOW + 
			" - QUALITY_TIME_LAPSE_LOW - Time lapse quality level corresponding to the lowest available resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_HIGH,
			CamcorderProfile.QUALITY_TIME_LAPSE_HIGH + 
			" - QUALITY_TIME_LAPSE_HIGH - Time lapse quality level corresponding to the highest available resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_QCIF,
			CamcorderProfile.QUALITY_TIME_LAPSE_QCIF + 
			" - QUALITY_TIME_LAPSE_QCIF - Time lapse quality level corresponding to the qcif (176 x 144) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_CIF,
			CamcorderProfile.QUALITY_TIME_LAPSE_CIF + 
			" - QUALITY_TIME_LAPSE_CIF - Time lapse quality level corresponding to the cif (352 x 288) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_480P,
			CamcorderProfile.QUALITY_TIME_LAPSE_480P + 
			" - QUALITY_TIME_LAPSE_480P - Time lapse quality level corresponding to the 480p (720 x 480) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_720P,
			CamcorderProfile.QUALITY_TIME_LAPSE_720P + 
			" - QUALITY_TIME_LAPSE_720P - Time lapse quality level corresponding to the 720p (1280 x 720) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_1080P,
			CamcorderProfile.QUALITY_TIME_LAPSE_1080P + 
			" - QUALITY_TIME_LAPSE_1080P - Time lapse quality level corresponding to the 1080p (1920 x 1088) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_QVGA,
			CamcorderProfile.QUALITY_TIME_LAPSE_QVGA + 
			" - QUALITY_TIME_LAPSE_QVGA - Time lapse quality level corresponding to the QVGA (320 x 240) resolution.");
		 put(
			CamcorderProfile.QUALITY_TIME_LAPSE_2160P,
			CamcorderProfile.QUALITY_TIME_LAPSE_2160P +
			" - QUALITY_TIME_LAPSE_2160P - Time lapse quality level corresponding to the 2160p (3840 x 2160) resolution.");
		// available high speed qualities...
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_LOW,
			CamcorderProfile.QUALITY_HIGH_SPEED_LOW + 
			" - QUALITY_HIGH_SPEED_LOW - High speed ( >= 100fps) quality level corresponding to the lowest available resolution.");
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_HIGH,
			CamcorderProfile.QUALITY_HIGH_SPEED_HIGH + 
			" - QUALITY_HIGH_SPEED_HIGH - High speed ( >= 100fps) quality level corresponding to the highest available resolution.");
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_480P,
			CamcorderProfile.QUALITY_HIGH_SPEED_480P +
			" - QUALITY_HIGH_SPEED_480P - High speed ( >= 100fps) quality level corresponding to the 480p (720 x 480) resolution. Note that the horizontal resolution for 480p can also be other values, such as 640 or 704, instead of 720.");
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_720P,
			CamcorderProfile.QUALITY_HIGH_SPEED_720P +
			" - QUALITY_HIGH_SPEED_720P - High speed ( >= 100fps) quality level corresponding to the 720p (1280 x 720) resolution.");
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_1080P,
			CamcorderProfile.QUALITY_HIGH_SPEED_1080P +
			" - QUALITY_HIGH_SPEED_1080P - High speed ( >= 100fps) quality level corresponding to the 1080p (1920 x 1080 or 1920x1088) resolution.");
		 put(
			CamcorderProfile.QUALITY_HIGH_SPEED_2160P,
			CamcorderProfile.QUALITY_HIGH_SPEED_2160P +
			" - QUALITY_HIGH_SPEED_2160P - High speed ( >= 100fps) quality level corresponding to the 2160p (3840 x 2160) resolution.");
		 
	}};
	
}
