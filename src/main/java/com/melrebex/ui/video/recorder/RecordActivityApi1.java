/*
 * Implements the recorder on the android.hardware.Camera API. onCreate calls setupCamera, which
 * copies quality settings into CameraSettings statics, sizes the preview, opens the camera, starts
 * the preview and adds torch, zoom and gesture handling. When the start sound completes, the
 * preview is released and a VideoRecorder takes over the same surface and camera; stopRecording
 * later releases preview, recorder and camera in that order. When orientation checking is enabled,
 * accelerometer events feed an OrientationHelper. The zoom button and the pinch gesture share
 * zoomLevel.
 */
package com.melrebex.ui.video.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.CameraHardware;
import app.camera.CameraPreview;
import app.camera.CameraSettings;
import app.camera.VideoRecorder;
import app.info3.AppInfo;
import app.util.Size2;
import com.melrebex.camera2.tools.OrientationHelper;
import com.melrebex.camera2.video.CameraResources;
import com.melrebex.diagnostics.AppLog;

import location.LocationReporter;

import org.json.JSONObject;

public class RecordActivityApi1 extends RecordActivity implements View.OnTouchListener, SensorEventListener, ScaleGestureDetector.OnScaleGestureListener {

	public CameraHardware cameraController = null;
	public CameraPreview previewHelper;
	public VideoRecorder recorder;
	public SensorManager accelerometerSensorManager;
	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;

	/**
	 * Upper zoom index. The label reads "2x" only at exactly this value and "1x" otherwise.
	 */
	public static final int MAX_ZOOM = 10;
	public int zoomLevel = 0;

	public OrientationHelper orientationHelper;
	public boolean isOrientationEnabled = false;

	@Override
	public void onStartSoundCompleted() {
		try {
			// The preview is released before the recorder is built on the same surface and camera.
			releasePreview();
			recorder = new VideoRecorder((SurfaceView) findViewById(RecorderResources.Id.preview_surface), cameraController, settings.quality.videoFilePath);
			boolean started = recorder.start();
			if (started) {
				// A false start shows a toast and exits with -101, while a thrown exception exits
				// through exitOnFailure with -12.
				startCountdown();
			} else {
				Toast.makeText(RecordActivityApi1.this, RecorderResources.Strings.camera_unavailable, Toast.LENGTH_LONG).show();
				exitWithCode(-101);
			}

			// The torch is reapplied after the recorder starts when the controller has it enabled.
			if (cameraController.isTorchEnabled()) {
				torchOn();
			}
		} catch (Exception ex) {
			AppLog.logException(ex, false);
			exitOnFailure();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the layout and runs loadParameters, so the settings and views used
		// below exist.
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new SingleTapListener());
		initCamera();
		isOrientationEnabled = loadOrientationSetting();
		if (isOrientationEnabled) {
			initSensors();
			orientationHelper.dismiss(true);
		}

		// Hides the controls; setupCamera also skips zoom and gesture setup when hideControls is
		// set.
		if (settings.hideControls) {
			findViewById(RecorderResources.Id.controls_bar).setVisibility(View.GONE);
			findViewById(RecorderResources.Id.zoom_button).setVisibility(View.GONE);
			findViewById(RecorderResources.Id.switch_camera_button).setVisibility(View.GONE);
		}
	}

	public static CameraHardware getCameraController(RecordActivityApi1 activity) {
		return activity.cameraController;
	}

