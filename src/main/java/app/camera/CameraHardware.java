/*
 * Wraps one legacy android.hardware.Camera. A constructor opens it by id with one retry, writes
 * the stored GPS location if one is set, and hands the camera to CameraIntegration.configureCamera
 * for model-specific settings. Most later calls follow one pattern: read the current
 * Camera.Parameters, change one setting (flash, torch, focus, zoom, stabilization or location),
 * then write them back with setParameters. The public camera field is the shared state: many
 * methods return early or report false when it is null, and release sets it back to null.
 * torchEnabled and location are cached here so later calls can reuse them.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import video.CameraInfoProvider;

public class CameraHardware {
	
	// ------------------------------------------------------------------------------
	// setup

	@SuppressLint("NewApi")
	public boolean isFlashSupported(Camera.Parameters parameters) {
		// Flash counts as supported when the mode list is non-empty and is not just the single off
		// mode, or when it contains torch. For example, [off] gives false, [off, torch] gives
		// true, and a null list gives false.
		boolean flashSupported = false;
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
	    
	    if (supportedFlashModes != null)
	    	if (!supportedFlashModes.isEmpty() 
	    			&& !(supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)))
	    		flashSupported = true;
	    
	    
		if (supportedFlashModes != null) {
			try {
				String msg = String.format("CameraHardware :: isTorchSupported :: supportedFlashModes[%d]:", supportedFlashModes.size());
				for (String p: supportedFlashModes) {
				}
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
			if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				flashSupported = true;
			}
		}

	    // this model is never treated as flash capable
		if (new String("SM-C115").equalsIgnoreCase(android.os.Build.MODEL))
			flashSupported = false;
		
		// The result is only returned, never stored, so each caller recomputes it from fresh
		// parameters.
		return flashSupported;
	}
	
	@SuppressLint("NewApi")
	public static Camera openCameraById(int id) {
		
		// Camera.open throws when the camera is in use or the id does not exist; that failure is
		// logged and turned into a null result, so callers must test for null.
		Camera camera = null;
		try {
			camera = Camera.open(id);
		} catch(Exception e) {
			AppLog.logException(e, false);
		}
		
		return camera;
	}
	
	public final void logNumberOfCameras() {
		
		int numCameras = Camera.getNumberOfCameras();
	}
	
	@SuppressLint("NewApi")
	public final void initCamera(int id) {
	
		AppLog.debug("Camera hardware: Deprecated API");
		camera = openCameraById(id);
		
		// retry once after a short delay
		if (camera == null) {
			// One 100 ms pause, then one more attempt. If both attempts fail, camera stays null
			// and the methods below skip their work or return false.
			try { Thread.sleep(100); } catch(InterruptedException e) { AppLog.logException(e, false); }
			camera = openCameraById(id);
		}
		
		if (camera == null) {
			AppLog.debug("CameraHardware :: initHardware :: No Camera Available !!!");
			return;
	    }
		
		try {
			
			// The GPS fields are written with setParameters when a location is already set;
			// setLocation applies a later location to the open camera.
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null) {
				
				logNumberOfCameras();

				try {
					isFlashSupported(parameters);
				} catch (Exception e) {
					AppLog.logException(e, false);
				}
				
				try {
					// Field initializers run before the constructor body, so location is still
					// null when a constructor calls this. The branch only acts when initCamera is
					// called again after setLocation.
					if (location != null) {
						applyGpsFields(parameters);
						camera.setParameters(parameters);
					}
				} catch (Exception e) {
					AppLog.logException(e, false);
				}
				
				// Logs the parameters as they were before configureCamera runs.
				logParameters(parameters);
				
				// Stored for getDeviceModel and passed to the model lookup in CameraIntegration.
				deviceModel = android.os.Build.MODEL;
				if (deviceModel != null) {
					String deviceManufacturer = android.os.Build.MANUFACTURER;
					
					CameraIntegration.configureCamera(deviceModel, camera);
					
					// Parameters are read again so that the second log shows whatever
					// configureCamera applied to the camera.
					parameters = camera.getParameters();
					logParameters(parameters);
				}
			}
		
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	@SuppressLint("NewApi")
	public void release() {
		
		if (camera == null)
			return;
		
		try {
			// The preview is stopped before release. The finally block clears the field even if
			// either call throws, so a second release returns at once.
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
			AppLog.logException(e, false);
		} finally {
			camera = null;
		}
	}
	
	
	/**
	 * Stops the preview frames the activity receives, before the camera is released.
	 */
	public void detach(Activity activity) {
		if (camera == null)
			return;
		try {
			camera.setPreviewCallback(null);
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	// ------------------------------------------------------------------------------
	// constructor
	
	public CameraHardware() {
		
		// Construction does not throw when no camera can be opened; test getCamera() for null
		// afterwards.
		initCamera(0);
	}
	
	public CameraHardware(int id) {
		
		initCamera(id);
	}
	
	
	// ------------------------------------------------------------------------------
	// static common methods
	
	@SuppressLint("NewApi")
	public static boolean hasCamera(Context context) {
		
		// Checks only whether the device declares a camera feature, not whether one can be opened
		// now.
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	@SuppressLint("NewApi")
	public static boolean hasFlash(Context context) {
		
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
	
	@SuppressLint("NewApi")
	public static int getNumberOfCameras() {
		
		return Camera.getNumberOfCameras();
	}

	
	// ------------------------------------------------------------------------------
	// operation
	
	@SuppressLint("NewApi")
	public void applyFlashMode(String flashMode, boolean force) {

		// With force set, the mode is written even when isFlashSupported says no; a setParameters
		// failure is then logged. torchEnabled becomes true for any mode other than off, so auto
		// or on also set it, and setFlashTorch later reads that flag.
		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					if (isFlashSupported(parameters) || force) {
						parameters.setFlashMode(flashMode);
						camera.setParameters(parameters);
						setTorchEnabled(!flashMode.equals(Camera.Parameters.FLASH_MODE_OFF));
					    if (force)
					    	String.valueOf(force);
					}
				}
			}
			
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	@SuppressLint("NewApi")
	public void setVideoStabilization(boolean videoStabilization, boolean force) {

		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					// Writes only when stabilization is supported, unless forced.
					if (parameters.isVideoStabilizationSupported() || force) {
						parameters.setVideoStabilization(videoStabilization);
						camera.setParameters(parameters);
					    String.valueOf(videoStabilization);
					    if (force)
					    	String.valueOf(force);
					}
				}
			}
			
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	/**
	 * Unlike the flash methods, this one lets exceptions from getParameters or setParameters reach
	 * the caller. zoom is an index from 0 to the camera's getMaxZoom.
	 */
	public boolean setZoom(int zoom) {
		
		if (camera == null)
			return false;
		
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null && parameters.isZoomSupported()) {
			
			parameters.setZoom(zoom);
			camera.setParameters(parameters);
			return true;
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	public void enableFlashAuto(Context context) {

	    try {
			// The device feature is checked here, and the camera's own flash-mode list is checked
			// inside setFlashAuto; the mode changes only when both checks pass.
			if (hasFlash(context)) {
				try {
					setFlashAuto();
				} catch (Exception e) {
					AppLog.logException(e, false);
				}
			}
	    } catch (Exception e) {
			AppLog.logException(e, false);
		}

	}
	
	@SuppressLint("NewApi")
	public final void setFlashAuto() {
		
		// Nothing here catches exceptions, so direct callers see setParameters failures; the
		// enable and disable wrappers log them instead.
		if (camera == null)
			return;
		
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null && isFlashSupported(parameters)) {
		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			camera.setParameters(parameters);
		}
	}
	
	@SuppressLint("NewApi")
	public void disableFlash(Context context) {

	    try {
			if (hasFlash(context)) {
				try {
					setFlashOff();
				} catch (Exception e) {
					AppLog.logException(e, false);
				}
			}
	    } catch (Exception e) {
			AppLog.logException(e, false);
		}

	}
	
	@SuppressLint("NewApi")
	public final void setFlashOff() {
		
		if (camera == null)
			return;
		
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null && isFlashSupported(parameters)) {
		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
	
	
	@SuppressLint("NewApi")
	public void enableFlashTorch(Context context) {

	    try {
			if (hasFlash(context)) {
				try {
					setFlashTorch();
				} catch (Exception e) {
					AppLog.logException(e, false);
				}
			}
	    } catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	@SuppressLint("NewApi")
	public final void setFlashTorch() {
		
		if (camera == null)
			return;
		
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null && isFlashSupported(parameters)) {
		    // Torch is chosen only when torchEnabled is true, otherwise auto. For example, after
		    // applyFlashMode(off) this sets auto, not torch.
		    parameters.setFlashMode(torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_AUTO);
			camera.setParameters(parameters);
		}
	}
	
	
	// ------------------------------------------------------------------------------
	// accessors
	
	public Camera getCamera() {
		
		return camera;
	}
	
	/**
	 * With a null camera the NullPointerException is caught and an empty object is returned. If
	 * CameraInfoProvider fails, the object keeps only camera_parameters.
	 */
	public JSONObject getCameraInfo() {
		
		JSONObject data = new JSONObject();
	    try {
	    	Camera.Parameters parameters = camera.getParameters();
			data.put("camera_parameters", parameters.flatten());
	    	
	    	CameraInfoProvider.putCameraInfoFor(-1, data, camera);
			
		} catch (JSONException e) {
			AppLog.logException(e, false);
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
		
		return data;
	}

	public String getDeviceModel() {
		return deviceModel;
	}
	
	public boolean isTorchEnabled() {
		return torchEnabled;
	}

	/**
	 * Reports whether flash is supported by the current parameters, not which flash mode is
	 * active, so it stays true while the mode is off.
	 */
	public boolean isFlashOn() {
		boolean result = false;
		
		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					result = isFlashSupported(parameters);
				}
			}
			
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	
		return result;
	}
	
	@SuppressLint("NewApi")
	public boolean isVideoStabilized() {
		boolean result = false;
		
		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					// Reads the stabilization setting currently held by the camera, not whether
					// the camera supports it.
					result = parameters.getVideoStabilization();
				}
			}
			
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	
		return result;
	}
	
	public boolean isZoomSupported() {
		
		if (camera == null)
			return false;
		
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null) {
			return parameters.isZoomSupported();
		}
		else {
			return false;
		}
	}


	// ------------------------------------------------------------------------------
	// utilities
	
	public final void logParameters(Camera.Parameters parameters) {
		
		parameters.flatten();
	}


	// ------------------------------------------------------------------------------
	// accessors

	public void setAutoFocus(boolean autoFocusEnabled) {
		
		// A plain autofocus request never takes the continuous-picture override.
		setAutoFocusMode(autoFocusEnabled, false);
	}
	
	@SuppressLint("NewApi")
	public void setAutoFocusMode(boolean autoFocusEnabled, boolean microFocus) {
		
		// The flag is stored before the null-camera check, so it is kept even when no camera is
		// open.
		this.autoFocusEnabled = autoFocusEnabled;
		String.valueOf(this.autoFocusEnabled);
		
		try {
			if (camera == null) {
				AppLog.debug("CameraHardware :: setAutofocus :: No Camera Available !!!");
				return;
			}
			
			// Disabling only records false; the camera's current focus mode is left as it is.
			if (this.autoFocusEnabled) {
				
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					boolean parametersChanged = false;
					List<String> focusModes = parameters.getSupportedFocusModes();
					if (focusModes != null) {
						
						// Modes are tried in this order: continuous-video, auto,
						// continuous-picture, fixed. The first mode the camera lists is chosen.
						if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
							parametersChanged = true;
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
							parametersChanged = true;
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							parametersChanged = true;
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
							parametersChanged = true;
						}
						
						// microFocus replaces that choice with continuous-picture when it is
						// listed. For example, with [auto, continuous-picture] the result is auto
						// normally and continuous-picture with microFocus.
						if (microFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							parametersChanged = true;
						}
					}
					// When none of the four modes is listed, setParameters is skipped.
					if (parametersChanged)
						camera.setParameters(parameters);
				}
			}

		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	public void setLocation(Location location) {
		
		// The location is stored even when it is null or no camera is open, so initCamera can use
		// it later. A null location leaves any GPS fields already on the camera unchanged.
		this.location = location;
		if (location != null) {
			try {
				location.toString();
				if (camera != null) {
					Camera.Parameters parameters = camera.getParameters();
					applyGpsFields(parameters);
					camera.setParameters(parameters);
				}
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}
	}
	
	// Writes the stored location into the GPS fields of the given parameters.
	private void applyGpsFields(Camera.Parameters parameters) {
		// Requires a non-null location; both callers check for it first.
		parameters.setGpsAltitude(location.getAltitude());
		parameters.setGpsLatitude(location.getLatitude());
		parameters.setGpsLongitude(location.getLongitude());
		parameters.setGpsProcessingMethod(location.getProvider());
		parameters.setGpsTimestamp(location.getTime());
	}
	
	public void setTorchEnabled(boolean torchEnabled) {
		
		// Changes only the cached flag; the camera's flash mode is not touched until setFlashTorch
		// runs.
		this.torchEnabled = torchEnabled;
		String.valueOf(this.torchEnabled);
	}
	
	public void setFlashMode(String mode){
		// Never forced, so nothing is written when isFlashSupported is false.
		this.applyFlashMode(mode, false);
	}

	// ------------------------------------------------------------------------------
	// members

	public boolean torchEnabled = false;
	public boolean autoFocusEnabled = false;
	/**
	 * The last location passed to setLocation; applyGpsFields reads it.
	 */
	public Location location = null;
	
	/**
	 * Null until an open succeeds and again after release.
	 */
	public Camera camera = null;
	public String deviceModel = null;
}
