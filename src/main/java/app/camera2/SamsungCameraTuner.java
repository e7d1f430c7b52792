/*
 * Sets up the legacy android.hardware.Camera for video recording on one vendor's devices, as a
 * CameraIntegration subclass. isSamsungDevice decides whether the tuner applies, using a fixed set
 * of model codes or the manufacturer string. applySettings then sends five tablet model codes to
 * applyCameraSettingsAlt and every other model, including a null deviceModel, to
 * applyCameraSettings. Both paths read the camera parameters, set stabilization, preview size and
 * preview rate from CameraSettings statics, and force the recording keys. They push the parameters
 * back with setParameters and then query the supported sizes and frame-rate ranges. deviceModel is
 * read here but never assigned in this class.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import java.util.List;

import app.camera.CameraIntegration;
import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

public class SamsungCameraTuner extends CameraIntegration {
	
	/**
	 * Returns true when deviceModel exactly and case-sensitively matches one of seven model codes,
	 * or when Build.MANUFACTURER lower-cased equals the vendor name. deviceModel must be non-null,
	 * because equals is called on it directly. The lower-casing uses the default locale, which is
	 * why DefaultLocale is suppressed.
	 */
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public static boolean isSamsungDevice(String deviceModel) {
		if (deviceModel.equals("GT-P3110") || 
				deviceModel.equals("GT-P3100") || 
				deviceModel.equals("GT-P3113") || 
				deviceModel.equals("GT-I8190N") || 
				deviceModel.equals("SM-T210") || 
				deviceModel.equals("SM-T230") || 
				deviceModel.equals("SM-C115") || 
				Build.MANUFACTURER.toLowerCase().equals("samsung")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the inherited default profile; no model-specific profile is chosen here.
	 */
	@Override
	public CamcorderProfile getProfile() {
		return getDefaultProfile();
	}
	
	/**
	 * Routes by exact model code. The first three codes and the two single codes after them each
	 * log a marker line through the error channel and take applyCameraSettingsAlt. A null
	 * deviceModel or any other code falls through to applyCameraSettings.
	 */
	@Override
	public void applySettings(Camera camera) {
		if (deviceModel != null && (deviceModel.equals("GT-P3110")|| 
				deviceModel.equals("GT-P3100") || 
				deviceModel.equals("GT-P3113"))) {
			AppLog.error("Samsung Galaxy Tab2 ONLY !!!");
			applyCameraSettingsAlt(camera);
		} else if (deviceModel != null && (deviceModel.equals("SM-T210"))) {
			AppLog.error("Samsung Galaxy Tab3 ONLY !!!");
			applyCameraSettingsAlt(camera);
		} else if (deviceModel != null && (deviceModel.equals("SM-T230"))) {
			AppLog.error("Samsung Galaxy Tab4 ONLY !!!");
			applyCameraSettingsAlt(camera);
		} else {
			applyCameraSettings(camera);
		}
	}
	
	// Settings for Samsung models other than the Galaxy Tab 2, Tab 3 and Tab 4
	@SuppressLint("NewApi")
	public void applyCameraSettings(Camera camera) {
		// Exceptions below are logged and not rethrown, so a caller gets no signal that setup
		// failed.
		try {
			// Obtain camera parameters and apply new parameters
			android.hardware.Camera.Parameters params = camera.getParameters();
			
			if (params != null) {
				params.setVideoStabilization(true);
				// Size and rate come from CameraSettings statics and must be values the camera
				// supports, otherwise Camera.setParameters throws a RuntimeException.
				params.setPreviewSize(CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
				params.setColorEffect(android.hardware.Camera.Parameters.EFFECT_NONE);
				params.setPreviewFrameRate(CameraSettings.videoFrameRate);
				
				String recordingHintValue = params.get("recording-hint");
				// The hint is overwritten only when the camera already exposes the key with
				// another value; a camera that lacks the key is not given one.
				if (recordingHintValue != null && !recordingHintValue.equals("true")) {
					String recordingHintKey = "recording-hint";
					params.set(recordingHintKey, "true");
				}
				
				// Vendor parameter keys set on every device that reaches this path; their effect
				// depends on the camera driver.
				params.set("cam_mode", 1);
				params.set("samsungrecord", "true");
				
				// This push has its own catch, so a rejected parameter set is logged and the
				// method carries on.
				try {
					camera.setParameters(params);
				} catch (Exception ex) {
					AppLog.logException(ex, false);
				}

				if (deviceModel != null && (deviceModel.equals("SM-C115"))) {
					String format = String.format("Camera settings (SM-C115): width:[%d], height:[%d]", CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
				}
				
				// Pushes the same parameters again; if this throws, the outer catch ends the
				// method before the size queries.
				camera.setParameters(params);
				
				List<Camera.Size> list = params.getSupportedPictureSizes();
				String flashMode = params.getFlashMode();
				
				// Replaces the picture-size list with the video sizes. getSupportedVideoSizes
				// returns null when the camera has no separate video sizes, which the null check
				// below covers.
				list = getVideoSizes(params);
				getVideoSizesFallback(params);
				logPreviewSizes(params);
				
				if (list != null) {
	  	 			for (Camera.Size sz : list) {
						String.valueOf(sz.height);
						String.valueOf(sz.width);
					}
				}
				
				// Each entry is a {min, max} pair of frames per second scaled by 1000, as the
				// Camera API defines it, e.g. {15000, 30000} for 15 to 30 fps.
				List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();
				if (supportedPreviewFpsRange != null) {
					String s4 = String.valueOf(supportedPreviewFpsRange.size());
					for (int[] ia : supportedPreviewFpsRange) {
						String s5 = String.valueOf(ia.length);
						for (int item : ia) {
							String s6 = String.valueOf(item);
						}
					}
				}
			}
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
	}
	
	
	// Settings for Samsung Galaxy Tab 2, Tab 3 and Tab 4 models
	@SuppressLint("NewApi")
	public void applyCameraSettingsAlt(Camera camera) {
		try {
			// Obtain camera parameters and apply new parameters
			android.hardware.Camera.Parameters params = camera.getParameters();
			
			if (params != null) {
				params.setVideoStabilization(true);
				params.setPreviewSize(CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
				params.setColorEffect(android.hardware.Camera.Parameters.EFFECT_NONE);
				params.setPreviewFrameRate(CameraSettings.videoFrameRate);
				
				String recordingHintValue = params.get("recording-hint");
				if (recordingHintValue != null && !recordingHintValue.equals("true")) {
					String recordingHintKey = "recording-hint";
					params.set(recordingHintKey, "true");
				}
				
				params.set("cam_mode", 1);
				params.set("samsungrecord", "true");
				
				// Unlike applyCameraSettings, a rejected parameter set here goes straight to the
				// outer catch and skips every query below.
				camera.setParameters(params);
				
				List<Camera.Size> list = params.getSupportedPictureSizes();
				
				String flashMode = params.getFlashMode();
				
				// Video sizes replace the picture sizes only where the camera reports them
				if (getVideoSizes(params) != null) {
					// When the camera reports no video sizes, list keeps the picture sizes and the
					// preview sizes are not visited.
					list = getVideoSizes(params);
					getVideoSizesFallback(params);
					logPreviewSizes(params);
				}
				
				if (list != null) {
	  	 			for (Camera.Size sz : list) {
						String.valueOf(sz.height);
						String.valueOf(sz.width);
					}
				}
				
				List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();
				if (supportedPreviewFpsRange != null) {
					String s4 = String.valueOf(supportedPreviewFpsRange.size());
					for (int[] ia : supportedPreviewFpsRange) {
						String s5 = String.valueOf(ia.length);
						for (int item : ia) {
							String s6 = String.valueOf(item);
						}
					}
				}
			}
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
	}
	
	/**
	 * Visits each supported preview size and skips a null list from the camera.
	 */
	@SuppressLint("NewApi")
	public final void logPreviewSizes(Camera.Parameters params) {
		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		if (previewSizes != null) {
  			for (Camera.Size sz : previewSizes) {
				String.valueOf(sz.height);
				String.valueOf(sz.width);
			}
		}
	}
	
 	/**
 	 * Passes the camera's supported video sizes straight through; the result can be null.
 	 */
 	@SuppressLint("NewApi")
	public final List<Camera.Size> getVideoSizes(Camera.Parameters params) {
		return params.getSupportedVideoSizes();
	}
	
 	/**
 	 * Runs the same query as getVideoSizes and returns its result unchanged.
 	 */
 	@SuppressLint("NewApi")
	public final List<Camera.Size> getVideoSizesFallback(Camera.Parameters params) {
		return params.getSupportedVideoSizes();
	}
}