	/**
	 * Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports taps as handled,
	 * which sends them into the bookmark branch of onTouch.
	 */
	public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

	}

	@Override
	public boolean isVideoStabilisationSupported() {
		if (cameraController != null) {
			// Reports whether video stabilization is on in the camera parameters.
			return  cameraController.isVideoStabilized();
		}
		return false;
	}


	@Override
	public void stopOrientationTracking() {
		if (isOrientationEnabled) {
			orientationHelper.reset();
		}
	}

	@Override
	public void torchOn() {
		if (cameraController != null) {
			cameraController.setFlashMode("torch");
		}
	}

	@Override
	public void torchOff() {
		if (cameraController != null) {
			cameraController.setFlashMode("off");
		}
	}

	@Override
	public boolean isTorchSupported() {
		if (cameraController != null) {
			return cameraController.isFlashOn();
		}
		return false;
	}

	/**
	 * Disables the flash before release, then nulls the field so repeat calls and the torch
	 * methods become no-ops.
	 */
	public final void releaseCamera() {
		if (cameraController != null) {
			cameraController.disableFlash(this);
			cameraController.release();
			cameraController = null;
		}
	}

	public final void releasePreview() {
		if (previewHelper != null) {
			previewHelper.stopPreview();
			previewHelper = null;
		}
	}

	/**
	 * Calls the recorder's onRecordingError before dropping the reference; a null recorder is
	 * skipped.
	 */
	public final void releaseRecorder() {
		if (recorder != null) {
			recorder.onRecordingError();
			recorder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		zoomLevel = 0;
		// The sensor manager is set only when initSensors ran, so this check covers disabled
		// orientation.
		if (accelerometerSensorManager != null) {
			accelerometerSensorManager.unregisterListener(this);
		}
	}

	public final boolean openCamera(int cameraId) {
		boolean result = true;
		// The controller is assigned even when no camera opened. In that case it returns false
		// without configuring anything.
		cameraController = new CameraHardware(cameraId);
		Camera camera = cameraController.getCamera();
		if (camera == null) {
			result = false;
		} else {
			JSONObject info = cameraController.getCameraInfo();
			// Once open, the camera info is reported and torch, autofocus, last known location and
			// flash torch are applied before the preview starts.
			reportRecordingData(info);
			cameraController.setTorchEnabled(settings.torchEnabled);
			cameraController.setAutoFocus(true);
			LocationReporter locationReporter = new LocationReporter(this);
			cameraController.setLocation(locationReporter.getBestLastLocation());
			cameraController.enableFlashTorch(this);
		}
		return result;
	}

	public final void startPreview() {
		previewHelper = new CameraPreview((SurfaceView) findViewById(RecorderResources.Id.preview_surface), cameraController);
		previewHelper.init();
	}

	public void initGestures() {
		View preview = findViewById(RecorderResources.Id.touch_area);
		preview.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(this, this);
	}

	public void initCamera() {
		setupCamera(settings.cameraId);
	}

	@Override
	public void stopRecording() {
		// Sets recorderCleaned, then releases preview, recorder and camera in that order.
		recorderCleaned = true;
		releasePreview();
		releaseRecorder();
		releaseCamera();
	}

	public void setupCamera(int cameraId) {
		// CameraSettings statics and the preview layout are set before the camera opens. An open
		// failure shows a toast, exits with -101 and returns before any preview starts.
		applyCameraParams();
		try {
			updatePreviewSize();
			if (!openCamera(cameraId)) {
				Toast.makeText(RecordActivityApi1.this, getResources().getString(RecorderResources.Strings.camera_unavailable), Toast.LENGTH_LONG).show();
				exitWithCode(-101);
				return;
			}
			startPreview();

			initTorchButton();
			initTorchIcon();

			showOverlay();
			// Zoom UI and pinch gestures are installed only when the camera supports zoom and
			// controls are shown.
			if (cameraController.isZoomSupported() && !settings.hideControls) {
				initZoomButton();
				initGestures();
			}

		} catch (Exception ex) {
			AppLog.logException(ex, false);
			exitOnFailure();
		}
	}

	public final void applyCameraParams() {
		CameraSettings.applyVideoQuality(settings.quality.videoQuality);
		CameraSettings.videoFilePath = settings.quality.videoFilePath;
		CameraSettings.audioBitRate = settings.quality.audioBitRate;
		CameraSettings.videoBitRate = settings.quality.videoBitRate;
		CameraSettings.videoCodec = settings.quality.videoCodec;
		CameraSettings.videoFrameRate = settings.quality.videoFrameRate;
		CameraSettings.videoFrameHeight = settings.quality.videoSize.height;
		CameraSettings.videoFrameWidth = settings.quality.videoSize.width;
		CameraSettings.cameraProfileQuality = settings.quality.cameraProfile;
	}

	public void initZoomButton() {
		final TextView zoomButton = findViewById(RecorderResources.Id.zoom_button);
		zoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between 0 and MAX_ZOOM. Any other level, such as 4 left by a pinch,
				// jumps to 10 and shows "2x".
				int zoom = (zoomLevel == MAX_ZOOM) ? 0 : MAX_ZOOM;
				zoomLevel = zoom;
				String text = (zoomLevel == MAX_ZOOM) ? "2x" : "1x";
				zoomButton.setText(text);
				cameraController.setZoom(zoomLevel);

			}
		});

		zoomButton.setVisibility(View.VISIBLE);

	}

	public void initSensors() {
		// The accelerometer is registered at normal delay when a sensor manager exists. The
		// OrientationHelper is created either way.
		accelerometerSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		if (accelerometerSensorManager != null) {
			Sensor accelerometer = accelerometerSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			accelerometerSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}

		orientationHelper = new OrientationHelper(this, findViewById(RecorderResources.Id.orientation_warning), findViewById(CameraResources.Id.orientation_icon));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Every event goes to handleSensorEvent; only accelerometer events also reach the
		// OrientationHelper.
		handleSensorEvent(event);
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			orientationHelper.handleSensorEvent(event);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A tap returns false unless the app label contains a fixed substring; otherwise it is
		// passed to onBookmarkTouch and then to super.onTouchEvent. Other touches go to the scale
		// detector.
		if (gestureDetector.onTouchEvent(event)) {
			AppInfo appInfo = new AppInfo(this);
			if (!appInfo.getAppLabel().contains("Bodyshop")) {
				return false;
			}
			onBookmarkTouch(view, event);
		} else if (scaleDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public final boolean loadOrientationSetting() {
		boolean result = true;
		SharedPreferences preferences = getSharedPreferences(getResources().getString(RecorderResources.Strings.prefs_name), Context.MODE_PRIVATE);
		String key = getResources().getString(RecorderResources.Strings.pref_orientation_check);
		// A stored preference wins. Without one, the default is whether the app label contains a
		// fixed substring.
		if (preferences.contains(key)) {
			result = preferences.getBoolean(key, false);
		} else {
			result = new AppInfo(this).getAppLabel().contains("Web");
		}

		return result;
	}

	public final void updatePreviewSize() {
		// Fits the configured video size into the full physical screen size.
		Size2 realSize = getRealScreenSize();
		layoutPreview(settings.quality.videoSize, realSize);
	}

	@Override
	public void showCameraApiToast() {
		Toast.makeText(getApplicationContext(), "Camera API1", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (detector != null) {
			// Each in-progress callback moves zoom by one step, clamped to 0..MAX_ZOOM. Example:
			// at level 10, spreading gives 11, which is clamped back to 10. A factor of exactly 1
			// changes nothing.
			if (!detector.isInProgress()) {
				return false;
			}
			try {
				float scale = detector.getScaleFactor();

				if (scale == 1) {
					return true;
				}

				int newZoom = zoomLevel;
				if (scale > 1) {
					newZoom++;
				} else {
					newZoom--;
				}

				newZoom = Math.max(newZoom, 0);
				newZoom = Math.min(newZoom, MAX_ZOOM);
				String text = (newZoom == MAX_ZOOM) ? "2x" : "1x";
				TextView zoomButton = findViewById(RecorderResources.Id.zoom_button);
				zoomButton.setText(text);
				cameraController.setZoom(newZoom);
				zoomLevel = newZoom;
				return true;

			} catch (Exception ex) {
				AppLog.logException(ex, false);
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

}
