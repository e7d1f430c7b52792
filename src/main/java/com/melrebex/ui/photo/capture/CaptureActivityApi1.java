/*
 * Runs the photo capture screen on the older android.hardware.Camera API. onCreate opens the
 * camera for captureData.cameraId and applies parameters from the settings. It then sizes the
 * preview from the camera's preview size and the screen size, and wires the capture and done
 * buttons. A capture click clears captureEnabled under the shared lock, hides the controls and
 * calls takePicture; the JPEG bytes go to savePhoto. If starting the capture throws, the controls
 * come back as they were. stopCamera tears down through releaseCamera, which releases the preview
 * before the hardware.
 */
package com.melrebex.ui.photo.capture;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.camera.CameraHardware;
import app.camera.CameraPreview;
import app.camera.CameraSettings;

import location.LocationReporter;

import com.melrebex.diagnostics.AppLog;

import app.util.Size2;

public class CaptureActivityApi1 extends CaptureActivity {

	// Camera
    public CameraHardware camera;
    /**
     * Built last in initCameraPreview, so it stays null if that method returned early or threw.
     */
    public CameraPreview preview;

	@Override
	public void stopCamera() {
		releaseCamera();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // The camera must exist before the buttons are enabled, since setFlashMode and the capture
        // click both call into it.
        initCameraPreview();
        initCaptureButtons();
        
	}

	//region flash
	@Override
	public void setFlashMode(int flashEnum) {
		// Flash codes here are 0 for auto, 1 or 3 for torch, and any other value for off; for
		// example, setFlashMode(2) disables the flash. With camera null this throws
		// NullPointerException.
		switch (flashEnum) {
			case 0:
				camera.enableFlashAuto(this);
				break;
			case 1:
			case 3:
				camera.enableFlashTorch(this);
				break;
			default:
				camera.disableFlash(this);
				break;
		}
	}
	//endregion
	
	//region camera preview
    public final void releaseCamera() {
        try {
            // The preview is released before the hardware it wraps, and both fields are set to
            // null, so a second call does nothing.
            if (preview != null) {
                preview.releaseCamera();
                preview = null;
            }
        	
        	if (camera != null) {
        		camera.release();
        		camera = null;
        	}
		} catch (Exception e) {
			// Failures are logged, not rethrown; if the preview release throws, the camera field
			// keeps its reference.
			AppLog.logException(e, false);
		}
    }

