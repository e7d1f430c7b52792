package app.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/***
 * 
 * usage:
 * <code>
 * VideoRecorder recorder = new VideoRecorder(surfaceView, cameraHardware, outputPath);
 * <!-- setup the settings or use default settings -->
 * </code>
 */
public class VideoRecorder implements SurfaceHolder.Callback {
	public CameraHardware controller;
	public MediaRecorder recorder;
	public SurfaceView surfaceView;
	public SurfaceHolder holder;
	public String outputPath;
	public long startTime = 0;
	public long elapsedTime = 0;

	// settings:
	public int cameraProfile = -1;
	public int videoSource = CameraSettings.videoSource;
	public int audioSource = CameraSettings.audioSource;
	public int maxDuration = CameraSettings.maxDuration;
	public long maxFileSize = CameraSettings.maxFileSize;

	/**
	 * Creates the MediaRecorder and registers for surface callbacks straight away. The surface
	 * view must not be null.
	 */
	public VideoRecorder(SurfaceView surfaceView,
			CameraHardware cameraHardware, String outputPath) {
		String videoFilePath = CameraSettings.videoFilePath;

		this.surfaceView = surfaceView;
		controller = cameraHardware;
		this.outputPath = outputPath;
		init();
	}

	/***
	 * Takes the image and saves it directly into a file.
	 * 
	 * @param path
	 *            path where the new file will be saved.
	 * @param controller
	 *            the camera hardware used to take the picture
	 */
	public static void takePictureToFile(final String path,
			CameraHardware controller) {
		takePictureToFile(path, controller, null);
	}

