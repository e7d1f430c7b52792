/*
 * Implements the capture screen on the older Camera API and decodes preview frames through a
 * buffer-based callback. Once initSurfaceHolder registers this activity on the surface holder,
 * surfaceCreated runs initCameraPreview. initCameraPreview opens the camera, applies scanner
 * parameters, sizes the surface from the preview size, starts the preview and then starts a
 * CodeDecoder thread. Each frame delivered to onPreviewFrame goes to that decoder. The hooks
 * release the camera and queue buffers, and onDestroy removes the surface callback.
 */
package com.melrebex.ui.code.scanner;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import app.camera.CameraHardware;
import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

import app.util.Size2;

public class CodeScannerCaptureActivityApi1 extends CodeScannerCaptureActivity
								implements Camera.PreviewCallback, SurfaceHolder.Callback {

	//***************************************************************************
	//*** Zxing																  ***//
	//***************************************************************************
	public SurfaceHolder surfaceHolder;
	/**
	 * Wraps the opened camera; it is null until initCameraPreview and again after closeCamera.
	 */
	public CameraHardware cameraManager;

	//***************************************************************************
	//---- Methods.																  ***//
	/*--------------------------------------------------------------------------------------------
    ---- Detach from the surface holder.
	--------------------------------------------------------------------------------------------*/
	@Override
  	public void onDestroy() {
		try {
			if (surfaceHolder != null) {
				// Unregistering stops late surface callbacks from reaching this activity.
				surfaceHolder.removeCallback(this);
				surfaceHolder = null;
			}
		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
      	super.onDestroy();
	}

	/*--------------------------------------------------------------------------------------------
	---- Opens the camera, starts the preview and the decoding.
	--------------------------------------------------------------------------------------------*/
	@SuppressWarnings("deprecation")		///Camera
	public void initCameraPreview() {
		try {
			// The quality profile is applied before the camera is opened and its parameters are
			// set.
			CameraSettings.applyVideoQuality("Android_Profile_High");
			cameraManager = new CameraHardware(0);
			final Camera camera = cameraManager.getCamera();
			if (camera == null) {
				AppLog.error("CodeScannerCaptureActivityApi1 :: initCameraPreview :: Cannnot init camera for scaner.");
				finish();
			}
			initCameraParameters(surfaceHolder);

			// Parameters are read again after initCameraParameters, so the preview size used below
			// is the one actually set.
			final Camera.Parameters tmp = cameraManager.getCamera().getParameters();
			final int format = tmp.getPreviewFormat();
			String.format("CodeScannerCaptureActivityApi1 :: initCameraPreview :: ImageFormat: [%d][0x%08X]", format, format);

			final Camera.Size preSize = tmp.getPreviewSize();
			// The preview size is fitted to the full screen size and applied to the surface before
			// the preview starts.
			setupPreview(new Size2(preSize.width, preSize.height), getScreenSize());

			try {
				// The display must be attached before startPreview; an IOException here finishes
				// the activity and skips decoding.
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException ioe) {
				AppLog.logException(ioe, false);
				finish();
				return;
			}
			// Decoding starts only after the preview is running.
			startDecoding();

		} catch (final Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void addPreviewBuffer(final byte[] data) {
		try {
			// Returns a buffer to the camera queue; with setPreviewCallbackWithBuffer, frames are
			// delivered only while such buffers are queued.
			cameraManager.getCamera().addCallbackBuffer(data);
		} catch (final Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	public void releaseCamera() {
		try {
			closeCamera();

		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	public void initSurfaceHolder() {
		try {
			// If the layout lacks the surface, the exception is logged and no callback is
			// registered, so the camera is never opened.
			surfaceHolder = ((SurfaceView) findViewById(R.id.Main_Code_Scanner_surface_zxing)).getHolder();
			if (surfaceHolder == null) {
				AppLog.error("CodeScannerCaptureActivity :: onResume :: Cannot get surface holder.");
				stopScanning();
			}

			// Registering the callback is what later leads to surfaceCreated and so to opening the
			// camera.
			surfaceHolder.addCallback(this);
		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	@SuppressLint("NewApi")
    public void setPreviewCallback() {
		try {
			// In buffer mode, this activity's onPreviewFrame receives frames in buffers supplied
			// through addPreviewBuffer.
			cameraManager.getCamera().setPreviewCallbackWithBuffer(this);
		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**********************************************************************************************
	 ---- Hands each preview frame to the decoder.
	 **********************************************************************************************/
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		try {
			// After stopScanning clears frameProcessor, a late frame throws here and is only
			// logged.
			frameProcessor.decodeData(data);
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	/*--------------------------------------------------------------------------------------------
    ---- Release the camera if still open.
    --------------------------------------------------------------------------------------------*/
    public final void closeCamera() {
	    try {
		    if (cameraManager != null) {
			    // Releases the camera and nulls the reference, so further calls do nothing.
			    cameraManager.release();
			    cameraManager = null;
		    }
	    } catch(final Exception e) {
			AppLog.logException(e, false);
		}
    }

	//****************************************************************************************************************
	//*** Surface(View) listener.                                                                                  ***//

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	/**
	 * Size and format changes are ignored; the surface size is set once from the preview size.
	 */
	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		// The camera is opened only once the surface exists, since the preview needs it as its
		// display.
		initCameraPreview();
	}

	/**
	 * Only the holder reference is dropped here; the camera is released through stopScanning.
	 */
	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) { surfaceHolder = null; }

	/*--------------------------------------------------------------------------------------------
	---- Starts the decoder thread for the current preview size.
	--------------------------------------------------------------------------------------------*/
	@SuppressWarnings("deprecation")
	public void startDecoding() {
		try {
			final Camera.Size preSize = cameraManager.getCamera().getParameters().getPreviewSize();
			// The decoder is built for the current preview width and height and runs on its own
			// thread; requestPreview is called after that thread starts.
			frameProcessor = new CodeDecoder(this, preSize.width, preSize.height);
			new Thread(frameProcessor).start();
			frameProcessor.requestPreview();
		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
	}


	/**********************************************************************************************
	 ---- Applies the scanner camera parameters.
	 **********************************************************************************************/
	@SuppressLint("NewApi")
	public final void initCameraParameters(final SurfaceHolder holder) {

		try {
			// Called from initCameraPreview after the camera is created; without a camera, nothing
			// is applied.
			if(cameraManager == null) {
				AppLog.error("CodeScannerCaptureActivityApi1 :: initCameraParameters :: No camera or hardware not initialized !!!");
				return;
			}

			// The current parameters are mapped by CameraSettings to the scanner values before
			// they are written back.
			final Camera.Parameters params = cameraManager.getCamera().getParameters();

			Camera.Size tmpSize = params.getPictureSize();
			String.format("CodeScannerCaptureActivityApi1 :: initCameraParameters :: default picture :: Width:[%d] :: Height:[%d]",
					tmpSize.width, tmpSize.height);
			tmpSize = params.getPreviewSize();
			String.format("CodeScannerCaptureActivityApi1 :: initCameraParameters :: default preview :: Width:[%d] :: Height:[%d]",
					tmpSize.width, tmpSize.height);

			/**
			 ---- Apply the selected parameter values to camera.
			 */
			final Camera.Parameters newParams = CameraSettings.applyCameraParameters(params);
			// setParameters writes newParams to the camera first, so the modes set after it are kept.
			cameraManager.getCamera().setParameters(newParams);
			cameraManager.setAutoFocusMode(true, true);
			cameraManager.applyFlashMode("off", true);
			cameraManager.setVideoStabilization(true, true);

			tmpSize = newParams.getPictureSize();
			String.format("CodeScannerCaptureActivityApi1 :: initCameraParameters :: used picture :: Width:[%d] :: Height:[%d]",
					tmpSize.width, tmpSize.height);
			tmpSize = newParams.getPreviewSize();
			String.format("CodeScannerCaptureActivityApi1 :: initCameraParameters :: used preview :: Width:[%d] :: Height:[%d]",
					tmpSize.width, tmpSize.height);

		} catch (final Exception e) {
			AppLog.logException(e, false);
		}
	}
}
