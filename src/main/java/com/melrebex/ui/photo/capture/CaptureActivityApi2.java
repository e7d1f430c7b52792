/*
 * Runs the photo capture screen on camera2, with its callbacks chained on a background
 * HandlerThread. initCameraPreview looks up the camera by index and opens it. onOpened builds the
 * preview request and, if the surface already exists, runs surfaceCreated on the main thread.
 * surfaceCreated makes a JPEG ImageReader and a still-capture builder aimed at both surfaces, then
 * creates the session. onConfigured starts the repeating preview. A capture click hides the
 * controls and submits one still request; onImageAvailable copies the JPEG bytes into savePhoto.
 */
package com.melrebex.ui.photo.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import app.util.Size2;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class CaptureActivityApi2 extends CaptureActivity {

	/**
	 * Loaded in initCameraPreview; isFlashAvailable and surfaceCreated both need it first.
	 */
	public CameraCharacteristics cameraCharacteristics;
	public SurfaceView surfaceView;
	/**
	 * The preview request from onOpened, used only as the session's repeating request.
	 */
	public CaptureRequest captureRequest;
	public CameraCaptureSession captureSession;
	/**
	 * The still-capture builder made in surfaceCreated; onOpened also treats null here as a sign
	 * that the surface setup has not run yet.
	 */
	public CaptureRequest.Builder captureRequestBuilder;
	/**
	 * Device, session and image callbacks are all delivered on this handler's thread.
	 */
	public Handler backgroundHandler;
	public ImageReader imageReader;
	public CameraDevice cameraDevice;

	@Override
	public void stopCamera() {
		try {
			// The session is closed before the device, and the finally block still tries the
			// device if closing the session throws.
			if (captureSession != null) {
				captureSession.close();
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		} finally {
			try {
				if (cameraDevice != null) {
					cameraDevice.close();
				}
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}
	}

	//region flash
	public final int toAutoExposureMode(final int flash) {
		// OFF and SINGLE both give CONTROL_AE_MODE_ON, a value of 3 gives ALWAYS_FLASH, and
		// anything else gives ON_AUTO_FLASH; for example, FLASH_MODE_TORCH maps to ON_AUTO_FLASH.
		switch (flash) {
			case CameraMetadata.FLASH_MODE_OFF:
				return CameraMetadata.CONTROL_AE_MODE_ON;
			case CameraMetadata.FLASH_MODE_SINGLE:
				return CameraMetadata.CONTROL_AE_MODE_ON;
			case 3:
				return CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
			default:
				return CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
		}
	}

	@Override
	public void setFlashMode(final int flashMode) {

		// This is a no-op until the characteristics are loaded and report a flash unit.
		if (!isFlashAvailable()) {
			return;
		}

		// Codes map differently here than in the Api1 activity: 0 is off and 1 is a single flash,
		// while 3 and every other value apply FLASH_MODE_TORCH through two helpers.
		switch (flashMode) {
			case 0:
				setFlashModeOff();
				break;
			case 1:
				setFlashModeOn();
				break;
			case 3:
				// torch
				setFlashModeAutoAlt();
				break;
			default:
				setFlashModeAuto();
				break;
		}
	}

	public void setFlashModeOn() {
		applyFlashMode(CameraMetadata.FLASH_MODE_SINGLE);
	}

	public void setFlashModeOff() {
		applyFlashMode(CameraMetadata.FLASH_MODE_OFF);
	}

	public void setFlashModeAuto() {
		applyFlashMode(CameraMetadata.FLASH_MODE_TORCH);
	}

	public void setFlashModeAutoAlt() {
		applyFlashMode(CameraMetadata.FLASH_MODE_TORCH);
	}

	public boolean isFlashAvailable() {
		if (cameraCharacteristics != null) {
			return cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
		}

		return false;
	}

	public void applyFlashMode(final int flashMode) {
		try {
			// Both fields are checked because different callbacks set them. Only the builder
			// changes, so the mode takes effect on the next still capture built from it, not on
			// the repeating preview request.
			if (captureRequestBuilder != null &&
					captureSession != null) {

				String.format("CaptureActivityApi2 :: setTorchMode :: captureRequestBuilder updated :: flash mode: [%d]", flashMode);

				captureRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
				captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, toAutoExposureMode(flashMode));
			} else {
				String.format("CaptureActivityApi2 :: setTorchMode :: NULL :: [captureRequestBuilder: %b] :: [cameraCaptureSession: %b]", (captureRequestBuilder == null), (captureSession == null));
			}

		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	//endregion

	//region control buttons
	public final void hideControls() {

		final FrameLayout controlsLayout = findViewById(R.id.capture_controls);
		final ImageButton captureButton = findViewById(R.id.button_capture);
		final TextView actionText = findViewById(R.id.button_done);

		// captureEnabled is cleared under the lock first, then the views are disabled and hidden.
		synchronized (lock) {
			// CaptureActivity thread-safe access protection
			captureEnabled = false;
		}

		captureButton.setEnabled(false);
		actionText.setEnabled(false);
		controlsLayout.setVisibility(View.GONE);
		actionText.setVisibility(View.GONE);
	}

	public final void showControls() {

		final FrameLayout controlsLayout = findViewById(R.id.capture_controls);
		final ImageButton captureButton = findViewById(R.id.button_capture);
		final TextView actionText = findViewById(R.id.button_done);

		synchronized (lock) {
			// CaptureActivity thread-safe access protection
			captureEnabled = true;
		}

		captureButton.setEnabled(true);
		actionText.setEnabled(true);
		controlsLayout.setVisibility(View.VISIBLE);
		// The done text is always made VISIBLE here, whatever it was before hiding.
		actionText.setVisibility(View.VISIBLE);
	}
	//endregion

	//region photo capture routine

	public final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {

		@Override
		public void onImageAvailable(final ImageReader reader) {

			try {
				// On the null-reader and null-image paths the controls are shown again so another
				// capture can be tried.
				if (reader == null) {
					final String message = "CaptureActivityApi2 :: imageReaderOnImageAvailableListener :: onImageAvailable :: ERROR reader is NULL !!!";
					AppLog.error(message);
					showControls();

				} else {
					// acquireLatestImage discards any older queued frames, so only the newest is
					// saved.
					final Image image = reader.acquireLatestImage();
					if (image == null) {
						final String message = "CaptureActivityApi2 :: imageReaderOnImageAvailableListener :: onImageAvailable :: ERROR image is NULL !!!";
						AppLog.error(message);
						showControls();

					} else {
						// A JPEG Image has one plane holding the compressed bytes; they are copied
						// out before close(), after which the buffer can no longer be read.
						final ByteBuffer buf = image.getPlanes()[0].getBuffer();
						final byte[] bytes = new byte[buf.remaining()];
						buf.get(bytes);
						image.close();
						savePhoto(bytes);
					}
					// This closes the whole reader, not just the frame, and it runs on the
					// null-image path too.
					reader.close();
				}

			} catch (Exception e) {
				AppLog.logException(e, false);
			}

		}

	};

	public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
		// Left empty; the photo data arrives through onImageAvailableListener instead.
		@Override
		public void onCaptureCompleted(final CameraCaptureSession session, final CaptureRequest request, final TotalCaptureResult result) {
		}
	};

	//endregion

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initCameraPreview();
		initCaptureButtons();
	}

	//region capture button callbacks
	public final void initCaptureButtons() {

		final FrameLayout controlsLayout = findViewById(R.id.capture_controls);
		final ImageButton captureButton = findViewById(R.id.button_capture);
		final TextView actionText = findViewById(R.id.button_done);

		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				try {

					// The controls are hidden and captureEnabled is cleared before the request is
					// sent; in this file they return only on a failure path.
					hideControls();

					String.format("CaptureActivityApi2 :: capture :: %s", captureData.filePath);

					showCaptureAnimation();
					try {
						// This throws if the session or builder has not been configured yet. That
						// failure is caught below, and the controls are shown again.
						captureSession.capture(captureRequestBuilder.build(), captureCallback, backgroundHandler);
					} catch (CameraAccessException e) {
						AppLog.logException(e, false);
						showControls();
					} catch (Exception e) {
						AppLog.logException(e, false);
						showControls();
					}

				} catch (Exception e) {
					// Reached only if hiding the controls or starting the animation throws; the
					// controls are not shown again here.
					AppLog.logException(e, false);
				}
			}
		});

		actionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onDoneClicked();
			}
		});

		// Sets the starting state; the done text keeps the visibility the layout gives it.
		captureButton.setEnabled(true);
		actionText.setEnabled(true);
		controlsLayout.setVisibility(View.VISIBLE);
	}
	//endregion

	//region camera preview routines
	public final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {

			try {
				// If cameraCharacteristics is still null, the exception is logged below and no
				// session is made.
				final StreamConfigurationMap estreamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				final Size[] esizes = estreamConfigurationMap.getOutputSizes(ImageFormat.JPEG);

				// 1920x1080 is kept only when the camera lists no JPEG sizes. Otherwise the first
				// size listed wins, so a first entry of 4032x3024 gives a 4032x3024 reader.
				Size2 captureSize = Size2.parse("1920x1080");

				captureSize = new Size2(captureSize.width, captureSize.height);

				if (esizes.length > 0) {
					captureSize = new Size2(esizes[0].getWidth(), esizes[0].getHeight());
				}

				// The reader holds at most three images.
				imageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 3);

				imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

				final Size2 previewSize = getScreenSize();

				layoutPreview(captureSize, previewSize);

				final List<Surface> surfaces = Arrays.asList(holder.getSurface(), imageReader.getSurface());

				// If the surface appears before onOpened, cameraDevice is null here, the builder
				// stays null, and onOpened later calls this method again.
				captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
				// The still request targets both the reader and the preview; each target must also
				// be in the surfaces list given to createCaptureSession.
				captureRequestBuilder.addTarget(imageReader.getSurface());
				captureRequestBuilder.addTarget(holder.getSurface());

				captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
				// The auto-exposure mode is derived from the current flashMode when the builder is
				// created.
				captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, toAutoExposureMode(flashMode));

				// The session arrives asynchronously in captureSessionStateCallback on
				// backgroundHandler.
				cameraDevice.createCaptureSession(surfaces, captureSessionStateCallback, backgroundHandler);

			} catch (CameraAccessException e) {
				AppLog.logException(e, false);
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}

		@Override
		public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
		}

		@Override
		public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
			String.format("CaptureActivityApi2 :: surfaceHolderCallback :: surfaceChanged :: format: [%d] :: width: [%d] :: height: [%d]", format, width, height);
		}
	};

	public final CameraCaptureSession.StateCallback captureSessionStateCallback = new CameraCaptureSession.StateCallback() {

		@Override
		public void onConfigured(final CameraCaptureSession session) {

			// The session is stored before the repeating request, so the capture click and
			// applyFlashMode can use it even if that request fails.
			captureSession = session;

			try {
				// The repeating request is the TEMPLATE_PREVIEW request built in onOpened.
				session.setRepeatingRequest(captureRequest, null, null);

				final Size2 previewSize = getScreenSize();
				// The screen size is passed as both sizes to the three-argument layout overload.
				layoutPreview(previewSize, getScreenSize(), false);

			} catch (CameraAccessException e) {
				AppLog.logException(e, false);
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}

		@Override
		public void onConfigureFailed(final CameraCaptureSession session) {
			final String message = "CaptureActivityApi2 :: stateCallbackCameraCaptureSession :: onConfigureFailed";
			AppLog.error(message);
		}
	};

	public final CameraDevice.StateCallback cameraDeviceStateCallback = new CameraDevice.StateCallback() {

		@Override
		public void onOpened(final CameraDevice device) {

			// Stored first so surfaceCreated, which calls createCaptureRequest on it, can run.
			cameraDevice = device;

			try {

				// This local builder hides the field of the same name, so the still-capture
				// builder is left unchanged here.
				final CaptureRequest.Builder captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

				captureRequestBuilder.addTarget(surfaceView.getHolder().getSurface());

				captureRequest = captureRequestBuilder.build();

				// A surface created before the device opened got no session, so it is set up now
				// on the main thread, where surfaceCreated runs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final SurfaceHolder holder = surfaceView.getHolder();
						if (CaptureActivityApi2.this.captureRequestBuilder == null && holder.getSurface() != null && holder.getSurface().isValid()) {
							surfaceHolderCallback.surfaceCreated(holder);
						}
					}
				});

			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}

		@Override
		public void onDisconnected(final CameraDevice device) {

			try {
				// Closes the stored device and clears the field, so stopCamera skips it.
				cameraDevice.close();
				cameraDevice = null;
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}

		@Override
		public void onError(final CameraDevice device, final int error) {

			String message;

			// Known codes become their constant names and others become the number itself; for
			// example, an unlisted 9 logs error: [9] :: message: [9].
			switch (error) {
				case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
					message = "ERROR_CAMERA_DEVICE";
					break;
				case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
					message = "ERROR_CAMERA_DISABLED";
					break;
				case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
					message = "ERROR_CAMERA_IN_USE";
					break;
				case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
					message = "ERROR_CAMERA_SERVICE";
					break;
				case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
					message = "ERROR_MAX_CAMERAS_IN_USE";
					break;
				default:
					message = String.valueOf(error);
					break;
			}

			message = String.format("CaptureActivityApi2 :: stateCallbackCameraDevice :: onError :: error: [%d] :: message: [%s]", error, message);

			AppLog.error(message);

			try {
				cameraDevice.close();
				cameraDevice = null;
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
		}

	};

	//endregion

	//region camera preview
	public final void initCameraPreview() {

		try {

			// Kept in a field because onOpened reads its holder later, on the background thread.
			surfaceView = findViewById(R.id.camera_preview_surface);

			if (surfaceView == null) {
				final String message = "CaptureActivityApi2 :: initCameraPreview :: ERROR :: no surface!";
				AppLog.error(message);
				return;
			}

			final SurfaceHolder holder = surfaceView.getHolder();

			// Registered before the camera opens, so surfaceCreated can fire with no device yet;
			// onOpened covers that case.
			holder.addCallback(surfaceHolderCallback);

			// Must run before openCamera and before the image listener is registered, both of
			// which use backgroundHandler.
			initBackgroundThread();

			final CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

			if (cameraManager != null) {

				try {
					final String[] cameraIds = cameraManager.getCameraIdList();
					if (cameraIds != null) {

						// captureData.cameraId is an index into the id list, not an id string; an
						// index out of range is caught by the outer catch and no camera opens.
						final String cameraId = cameraIds[captureData.cameraId];

						cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);

						final StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
						final Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceHolder.class);

						if (sizes.length > 0) {
							// The preview holder is fixed to the first size the camera lists for
							// SurfaceHolder output.
							holder.setFixedSize(sizes[0].getWidth(), sizes[0].getHeight());
						}

						//noinspection MissingPermission
						cameraManager.openCamera(cameraId, cameraDeviceStateCallback, backgroundHandler);
					}

				} catch (CameraAccessException e) {
					AppLog.logException(e, false);
				}
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	public final void initBackgroundThread() {
		try {
			// Each call starts a new thread; backgroundHandler keeps only the latest one.
			final HandlerThread handlerThread = new HandlerThread("CaptureActivityApi2");
			handlerThread.start();
			backgroundHandler = new Handler(handlerThread.getLooper());
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	//endregion
}