	/***
	 * Takes the image and saves it directly into a file.
	 * 
	 * @param path
	 *            path where the new file will be saved.
	 * @param controller
	 *            the camera hardware used to take the picture
	 * @param callback
	 *            called when the job has been done
	 */
	@SuppressLint("NewApi")
	public static void takePictureToFile(final String path,
			CameraHardware controller, final Camera.PictureCallback callback) {

		// With a missing camera or an empty path, the method returns without calling the callback.
		if (controller == null || controller.getCamera() == null || path == null || path.isEmpty())
			return;

		controller.getCamera().takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				try {
					File pictureFile = new File(path);

					// The stream is closed and the preview restarted even if the write fails.
					FileOutputStream fos = new FileOutputStream(pictureFile);
					try {
						fos.write(data);
						fos.flush();
					} finally {
						try {
							fos.close();
						} finally {
							camera.startPreview();
						}
					}
				} catch (FileNotFoundException e) {
					AppLog.logException(e, false);
				} catch (Exception e) {
					AppLog.logException(e, false);
				} finally {
					// The caller's callback runs even when saving failed, and receives the same
					// bytes.
					if (callback != null) {
						callback.onPictureTaken(data, camera);
					}
				}
			}
		});
	}

	public MediaRecorder getRecorder() {
		return recorder;
	}

	@SuppressLint("NewApi")
	public final CamcorderProfile getCamcorderProfile() {
		CamcorderProfile myProfile = null;

		String myModel = null;

		// LOAD PROFILE BY TYPE

		// CAMCORDER PROFILE IS SELECTED
		if (cameraProfile >= 0) {
			// An explicit profile id that the device lacks falls through to the global quality,
			// then HIGH, then LOW.
			if (CamcorderProfile.hasProfile(cameraProfile)) {
				myProfile = CamcorderProfile.get(cameraProfile);
			}
		}
		// AUTO PROFILE SELECTION: -1
		else {
			myModel = controller.getDeviceModel();
		}

		if (myProfile == null
				&& CamcorderProfile
						.hasProfile(CameraSettings.cameraProfileQuality)) {
			myProfile = CamcorderProfile
					.get(CameraSettings.cameraProfileQuality);
		}
		// TEST QUALITY_HIGH PROFILE
		if (myProfile == null
				&& CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
			myProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		}
		// TEST QUALITY_LOW PROFILE
		if (myProfile == null
				&& CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
			myProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		}

		if (myProfile != null) {

			String myQualityName = String.valueOf(myProfile.quality);

			// Overwrites the profile with the shared settings. Rates and bitrates are set to zero,
			// so configureRecorder skips them and the recorder uses its own defaults.
			myProfile.fileFormat = CameraSettings.fileFormat;

			// audio parameters
			myProfile.audioBitRate = CameraSettings.ZERO_INT;
			myProfile.audioChannels = CameraSettings.ZERO_INT;
			myProfile.audioCodec = CameraSettings.audioCodec;
			myProfile.audioSampleRate = CameraSettings.ZERO_INT;

			// video parameters
			myProfile.videoBitRate = CameraSettings.ZERO_INT;
			myProfile.videoCodec = CameraSettings.videoCodec;
			myProfile.videoFrameRate = CameraSettings.ZERO_INT;
			myProfile.videoFrameHeight = CameraSettings.videoFrameHeight;
			myProfile.videoFrameWidth = CameraSettings.videoFrameWidth;
		}

		// AUTO-PROFILE SELECTED FOR MODEL
		if (myModel != null) {
			CamcorderProfile myModelProfile = CameraIntegration
					.getProfileForModel(myModel);
			if (myModelProfile != null) {
				myProfile = myModelProfile;
				// Applying profile quality
				CameraSettings.cameraProfileQuality = myProfile.quality;
			}

			if (myProfile != null) {
				String myModelQualityName = String.valueOf(myProfile.quality);
			}
		}
		return myProfile;
	}

	public long updateElapsedTime() {
		long myTime = System.currentTimeMillis();
		// Updates only while recording, after start() has set startTime; otherwise the last value
		// is kept.
		if (startTime > 0 && myTime > startTime && recorder != null) {
			elapsedTime = myTime - startTime;
		}
		return elapsedTime;
	}

	public long getElapsedSeconds() {

		updateElapsedTime();
		return TimeUnit.MILLISECONDS.toSeconds(elapsedTime);
	}

	@SuppressLint("NewApi")
	public final void init() {
		recorder = new MediaRecorder();
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/***
	 * Starts to record
	 * 
	 * @return true if the recording has started
	 */
	@SuppressLint("NewApi")
	public boolean start() {
		boolean myResult = false;

		// Reset before reuse. The camera must be unlocked before MediaRecorder can use it through
		// setCamera.
		if (recorder == null) {
			recorder = new MediaRecorder();
		}

		try {
			recorder.reset();
			controller.getCamera().unlock();
			configureRecorder();

			boolean myPrepared = true;
			try {
				recorder.prepare();
			} catch (IllegalStateException e) {
				AppLog.error("CameraRecorder :: start :: MediaRecorder:prepare :: IllegalStateException");
				AppLog.logException(e, false);
				myPrepared = false;
			} catch (IOException e) {
				AppLog.error("CameraRecorder :: start :: MediaRecorder:prepare :: IOException");
				AppLog.logException(e, false);
				myPrepared = false;
			}

			if (myPrepared) {
				recorder.start();
				startTime = System.currentTimeMillis();
				myResult = true;
			} else {
				// On failure, both the recorder and the camera controller are released, so a
				// camera must be supplied again before this instance can start again.
				releaseRecorder();
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
			releaseRecorder();
		}

		return myResult;
	}

	@SuppressLint("NewApi")
	public final void configureRecorder() {
		// The calls below follow MediaRecorder's required order: camera, then sources, then output
		// format, then encoders and sizes, then output file. prepare() comes afterwards.
		recorder.setCamera(controller.getCamera());

		recorder.setAudioSource(audioSource);
		recorder.setVideoSource(videoSource);

		CamcorderProfile myProfile = getCamcorderProfile();
		if (myProfile != null) {
			CameraSettings.logSettings();
		} else {
			AppLog.error("There is no CamcorderProfile. Using DEFAULT.");
		}

		if (myProfile != null) {
			recorder.setOutputFormat(myProfile.fileFormat);

			// Values of zero or less are skipped, so the recorder's own defaults apply.
			if (myProfile.audioCodec > 0) {
				recorder.setAudioEncoder(myProfile.audioCodec);
			}

			if (myProfile.audioChannels > 0) {
				recorder.setAudioChannels(myProfile.audioChannels);
			}

			if (myProfile.audioSampleRate > 0) {
				recorder.setAudioSamplingRate(myProfile.audioSampleRate);
			}

			if (myProfile.audioBitRate > 0) {
				recorder.setAudioEncodingBitRate(myProfile.audioBitRate);
			}

			if (myProfile.videoCodec > 0) {
				recorder.setVideoEncoder(myProfile.videoCodec);
			}

			if (myProfile.videoFrameRate > 0) {
				recorder.setVideoFrameRate(myProfile.videoFrameRate);
			}

			if (myProfile.videoBitRate > 0) {
				recorder.setVideoEncodingBitRate(myProfile.videoBitRate);
			}

			if (myProfile.videoFrameWidth > 0
					&& myProfile.videoFrameHeight > 0) {
				recorder.setVideoSize(myProfile.videoFrameWidth,
						myProfile.videoFrameHeight);
			}
		} else {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		}

		// maxDuration and maxFileSize default to zero, which MediaRecorder treats as no limit.
		recorder.setMaxDuration(maxDuration);
		recorder.setMaxFileSize(maxFileSize);

		recorder.setPreviewDisplay(holder.getSurface());

		recorder.setOutputFile(outputPath);

		MediaRecorder.OnInfoListener myOnInfoListener = new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {

				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
					AppLog.error("MAX_FILESIZE_REACHED. There is no more space available. Video recording is stopped now.");

					onRecordingError();
				}
			}
		};
		recorder.setOnInfoListener(myOnInfoListener);

		MediaRecorder.OnErrorListener myOnErrorListener = new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				AppLog.error("CameraRecorder :: initMediaRecorder :: OnErrorListener :: "
						+ "what:[" + what + "] :: extra:[" + extra + "]");

				onRecordingError();
			}
		};
		recorder.setOnErrorListener(myOnErrorListener);
	}

	/**
	 * Calling stop() when nothing is recording throws; that is caught so reset/release still run.
	 * The finally nulls the field, and start() creates a new recorder when needed.
	 */
	public final void releaseRecorder() {
		try {
			if (recorder != null) {
				// check how much recorder was working.
				updateElapsedTime();
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					AppLog.logException(e, false);
				}
				recorder.reset();
				recorder.release();
			}

			// Releasing the controller here means a camera must be supplied again after any stop
			// or error.
			controller.release();
		} catch (Exception e) {
			AppLog.logException(e, false);
		} finally {
			recorder = null;
		}
	}

	@SuppressWarnings("deprecation")
	public final void setHolderType() {
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/***
	 * Define which profile will use to capture video.
	 * 
	 * @param cameraProfile
	 *            the selected profile
	 */
	public void setCameraProfile(int cameraProfile) {
		this.cameraProfile = cameraProfile;
	}

	public void onRecordingError() {
		releaseRecorder();
	}

	public void savePicture(String path) {
		VideoRecorder.takePictureToFile(path, controller, null);
	}
}