    public final void initCaptureButtons() {

        final FrameLayout controlsLayout = findViewById(R.id.capture_controls);
        final ImageButton captureButton = findViewById(R.id.button_capture);
        final TextView actionText = findViewById(R.id.button_done);

        captureButton.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {

                // Saved before hiding, so a failed capture can put the done text back exactly as
                // it was, GONE or VISIBLE.
                final int actionVisibility = actionText.getVisibility();

                try {

                	synchronized (lock) {
						// CaptureActivity thread-safe access protection
                                		captureEnabled = false;
                	}
                    
                    captureButton.setEnabled(false);
                    actionText.setEnabled(false);
                    controlsLayout.setVisibility(View.GONE);
                    actionText.setVisibility(View.GONE);

            		String.format("CaptureActivityApi1 :: capture :: %s", captureData.filePath);

            		showCaptureAnimation();

                	// takePicture returns at once and the JPEG arrives in the callback; this
                	// handler never re-enables the controls on success.
                	camera.getCamera().takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(final byte[] data, final Camera camera) {
                            try {
                                savePhoto(data);
                            } catch (Exception e) {
                                AppLog.logException(e, false);
                            }
						}
					});
                	
            	} catch (Exception e) {
                    // Only errors raised while starting the capture land here; a failure inside
                    // onPictureTaken is logged there and leaves the controls hidden.
                    AppLog.logException(e, false);
                    restoreCaptureControls(captureButton, actionText, controlsLayout, actionVisibility);
            	}
            }
        });
        
       	actionText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				onDoneClicked();
			}
		});

        // Sets the starting state: capture enabled and controls shown, while the done text keeps
        // the visibility the layout gives it.
        captureButton.setEnabled(true);
        actionText.setEnabled(true);
        controlsLayout.setVisibility(View.VISIBLE);
    }

    private void restoreCaptureControls(final ImageButton captureButton, final TextView actionText,
            final FrameLayout controlsLayout, final int actionVisibility) {
        synchronized (lock) {
            captureEnabled = true;
        }
        captureButton.setEnabled(true);
        actionText.setEnabled(true);
        controlsLayout.setVisibility(View.VISIBLE);
        // Uses the saved value instead of forcing VISIBLE.
        actionText.setVisibility(actionVisibility);
    }

	@SuppressLint("NewApi")
    public final void initCameraPreview() {

        try {

        	final SurfaceView surfaceView = findViewById(R.id.camera_preview_surface);

	        // Returning here leaves both camera and preview null.
	        if (surfaceView == null) {
	        	final String message = "CaptureActivityApi1 :: initCameraPreview :: ERROR :: no surface!";
	            AppLog.error(message);
				return;
	        }

	        CameraSettings.applyVideoQuality("Android_Profile_High");
        	
        	camera = new CameraHardware(captureData.cameraId);
        	
        	// Parameters are applied before the preview size is read below, so the layout uses the
        	// size the settings chose.
        	initCameraParameters();

            final Camera.Size actual = camera.getCamera().getParameters().getPreviewSize();

        	layoutPreview(new Size2(actual.width, actual.height), getScreenSize());
            
        	preview = new CameraPreview(surfaceView, camera);
        	
        	preview.init();
			
		} catch (Exception e) {
			// A failure partway can leave camera open with preview still null; releaseCamera
			// handles each field on its own.
			AppLog.logException(e, false);
		}
    }

	//endregion

	//region configure camera
    public final void initCameraParameters() {
    	
        if (camera == null) {
        	final String message = "CaptureActivityApi1 :: initCameraParameters :: No camera or hardware not initialized !!!";
            AppLog.error(message);
            return;
        }
        
        final Camera.Parameters cameraParameters = camera.getCamera().getParameters();
        // Defaults are read before the settings replace them.
        final Camera.Size pictureSizeDefault = cameraParameters.getPictureSize();
        final Camera.Size previewSizeDefault = cameraParameters.getPreviewSize();
        
        String.format("CaptureActivityApi1 :: initCameraParameters :: default picture :: Width:[%d] :: Height:[%d]", pictureSizeDefault.width, pictureSizeDefault.height);

        String.format("CaptureActivityApi1 :: initCameraParameters :: default preview :: Width:[%d] :: Height:[%d]", previewSizeDefault.width, previewSizeDefault.height);

        // The new parameters are taken from the settings and written to the camera first, so the
        // location, focus, flash and stabilization calls after it are kept. The size reads below
        // come from newParameters, not from the device.
        final Camera.Parameters newParameters = CameraSettings.applyCameraParameters(cameraParameters);
        camera.getCamera().setParameters(newParameters);
        
        final LocationReporter locationReporter = new LocationReporter(this);
        
        camera.setLocation(locationReporter.getBestLastLocation());
        camera.setAutoFocusMode(true, true);
        // The flash starts in auto, the same state as code 0 in setFlashMode.
        camera.applyFlashMode("auto", true);
        camera.setVideoStabilization(true, true);

        final Camera.Size pictureSize = newParameters.getPictureSize();
        final Camera.Size previewSize = newParameters.getPreviewSize();

        String.format("CaptureActivityApi1 :: initCameraParameters :: used picture :: Width:[%d] :: Height:[%d]", pictureSize.width, pictureSize.height);
        String.format("CaptureActivityApi1 :: initCameraParameters :: used preview :: Width:[%d] :: Height:[%d]", previewSize.width, previewSize.height);
    }
	//endregion

}
