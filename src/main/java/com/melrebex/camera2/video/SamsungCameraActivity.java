/*
 * Runs a full-screen camera2 video recording screen. It reads recording options from session
 * settings and intent extras, opens the chosen camera, shows a preview on a TextureView and
 * records through a MediaRecorder surface into the session folder, then returns the options as
 * JSON in the activity result. onCreate loads the options. onResume starts a background handler
 * thread, collects fixed-frame-rate size profiles, builds the views and opens the camera; the open
 * callback and the texture-available callback both try to create the preview session. A record tap
 * may pass through an audio countdown and a timed stop; state, builder, session and static zoom
 * fields are shared across the UI thread, the camera thread and Handler runnables.
 */
package com.melrebex.camera2.video;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import video.processing.MotionDetector;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.melrebex.camera2.tools.OrientationHelper;
import com.melrebex.camera2.photo.util.AutoFitTextureView;
import com.melrebex.system.tools.ZypeApplication;

import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Movie;

import app.info3.AppInfo;

import com.coremedia.iso.IsoFile;

import location.LocationReporter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melrebex.diagnostics.AppLog;

import app.video.BookmarkList;
import app.video.VideoFrameTools;
import app.video.VideoQuality;

import app.session.SessionTools;

import app.util.FileRemover;
import app.util.FileUtils;
import app.util.ScaleUtils;
import app.util.Size2;

import app.video2.MediaUtils;
import app.video2.ShakeDetector;

import camera.CameraConstants;
import camera.RecorderResult;
import camera.VideoProfile;
import camera.VideoProfileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SamsungCameraActivity extends Activity
        implements SensorEventListener, ShakeDetector.OnShakeListener,  ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    public static final String CONFIG_START_PATH = "config/start";

    // Logging
    public static final String LOG_TAG = "Sample_ConstrainedHSV";
    /**
     * Static player shared by the countdown sound and the level alert sound. playSound creates one
     * only while this is null, and its completion listener clears it again. The exit dialog stops
     * it only when mediaPlayerPlaying is set.
     */
    public static MediaPlayer mediaPlayer;

    // Interfaces
    public enum CameraState {IDLE, PREVIEW, RECORD_VIDEO, STOP_RECORD, CLOSING, CANCELLED}

    // Classes
    public static class SizeComparator implements Comparator<Size> {
        /**
         * Orders sizes by pixel area. 1920x1080 (2,073,600) against 1280x720 (921,600) gives 1.
         * Different shapes with equal area, such as 1600x900 and 1200x1200 (both 1,440,000),
         * compare as 0.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Copies a JPEG Image's bytes into an array and decodes them to a Bitmap on whatever thread
     * runs it. It then posts the bitmap to the given ImageView's UI thread. The Image is closed
     * only inside that posted runnable, after the bitmap is set, so its slot in the reader stays
     * taken until then.
     */
    public static class ImageSaver implements Runnable {
        public final Image image;

        public final File photoFile;
        public final ImageView imageView;

        public ImageSaver( Image image, File photofile, ImageView imageView )
        {
            this.image = image;
            this.photoFile = photofile;
            this.imageView = imageView;
        }
        @Override
        public void run()
        {
            try {
                // A JPEG image has a single plane holding the whole compressed file. The buffer's
                // capacity is taken as the data length, so the full buffer is copied and passed to
                // BitmapFactory.
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int bufferSize = buffer.capacity();
                byte[] bytes = new byte[bufferSize];
                buffer.get( bytes );
                // decodeByteArray returns null for data it cannot decode, and that null is then
                // set on the view as is.
                Bitmap bitmap = BitmapFactory.decodeByteArray( bytes, 0, bufferSize, null );
                // View.post runs the lambda on the UI thread, where setImageBitmap may be called.
                // Closing the Image in the same lambda ties its release to the moment the frame is
                // shown.
                imageView.post( () -> {
                    imageView.setImageBitmap( bitmap );
                    image.close();
                } );
            } catch( Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Variables
    public CameraState state = CameraState.IDLE;
    /**
     * Active pixel array of the open camera, kept static so it outlives the instance. onResume
     * clears it and openCamera reloads it. setZoom reads its width and height to build the crop,
     * so setZoom needs openCamera to have run first.
     */
    public static Rect sensorArraySize = null;
    public static final int REQUEST_CODE_CAMERA = 1;

    public CameraDevice cameraDevice;
    public CameraManager cameraManager;
    public CameraCharacteristics cameraCharacteristics;
    public Size previewSize;
    public Size pictureSize;
    public String cameraId;
    /**
     * Set only in a session's onConfigured and cleared by closeCamera. Every repeating-request
     * method either checks it or needs it to be live.
     */
    public CameraCaptureSession captureSession;
    /**
     * Single builder shared by preview, zoom, torch, stabilization and focus. Each change is
     * written into it and a new request is built from it, so earlier settings persist across
     * rebuilds until createPreviewSession replaces the builder.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    /**
     * Request built right after stabilization was switched on. captureWithFocus prefers it over a
     * fresh build when restoring the repeating preview, and it is kept across sessions.
     */
    public CaptureRequest stabilizedRequest;
    /**
     * MediaRecorder's input surface. createPreviewSession reads it after prepareRecorder, because
     * the recorder exposes its surface only once prepared.
     */
    public Surface recorderSurface;
    public CaptureRequest previewRequest;
    /**
     * Pairs of recorder size and fixed frame-rate range for the current camera.
     * initCameraCharacteristics rebuilds the list, and initViews picks videoConfig from it.
     */
    public List<VideoProfile> supportedSizes = new ArrayList<>();

    /**
     * Created anew in each openCamera and released by closeCamera. startRecording does nothing
     * while it is null.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Null when no profile matches the requested size and frame rate. In that case onResume does
     * not open the camera and configureTransform does nothing.
     */
    public VideoProfile videoConfig;               // зависимая переменная от extra
    /**
     * Options returned to the caller as JSON. loadSessionSettings fills in defaults,
     * readIntentExtras overwrites them key by key, and UI actions later change the camera id and
     * the done flag.
     */
    public RecorderResult recordingOptions = null;

    /**
     * Thread whose looper serves camera callbacks, capture results and image reads. A new one
     * replaces it on each resume and on each camera flip.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    /**
     * Lock with one permit. openCamera takes it and the device callbacks release it; closeCamera
     * takes it as well. Closing therefore waits until an open attempt in progress has reported
     * back.
     */
    public Semaphore cameraOpenCloseLock = new Semaphore(1);

    public ServerConfig settings;
    /**
     * Wanted torch state. startPreviewRepeat turns it into FLASH_MODE_TORCH or FLASH_MODE_OFF each
     * time it reissues the preview.
     */
    public boolean torchEnabled;
    /**
     * Gate for the record button. It is false during the countdown, during a timed recording and
     * for three seconds after startTimer starts the elapsed timer.
     */
    public boolean controlsEnabled = true;
    /**
     * When set, guideline texts replace the record label, and the exit dialog keeps the
     * application session alive.
     */
    public boolean shotlistEnabled = false;
    public String guidelineTitle;
    public String guidelineText;

    /**
     * Created in initSensors. While it reports alerting, a record tap plays the alert sound
     * instead of recording.
     */
    public OrientationHelper levelOverlay;
    /**
     * Set at the end of startRecording. stopRecording ignores a stop that is not a cancel when it
     * comes less than 1000 ms after this time.
     */
    public long lastActionMillis;      // while tapping fast several times on Record - prevent quick video stopping
    /**
     * Set by prepareRecorder and cleared by stopRecording. A record tap starts recording only
     * while it is false.
     */
    public boolean recording;
    public TextView recordLabel;

    public String sessionFolderName;
    /**
     * Start of the on-screen timer in epoch milliseconds. 0 means no timer has started yet, and
     * onTouch then adds no bookmark.
     */
    public long timerStartMillis = 0L;

    // Orientation of the camera sensor
    public Integer sensorOrientation;
    public Integer lensFacing;
    public Integer hardwareLevel;
    /**
     * Filled by the static block below. getJpegOrientation adds the looked-up value, the sensor
     * orientation and 270, then takes the result modulo 360.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    /**
     * JPEG reader whose surface joins the session only in exterior mode. captureStill writes
     * stills into it.
     */
    public ImageReader imageReader;
    /**
     * Static zoom factor between 1 and MAX_ZOOM. It survives across instances until onDestroy
     * resets it to 1, and startRecording applies it again to the new recording builder.
     */
    public static float zoomLevel = 1.0f;
    public String absolutePathExtra;
    /**
     * These three flags are reloaded from preferences on each resume. soundEnabled makes the
     * countdown reset the level overlay.
     */
    public boolean soundEnabled = false;
    public boolean volumeKeyEnabled = false;
    public boolean autoFocusEnabled = false;
    public boolean stopRequested = false;

    /**
     * Passed to the permission helper in openCamera. Only CAMERA is checked directly there, before
     * the device is opened.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Last crop computed by setZoom, kept static. onResume clears it.
     */
    public static Rect cropRegion = null;
    /**
     * Current step of the focus-then-capture sequence. triggerAutoFocus, triggerPrecapture and
     * captureWithFocus set it, and captureCallback advances it.
     */
    public int focusPhase = FOCUS_PHASE_NONE;
    static {
        ORIENTATIONS.append( Surface.ROTATION_0, 90 );
        ORIENTATIONS.append( Surface.ROTATION_90, 0 );
        ORIENTATIONS.append( Surface.ROTATION_180, 270 );
        ORIENTATIONS.append( Surface.ROTATION_270, 180 );
    }

    /**
     * Upper zoom bound for setZoom and for pinching. The zoom button appears only if the camera
     * reports at least this much digital zoom, and it toggles between 1 and this value.
     */
    public static final float MAX_ZOOM = 2f;
    /**
     * Records whether the level indicator is shown, so the show and hide animations start once per
     * change and not on every sensor event.
     */
    public boolean indicatorVisible = false;
    /**
     * Set by triggerUiAction before a programmatic click. The click handlers check these flags
     * before trackEvent and clear them.
     */
    public boolean zoomRequested = false;
    public boolean flashRequested = false;
    public boolean flipRequested = false;
    /**
     * True while the countdown sound is playing. The exit dialog stops the shared player only
     * then.
     */
    public boolean mediaPlayerPlaying = false;

    // UI controls
    public Button doneButton;
    public TextView timerText;
    public ImageButton flashButton;
    public Button flipButton;
    public Button recordButton;
    public TextView countdownText;
    public Animation flashOnAnimation;
    public Animation flashOffAnimation;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation recordStartAnimation;
    public Animation pulseAnimation;
    public View controlsView;
    public ImageView zoomIndicator;
    public ImageView focusIndicator;
    public View guidelineContainer;
    public TextView guidelineTitleView;
    public TextView guidelineTextView;

    public boolean flashAvailable;     // availibility of flash supported
    /**
     * Phases of the still-capture sequence. NONE is idle. AF waits for autofocus to lock,
     * PRECAPTURE waits for exposure precapture to start, and AE_WAIT waits for it to end. LOCKED
     * means the still has been requested.
     */
    public static final int FOCUS_PHASE_NONE = 0;
    public static final int FOCUS_PHASE_AF = 1;
    public static final int FOCUS_PHASE_PRECAPTURE = 2;
    public static final int FOCUS_PHASE_AE_WAIT = 3;
    public static final int FOCUS_PHASE_LOCKED = 4;

    public static Rect previewRect = null;
    /**
     * Receives accelerometer events in onSensorChanged and calls onShake back on this activity.
     */
    public ShakeDetector accelerometerTracker;
    /**
     * Recreated on each onResume. It gives the level test for rotation-vector events, and
     * startRecording activates it.
     */
    public MotionDetector motionDetector;
    public SensorManager sensorManager;
    /**
     * Created once, enabled on resume and disabled on pause. It writes orientationDegrees.
     */
    public OrientationEventListener orientationListener;
    /**
     * Set after a touch-focus repeating request is issued. captureCallback clears it when a
     * capture completes or fails.
     */
    public boolean awaitingFocus;
    public GestureDetector tapDetector;
    public ScaleGestureDetector scaleDetector;
    public View touchFocusView;
    public Handler messageHandler;
    /**
     * Seconds left on a timed recording; -1 or 0 means no limit. onResume loads it from the
     * options, and delayRunnable counts it down and stops the recording at zero.
     */
    public int delayedStartSeconds = -1;
    /**
     * Bookmarks collected by taps during recording. saveSessionBookmarks merges the saved file
     * into this list and writes it back.
     */
    public BookmarkList metadataList = new BookmarkList();
    /**
     * Callback for focus and still-capture requests, and for the repeating request while touch
     * focus runs. Partial results drive the focus-phase machine, and completed captures reset the
     * AF trigger.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        // Advances focusPhase from a partial result. In AF, a missing AF state captures at once; a
        // locked AF state captures if exposure is converged or unreported, otherwise it starts
        // precapture. In PRECAPTURE it moves on once AE reports precapture, flash required or
        // nothing. In AE_WAIT it captures once AE leaves precapture. NONE and LOCKED ignore
        // results, so captureStill runs once per sequence.
        private void handleResult(CaptureResult result)
        {
            switch (focusPhase) {
                case FOCUS_PHASE_AF: {
                    final Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // A device that reports no AF state cannot be waited on, so the still is taken
                    // straight away.
                    if (afState == null) {
                        focusPhase = FOCUS_PHASE_LOCKED;
                        captureStill();
                        break;
                    }
                    // Both locked results end the wait, including NOT_FOCUSED_LOCKED, so a scene
                    // that cannot be focused still produces a picture.
                    if ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState) ||
                            (CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState)) {
                        final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if ((aeState == null) ||
                                (aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED)) {
                            focusPhase = FOCUS_PHASE_LOCKED;
                            captureStill();
                        }
                        else {
                            triggerPrecapture();
                        }
                    }
                    break;
                }
                case FOCUS_PHASE_PRECAPTURE: {
                    final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if ((aeState == null) ||
                            (aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE) ||
                            (aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED)) {
                        focusPhase = FOCUS_PHASE_AE_WAIT;
                    }
                    break;
                }
                // Exposure metering runs until the state leaves PRECAPTURE. Any other value, such
                // as CONVERGED, lets the still be taken.
                case FOCUS_PHASE_AE_WAIT: {
                    final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if ((aeState == null) ||
                            (aeState != CaptureRequest.CONTROL_AE_STATE_PRECAPTURE)) {
                        focusPhase = FOCUS_PHASE_LOCKED;
                        captureStill();
                    }
                    break;
                }
            }
        }

        // Runs on backgroundHandler when a capture completes. It clears awaitingFocus and reissues
        // the repeating preview without an AF trigger.
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            awaitingFocus = false;

            // Of these three sets only the last stays in the builder. The trigger key is left
            // null, so the rebuilt repeating request does not start a new focus on every frame.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);

            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);

            // This repeating request also reports to captureCallback. Each of its completed frames
            // therefore comes back here and reissues it in turn.
            try {
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                // After this, the camera will go back to the normal state of preview.
            } catch (CameraAccessException ignored) {
            }
        }
        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure)
        {
            super.onCaptureFailed(session, request, failure);
            awaitingFocus = false;
        }
        // Only partial results reach handleResult, so focus phases advance as partial metadata
        // arrives.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult)
        {
            handleResult( partialResult );
        }
    };

    public Handler uiHandler = new Handler();
    /**
     * Wraps triggerAutoFocus so it can be posted to a Handler.
     */
    public Runnable triggerFocusRunnable = new Runnable() {
        @Override
        public void run() {
            triggerAutoFocus();
        }
    };

    /**
     * Registered on backgroundHandler by setupImageReader. Each image is acquired at once and
     * handed to an ImageSaver queued on the same background thread, which shows the decoded frame
     * in focusIndicator.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable( ImageReader reader )
                {
                    backgroundHandler.post( new ImageSaver(reader.acquireNextImage(), photoFile, focusIndicator));
                }
            };

    /**
     * Used both to check permissions and to match a size and frame rate against supportedSizes.
     */
    public VideoProfileHelper permissionHelper = new VideoProfileHelper();

    public AutoFitTextureView textureView = null;
    /**
     * Device orientation snapped to a multiple of 90 by the orientation listener.
     * getDisplayOrientation reads it.
     */
    public int orientationDegrees = 0;
    public File photoFile;

    /**
     * Loads settings and default options from the session and checks the session folder. Intent
     * extras then override the options, and cameraId is derived from them. finish() does not end
     * this method, so the extras are still read after a failed session check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_samsung_camera);
        // Create the messaging handler
        messageHandler = new Handler((Handler.Callback) message -> {
            message.getData();
            return true;
        });

        // Keep the screen on while this activity is visible.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // The shake detector calls back onShake on this activity.
        accelerometerTracker = new ShakeDetector();
        accelerometerTracker.setListener(this);

        try {
            // Load settings
            ConfigurationManager configManager = new ConfigurationManager( this );
            settings = configManager.getGeneralSettings();

            // Create the session folder if it does not exist
            ZypeApplication application = (ZypeApplication) getApplication();
            // An empty request token means there is no active session to record into, so the
            // activity finishes.
            if( application.getRequestToken().isEmpty() ) {
                AppLog.error("RecordActivity :: onCreate :: empty session id.");
                finish();
            }
            else {
                String sessionFolderName = application.getSessionFolder();
                File sessionFolder = new File(sessionFolderName);
                // The result of mkdirs is not used; the exists and canWrite check that follows
                // decides whether the folder is usable.
                if (!sessionFolder.exists()) {
                    sessionFolder.mkdirs();
                }
                if (!sessionFolder.exists() || !sessionFolder.canWrite()) {
                    AppLog.error("RecordActivity :: onCreate :: session folder does not exist or cannot write to it.");
                    finish();
                } else {
                    // Low storage only shows a warning. The dialog does not finish the activity,
                    // so recording is still possible.
                    if (MediaUtils.isLowSpace(sessionFolderName)) {
                        String message = getResources().getString(R.string.low_storage_warning);
                        showAlert(message, false);
                    }
                    // Runs only once the folder is known to be writable. It replaces
                    // recordingOptions with session defaults, which readIntentExtras then
                    // overrides.
                    loadSessionSettings();
                }
            }
        } catch( Exception e) {
            AppLog.logException(e,false);
        }

        // Read intent extras
        readIntentExtras();
        absolutePathExtra = getIntent().getStringExtra("absolutePath");
        // Relies on readIntentExtras having created recordingOptions. The numeric id becomes the
        // string form CameraManager uses, e.g. 1 becomes "1".
        cameraId = Integer.toString(recordingOptions.cameraId);
        recording = false;

    }

    /**
     * Opens the finished MP4 with the mp4parser library and checks the first time-to-sample entry
     * of each track. A first delta above 10000, in the track's timescale units, is replaced by
     * 3000. If any track changed, the movie is rebuilt from the parsed tracks with the same matrix
     * and written over the original path. It returns true on every path, including a missing or
     * unparsable file.
     */
    public boolean correctVideoTimestamps() {
        FileDataSourceImpl dataSource;
        try {
            dataSource = new FileDataSourceImpl(recordingOptions.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dataSource = null;
            return true;
        }
        IsoFile movie = null;
        try {
            Log.d("SAMSUNG BUG", "before");
            movie = new IsoFile(dataSource);
            Log.d("SAMSUNG BUG", "after");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                dataSource.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return true;
        }

        List<TrackBox> trackBoxes = movie.getMovieBox().getBoxes(TrackBox.class);
        boolean error = false;
        for (TrackBox trackBox : trackBoxes) {
            // Precondition: each track has at least one time-to-sample entry. Only the first
            // entry, which covers the opening samples, is examined.
            TimeToSampleBox.Entry firstEntry = trackBox.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries().get(0);
            // Detect if first sample is a problem and fix it in isoFile
            if (firstEntry.getDelta() > 10000) {
                // For example, a first delta of 25000 becomes 3000 and sets the flag, while a
                // delta of exactly 10000 is left alone.
                firstEntry.setDelta(3000);
                error = true;
            }
        }
        if (error) {
            Log.d("gpinterviewandroid", "Sample error! correcting...");
            Movie t = new Movie();
            for (TrackBox trackBox : trackBoxes) {
                // Each track is named after the data source's string with its track id in
                // brackets. Its samples are still read through dataSource.
                t.addTrack(new Mp4TrackImpl( dataSource.toString() + "["
                        + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            }
            // Copying the movie header matrix keeps the display rotation that the recorder stored.
            t.setMatrix(movie.getMovieBox().getMovieHeaderBox().getMatrix());

            Container out = new DefaultMp4Builder().build(t);

            //delete file first!
            new File(recordingOptions.filePath).delete();
            //write the corrected video file
            FileChannel fc = null;
            try {
                // dataSource stays open until after the write. The samples that writeContainer
                // pulls from it still come from the original data, even though that path was just
                // deleted and reused.
                fc = new RandomAccessFile(recordingOptions.filePath, "rw").getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                try {
                    out.writeContainer(fc);
                } finally {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("gpinterviewandroid", "Finished correcting raw video");
        }
        // The source is closed last because the rebuilt container reads sample data from it while
        // it is written.
        try {
            dataSource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Synchronized with startRecording and setState. A user stop within 1000 ms of the last start
     * is ignored: with lastActionMillis at 10,000, a stop at 10,600 does nothing while one at
     * 11,000 proceeds. A cancelled stop skips that check, leaves MediaRecorder unstopped and does
     * not finish; onPause uses it that way.
     */
    public final synchronized void stopRecording( boolean cancelled )
    {
        if (cancelled || System.currentTimeMillis() - lastActionMillis >= 1000) {
            setState( CameraState.STOP_RECORD );
            recording = false;
            controlsView.clearAnimation();
            recordButton.clearAnimation();
            recordButton.setAlpha( 1.0f );
            controlsView.setAlpha( 1.0f );
            // Bookmarks are saved on both cancelled and normal stops.
            saveSessionBookmarks();

            if (!cancelled) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded. The exception is logged, and the activity still finishes with
                    // RESULT_OK.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    AppLog.logException(e, false);
                    e.printStackTrace();
                }
            }

            if (!cancelled) {
                // Timestamps are rewritten only when Build.MANUFACTURER equals the constant in
                // CameraConstants. This happens before the result and checksum are produced.
                if ( isSamsungDevice()) {
                    correctVideoTimestamps();
                }
                finishWithResult( recordingOptions, Activity.RESULT_OK );
            }
        }
    }

    /**
     * Copies recognised extras into recordingOptions, creating a fresh RecorderResult when none
     * was loaded. Any exception finishes the activity
     * with RESULT_FIRST_USER.
     */
    public void readIntentExtras()
    {
        try {
            // loadSessionSettings has normally created this already. After a failed session check
            // it is still null, so the defaults come from a bare RecorderResult.
            if (recordingOptions == null) {
                recordingOptions = new RecorderResult(null);
            }
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("record_video_file_path")) {
                    recordingOptions.filePath = extras.getString("record_video_file_path");
                    String.valueOf(recordingOptions.filePath);
                }
                if (extras.containsKey("record_video_session_folder_path")) {
                    recordingOptions.sessionFolderPath = extras.getString("record_video_session_folder_path");
                    String.valueOf(recordingOptions.sessionFolderPath);
                }
                if (extras.containsKey("record_video_bookmarks_file_path")) {
                    recordingOptions.bookmarksFilePath = extras.getString("record_video_bookmarks_file_path");
                    String.valueOf(recordingOptions.bookmarksFilePath);
                }
                // The camera id is read before quality because VideoQuality.fromString takes it.
                // -1 means the camera last saved by the flip button, or 0 if none was saved.
                if (extras.containsKey("record_video_camera_id")) {
                    recordingOptions.cameraId = extras.getInt("record_video_camera_id");
                    if (recordingOptions.cameraId == -1) {
                        recordingOptions.cameraId = getSavedCameraId();
                    }
                    String.valueOf(recordingOptions.cameraId);
                }
                if (extras.containsKey("record_video_logo_flag")) {
                    recordingOptions.logoFlag = extras.getBoolean("record_video_logo_flag");
                    String.valueOf(recordingOptions.logoFlag);
                }

                // An unknown quality string falls back to a fixed default profile name. The
                // profile gets a copy of filePath as it stands at this point.
                if (extras.containsKey("record_video_quality")) {
                    recordingOptions.quality = VideoQuality.fromString(extras.getString("record_video_quality"), recordingOptions.cameraId);
                    if (recordingOptions.quality == null) {
                        recordingOptions.quality = VideoQuality.fromString("720p_1.2Mb_30fps", recordingOptions.cameraId);
                    }
                    String.valueOf(recordingOptions.quality);
                    recordingOptions.quality.videoFilePath = recordingOptions.filePath;
                    recordingOptions.quality.videoQuality = recordingOptions.quality.toString();
                }
                if (extras.containsKey("record_video_view_header")) {
                    recordingOptions.viewHeader = extras.getString("record_video_view_header");
                    String.valueOf(recordingOptions.viewHeader);
                }
                if (extras.containsKey("record_video_view_info")) {
                    recordingOptions.viewInfo = extras.getString("record_video_view_info");
                    String.valueOf(recordingOptions.viewInfo);
                }
                if (extras.containsKey("record_video_view_header_visible_flag")) {
                    recordingOptions.viewHeaderVisible = extras.getBoolean("record_video_view_header_visible_flag");
                    String.valueOf(recordingOptions.viewHeaderVisible);
                }
                if (extras.containsKey("record_video_view_info_visible_flag")) {
                    recordingOptions.viewInfoVisible = extras.getBoolean("record_video_view_info_visible_flag");
                    String.valueOf(recordingOptions.viewInfoVisible);
                }
                if (extras.containsKey("record_video_view_screen_mode")) {
                    recordingOptions.screenMode = ScaleUtils.ScaleMode.fromName(extras.getString("record_video_view_screen_mode"));
                    String.valueOf(recordingOptions.screenMode);
                }
                if (extras.containsKey("record_video_camera_torch_flag")) {
                    recordingOptions.torchOn = extras.getBoolean("record_video_camera_torch_flag");
                    String.valueOf(recordingOptions.torchOn);
                }
                if (extras.containsKey("record_video_camera_countdown_flag")) {
                    recordingOptions.countdownEnabled = extras.getBoolean("record_video_camera_countdown_flag");
                    String.valueOf(recordingOptions.countdownEnabled);
                }
                if (extras.containsKey("record_video_bookmarking_flag")) {
                    recordingOptions.bookmarkingEnabled = extras.getBoolean("record_video_bookmarking_flag");
                    String.valueOf(recordingOptions.bookmarkingEnabled);
                }
                if (extras.containsKey("record_video_multipart_flag")) {
                    recordingOptions.multipart = extras.getBoolean("record_video_multipart_flag");
                    String.valueOf(recordingOptions.multipart);
                }
                if (extras.containsKey("record_video_counter")) {
                    recordingOptions.counter = extras.getInt("record_video_counter");
                    String.valueOf(recordingOptions.counter);
                }
                if (extras.containsKey("videos_duration_sum")) {
                    recordingOptions.videosDurationSum = extras.getInt("videos_duration_sum");
                    String.valueOf(recordingOptions.videosDurationSum);
                }
                if (extras.containsKey("record_video_shotlist_enabled_tag")) {
                    shotlistEnabled = extras.getBoolean("record_video_shotlist_enabled_tag");
                }
                if (extras.containsKey("record_video_guideline_instructions_title_tag")) {
                    guidelineTitle = extras.getString("record_video_guideline_instructions_title_tag");
                }
                if (extras.containsKey("record_video_guideline_instructions_text_tag")) {
                    guidelineText = extras.getString("record_video_guideline_instructions_text_tag");
                }
                if (extras.containsKey("record_video_camera_switch_enabled")) {
                    recordingOptions.active = extras.getBoolean("record_video_camera_switch_enabled");
                }
                // This extra fills selectedCamera, which onResume then uses as delayedStartSeconds
                // for a timed recording.
                if (extras.containsKey("record_video_record_ac_timeout")) {
                    recordingOptions.selectedCamera = extras.getInt("record_video_record_ac_timeout");
                }
                // The extra's presence alone turns exterior mode on; its value is not read.
                if (extras.containsKey("record_video_exterior_enabled")) {
                    recordingOptions.exteriorEnabled = true;
                }
            }
        } catch (Exception e) {
            // Any failure while reading extras ends the activity with RESULT_FIRST_USER and
            // whatever options were read so far.
            AppLog.logException(e, false);
            finishWithResult(recordingOptions, Activity.RESULT_FIRST_USER);
        }
    }

    /**
     * Switches stabilization on in previewRequestBuilder and in the current session, preferring
     * optical. When the lens lists OIS ON, that mode is applied and the digital video mode is left
     * alone. The built request is kept in stabilizedRequest. Whenever that request carries a
     * video-stabilization value, the return value becomes whether that value is ON. An exception
     * returns the flag as computed so far.
     */
    public boolean isVideoStabilisationSupported()
    {
        boolean isVideoStabilisationSupported = false;
        try
        {
            if (cameraCharacteristics != null) {
                int[] oisModes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                if (oisModes != null) {
                    String.format("SamsungCameraActivity :: isVideoStabilisationSupported :: Number of available Optical Video Stabilization modes: [%d]", oisModes.length);

                    for (int currentOisModeIndex = 0, numOfModes = oisModes.length; currentOisModeIndex < numOfModes; ++currentOisModeIndex) {
                        int currentOisMode = oisModes[currentOisModeIndex];
                        String modeLabel = "unknown";

                        switch (currentOisMode) {
                            case CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF:
                                modeLabel = "LENS_OPTICAL_STABILIZATION_MODE_OFF";
                                break;

                            case CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON:
                                modeLabel = "LENS_OPTICAL_STABILIZATION_MODE_ON";
                                break;
                        }
                        String.format("** [%d] - [%s]", currentOisMode, modeLabel);

                        if (currentOisMode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                            // The guard applies stabilization only for the first ON mode found.
                            if (!isVideoStabilisationSupported) {
                                try {
                                    previewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                                    stabilizedRequest = previewRequestBuilder.build();
                                    if (captureSession != null) {
                                        // This request has no callback. In onConfigured,
                                        // startPreviewRepeat runs right after and reissues the
                                        // builder, now carrying this mode, with repeatingCallback.
                                        captureSession.setRepeatingRequest(stabilizedRequest, null, null);
                                    }
                                } catch (Exception error) {
                                    AppLog.logException(error, false);
                                }
                            }
                            isVideoStabilisationSupported = true;
                        }
                    }
                }

                int[] videoModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                String.format("SamsungCameraActivity :: isVideoStabilisationSupported :: Number of available Video Stabilization modes: [%d]", videoModes.length);
                for (int currentVideoModeIndex = 0, numOfModes = videoModes.length; currentVideoModeIndex < numOfModes; ++currentVideoModeIndex) {
                    int currentVideoMode = videoModes[currentVideoModeIndex];
                    String modeLabel = "unknown";

                    switch (currentVideoMode) {
                        case CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF:
                            modeLabel = "CONTROL_VIDEO_STABILIZATION_MODE_OFF";
                            break;

                        case CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON:
                            modeLabel = "CONTROL_VIDEO_STABILIZATION_MODE_ON";
                            break;
                    }
                    String.format("** [%d] - [%s]", currentVideoMode, modeLabel);

                    if (currentVideoMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                        // Skipped when optical stabilization was already applied above.
                        if (!isVideoStabilisationSupported) {
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                                stabilizedRequest = previewRequestBuilder.build();
                                if (captureSession != null) {
                                    captureSession.setRepeatingRequest(stabilizedRequest, null, null);
                                }
                            } catch (Exception error) {
                                AppLog.logException(error, false);
                            }
                        }
                        isVideoStabilisationSupported = true;
                    }
                }
            }

            // Reads back what the request actually carries. The crop region and OIS values are
            // only formatted; the video mode decides the result.
            if (stabilizedRequest != null) {
                try {
                    CaptureRequest.Key<Integer> videoStabilizationModeKey = CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE;
                    if (videoStabilizationModeKey != null) {
                        Integer videoStabilizationMode = stabilizedRequest.get(videoStabilizationModeKey);
                        if (videoStabilizationMode != null) {
                            String.format(">> [%d] - [%s]", videoStabilizationMode, "CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE");
                            isVideoStabilisationSupported = videoStabilizationMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON;
                        }
                    }

                    CaptureRequest.Key<Integer> lensOisModeKey = CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE;
                    if (lensOisModeKey != null) {
                        Integer lensOisMode = stabilizedRequest.get(lensOisModeKey);
                        if (lensOisMode != null) {
                            String.format(">> [%d] - [%s]", lensOisMode, "CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE");
                        }
                    }

                    CaptureRequest.Key<Rect> scalerCropRegionKey = CaptureRequest.SCALER_CROP_REGION;
                    if (scalerCropRegionKey != null) {
                        Rect scalerCropRegion = stabilizedRequest.get(scalerCropRegionKey);
                        if (scalerCropRegion != null) {
                            String.format(">> [%s] - [%s]", scalerCropRegion.toShortString(), "CaptureRequest.SCALER_CROP_REGION");
                        }
                    }

                } catch (Exception error) {
                    AppLog.logException(error, true);
                }

            }
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
        String.format("SamsungCameraActivity :: isVideoStabilisationSupported :: [%b] :: END", isVideoStabilisationSupported);

        return isVideoStabilisationSupported;
    }

    /**
     * Resets zoom state and the background thread, then sets up in a fixed order. Characteristics
     * come before initViews, which matches videoConfig against supportedSizes. initViews comes
     * before openCamera, which needs previewSize and the texture listener. initSensors runs last
     * and creates levelOverlay for the dismiss call. If initCameraCharacteristics returns false,
     * nothing after the orientation listener runs.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        motionDetector = new MotionDetector(this);
        tapDetector = new GestureDetector(this, new TapGestureListener());
        cropRegion = null;
        sensorArraySize = null;
        // Stopping before starting leaves a single background thread. setState(IDLE) has no effect
        // once the state is CANCELLED.
        stopBackgroundThread();
        setState( CameraState.IDLE );
        startBackgroundThread();

        setOrientationListener(true);
        if (!initCameraCharacteristics()) {
            return;
        }
        initViews();
        // Without a matching profile the camera stays closed. previewSize must be set before
        // openCamera because createPreviewSession sizes the texture buffer from it.
        if (videoConfig != null) {
            previewSize = videoConfig.size;
            openCamera();
        }

        soundEnabled = isSoundEnabled();
        volumeKeyEnabled = isCameraKeyEnabled();
        autoFocusEnabled = isAutoFocusEnabled();
        initSensors();
        levelOverlay.dismiss(true);

        // A value above zero makes this a timed recording, and the timer shows the limit before
        // the start: 90 shows 01:30.
        delayedStartSeconds = recordingOptions.selectedCamera;
        if (delayedStartSeconds > 0) {
            timerText.setText(formatDuration(delayedStartSeconds));
        }
    }

    /**
     * Returns the camera's maximum digital zoom, or 0 when the characteristics or the key are
     * missing. Since 0 is below MAX_ZOOM, the zoom button then stays hidden.
     */
    public float getMaxZoom()
    {
        if (cameraCharacteristics != null) {
            Float value = cameraCharacteristics.get( CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM );
            if (value != null) {
                return value;
            }
        }
        return 0.0f;
    }

    /**
     * Pinch zoom is off in exterior mode. Otherwise any reported maximum above 0 enables it, even
     * one below MAX_ZOOM, because setZoom caps the value at MAX_ZOOM anyway.
     */
    public boolean supportsZoom() {
        if (recordingOptions.exteriorEnabled) {
            return false;
        }
        try {
            if (cameraCharacteristics != null) {
                Float value = cameraCharacteristics.get( CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM );
                if (value != null) {
                    return value > 0.0f;
                }
            }
        }
        catch( NullPointerException e )
        {
        }
        return false;
    }

    /**
     * Looks up and wires every control, chooses videoConfig from supportedSizes, and installs the
     * TextureView listener that sets the transform and creates the preview session. It must run
     * after initCameraCharacteristics and after recordingOptions is filled. It runs again on each
     * resume, replacing listeners and animations.
     */
    public final void initViews()
    {
        // Make the focus indicator invisible
        focusIndicator = findViewById(R.id.focus_indicator);
        focusIndicator.setImageAlpha(0);

        // Initialize the zoom button state
        final TextView zoomButton = findViewById(R.id.zoom_button);
        // The 1x/2x toggle appears only when the camera can reach MAX_ZOOM. Any level other than 2
        // jumps to 2, so 1.4 after a pinch becomes 2; a level of 2 drops back to 1.
        if (getMaxZoom() >= MAX_ZOOM ) {
            zoomButton.setVisibility( View.VISIBLE );
            zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!zoomRequested) {
                        trackEvent("Pzoom");
                    }
                    float zoom;

                    if (zoomLevel == MAX_ZOOM) {
                        zoom = 1.0f;
                    }
                    else {
                        zoom = MAX_ZOOM;
                    }
                    String text = (zoom == MAX_ZOOM) ? "2x" : "1x";
                    zoomButton.setText(text);
                    setZoom(zoom);
                    zoomRequested = false;
                }
            } );
        }
        // The pinch area and its ScaleGestureDetector are set up only here. onTouch can therefore
        // rely on scaleDetector being set whenever it is called.
        if (supportsZoom()) {
            // Setup zoom controls
            View zoomView = findViewById(R.id.zoom_area);
            zoomView.setOnTouchListener(this);
            scaleDetector = new ScaleGestureDetector(this, this);
        }
        else {
            // This also hides a toggle made visible above, so exterior mode never shows it.
            zoomButton.setVisibility( View.GONE );
        }
        // Setup animations
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        recordStartAnimation = AnimationUtils.loadAnimation(this, R.anim.record_start);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        flashOnAnimation = AnimationUtils.loadAnimation(this, R.anim.flash_on);
        flashOffAnimation = AnimationUtils.loadAnimation(this, R.anim.flash_off);

        zoomIndicator = findViewById(R.id.zoom_indicator);

        // Setup Done button
        doneButton = findViewById(R.id.done_button);

        // Done closes the camera before finishing, so the result carries done set to true.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCamera();
                recordingOptions.done = true;
                finishWithResult(recordingOptions, Activity.RESULT_OK);
            }
        });

        // Done stays hidden unless the playback flag is on and counter is at least 2. A counter of
        // 0 or 1 hides it.
        if (!ZypeApplication.isPlaybackFlag() || recordingOptions.counter < 2) {
            doneButton.setVisibility(View.INVISIBLE);
        }
        // Setup timer
        countdownText = findViewById(R.id.countdown_text);
        countdownText.setVisibility(View.INVISIBLE);
        timerText = findViewById(R.id.timer_text);
        timerText.setText("00:00");
        timerText.setBackground(getDrawable(R.drawable.timer_background));

        // Setup the recording labels
        recordLabel = findViewById(R.id.record_label);
        // In shot-list mode, guideline texts replace the record label. A null or empty title or
        // text hides its own view.
        if (shotlistEnabled) {
            guidelineContainer  = findViewById(R.id.guideline_container);
            guidelineContainer.setVisibility(View.VISIBLE);
            recordLabel.setVisibility(View.GONE);
            guidelineTitleView  = findViewById(R.id.guideline_title);
            if (guidelineTitle != null && !guidelineTitle.isEmpty()) {
                guidelineTitleView.setText(guidelineTitle);
            }
            else {
                guidelineTitleView.setVisibility(View.GONE);
            }
            guidelineTextView  = findViewById(R.id.guideline_text);
            if (guidelineText != null && !guidelineText.isEmpty()) {
                guidelineTextView.setText(guidelineText);
            }
            else {
                guidelineTextView.setVisibility(View.GONE);
            }
        }
        else if (!((ZypeApplication) getApplication()).isEspressoPresent()) {
            // When isEspressoPresent() is true, the label gets no fade-in.
            recordLabel.setAnimation(fadeInAnimation);
        }
        // Setup controls
        controlsView = findViewById(R.id.controls_view);

        // Setup camera
        videoConfig = permissionHelper.findMatchingProfile(supportedSizes, toSize(recordingOptions.quality.videoSize), recordingOptions.quality.videoFrameRate);
        // When no profile matches the requested size and frame rate, the activity finishes
        // cancelled and the session ends. Setup continues below, and onResume skips openCamera
        // because videoConfig is null.
        if (videoConfig == null) {
            AppLog.error("SamsungCameraActivity :: no suitable video size available");
            showAlert("No suitable video size available", false);
            finishWithResult(recordingOptions, Activity.RESULT_CANCELED);
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            clearSessionFlag();

        }
        setupRecordButton();
        setupFlipButton();
        setupFlashButton();

        // Check for torch
        torchEnabled = recordingOptions.torchOn;
        // The torch starts in the state the options request, and the icon follows it.
        flashButton.setImageDrawable(torchEnabled
                ? getResources().getDrawable(R.drawable.ic_torch_on, null)
                : getResources().getDrawable(R.drawable.ic_torch_off, null));
        flashAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // Only camera "0" gets a flash button, shown when the device has the flash feature. Any
        // other id hides it.
        if (cameraId.equals("0")) {
            updateFlashButtonVisibility();
        }
        else {
            hideFlashButton();
        }
        textureView = findViewById(R.id.texture_view);
        // openCamera's onOpened and this availability callback both call createPreviewSession.
        // Each call returns early until both the device and the texture exist, so whichever
        // happens last creates the session.
        textureView.setSurfaceTextureListener(
                new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height )
                    {
                        configureTransform( width, height );
                        createPreviewSession( false );
                    }
                    @Override
                    public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height )
                    {
                        configureTransform( width, height );
                    }
                    @Override
                    public void onSurfaceTextureUpdated( SurfaceTexture surface ) {
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    @Override
                    public boolean onSurfaceTextureDestroyed( SurfaceTexture surface )
                    {
                        return true;
                    }
                }
        );
        readSettingsFlag();
        // The camera-switch extra and exterior mode each hide the flip button; exterior mode hides
        // flash too.
        if (!recordingOptions.active) {
            hideFlipButton();
        }
        if (recordingOptions.exteriorEnabled) {
            hideFlipButton();
            hideFlashButton();
        }
    }

    /**
     * Picks a recorder size for cameraId through chooseVideoSize, falling back to "0" when the id
     * is unset. Access errors, missing data and an empty size list return null. A null
     * configuration map throws a RuntimeException to the caller.
     */
    public Size getVideoSizeForCamera() {
        if (cameraId == null || cameraId.isEmpty()) {
            // Default to back camera if there is an error
            cameraId = "0";
        }
        try {
            CameraManager cameraManager = (CameraManager)this.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            return chooseVideoSize( map.getOutputSizes( MediaRecorder.class ) );
        } catch (CameraAccessException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a crop centered on the sensor for a zoom factor. Example for 4000x3000 at 1.5:
     * 4000/1.5 gives 2666, plus 128 is 2794, minus (2794 & 3) = 2 is 2792, minus 128 is 2664. The
     * height gives 2000. The rect is (668, 500, 3332, 2500). Adding and removing 128 does not
     * change the rounding, since 128 is a multiple of 4.
     */
    public static Rect computeCropRegion( float scale, int sensorWidth, int sensorHeight )
    {
        // Round the crop size down to a multiple of 4
        int cropWidth = (int) (sensorWidth / scale) + 64 * 2;
        int cropHeight = (int) (sensorHeight / scale) + 64 * 2;
        int witdthCorrectment = cropWidth - (cropWidth & 3);
        int heightCorrectment = cropHeight - (cropHeight & 3);
        int cropW = witdthCorrectment - 64 * 2;
        int cropH = heightCorrectment - 64 * 2;
        return new Rect( 0 + (sensorWidth - cropW) / 2, 0 + (sensorHeight - cropH) / 2,
                (sensorWidth + cropW) / 2,(sensorHeight + cropH) / 2 );
    }

    /**
     * Returns the first size, in the given order, whose width equals height*16/9 in integer math
     * and whose height is at most 1080. 1920x1080 (1080*16/9 = 1920) or 1280x720 qualify, while
     * 3840x2160 is skipped for its height. With no such size the first entry is returned, and an
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    public static Size chooseVideoSize( Size[] choices )
    {
        for (Size size : choices) {
            if (size.getWidth() == size.getHeight() * 16 / 9 && size.getHeight() <= 1080) {
                return size;
            }
        }
        if (choices.length>0) {
            return choices[0];
        }
        else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Both accessors return the same static zoomLevel.
     */
    public static float getZoomValue() { return zoomLevel; }

    public static float getZoomLevel()
    {
        return zoomLevel;
    }

    /**
     * Starts tap-to-focus only on the finger-down event and only when the auto-focus preference is
     * on. It returns true for every event, so the touch area consumes all of them.
     */
    private boolean onPreviewTouch( View view, View touchedView, MotionEvent event )
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN && autoFocusEnabled) {
            focusAtPoint( event, view );
        }
        return true;
    }

    /**
     * Builds a new TEMPLATE_RECORD builder and session. For preview, the targets are the texture
     * surface plus the JPEG reader in exterior mode. For recording, it first prepares
     * MediaRecorder and adds its input surface, plus the reader in exterior mode. Creating a
     * session closes any earlier one on the device. A prepare failure is caught here, and then no
     * session is created.
     */
    @SuppressLint( "ClickableViewAccessibility" )
    public final void createPreviewSession( final boolean recording )
    {
        // cameraManager is null between closeCamera and the next initCameraCharacteristics, so
        // this also skips a closed camera.
        if ((cameraDevice == null) || (cameraManager == null) || !textureView.isAvailable()) {
            return;
        }
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizing the texture buffer to previewSize makes the camera stream match videoConfig's
            // size.
            texture.setDefaultBufferSize( previewSize.getWidth(), previewSize.getHeight() );

            Surface previewSurface = new Surface( texture );
            previewRequestBuilder = cameraDevice.createCaptureRequest( CameraDevice.TEMPLATE_RECORD );
            // The focus mode depends on the auto-focus preference.
            previewRequestBuilder.set( CaptureRequest.CONTROL_AF_MODE,
                    autoFocusEnabled ? CaptureRequest.CONTROL_AF_MODE_AUTO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            previewRequestBuilder.addTarget( previewSurface );

            List<Surface> surfaces = Collections.singletonList(previewSurface);
            // The reader is created here only if openCamera's setupImageReader has not run. Its
            // surface must be in the session for captureStill to target it.
            if (recordingOptions.exteriorEnabled) {
                if (imageReader == null) {
                    setupImageReader();
                }
                surfaces = Arrays.asList(previewSurface, imageReader.getSurface());
            }
            if (recording) {
                // Set FPS range
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, videoConfig.fpsRange);

                // prepare must run before getSurface, because MediaRecorder exposes its input
                // surface only once prepared.
                prepareRecorder();

                recorderSurface = mediaRecorder.getSurface();
                previewRequestBuilder.addTarget( recorderSurface );
                surfaces = Arrays.asList( previewSurface, recorderSurface );
                if (recordingOptions.exteriorEnabled) {
                    surfaces = Arrays.asList(previewSurface, recorderSurface, imageReader.getSurface());
                }
            }
            CameraCaptureSession.StateCallback stateCallback;
            Handler handler;
            // The recording variant leaves the state at RECORD_VIDEO, which startRecording has
            // already set. The preview variant moves it to PREVIEW, the only state in which a
            // record tap starts recording.
            if (recording) {
                stateCallback = new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured( @NonNull CameraCaptureSession session )
                    {
                        // A session configured after onPause has begun is not stored or started.
                        if (getState() == CameraState.CLOSING) {
                            return;
                        }
                        captureSession = session;
                        // Stabilization is written into the builder before startPreviewRepeat
                        // builds the repeating request from it, so the final request keeps it.
                        isVideoStabilisationSupported();
                        startPreviewRepeat();
                    }

                    @Override
                    public void onConfigureFailed( @NonNull CameraCaptureSession session )
                    {
                        if (getState() == CameraState.CLOSING) {
                            return;
                        }
                        String message = "Fail to create camera capture session.";
                        showAlert( message, true );
                    }
                };
                handler = backgroundHandler;
            }
            else {
                stateCallback = new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured( @NonNull CameraCaptureSession session )
                    {
                        if (getState() == CameraState.CLOSING) {
                            return;
                        }
                        captureSession = session;
                        isVideoStabilisationSupported();
                        startPreviewRepeat();
                        setState( CameraState.PREVIEW );
                    }

                    @Override
                    public void onConfigureFailed( @NonNull CameraCaptureSession session )
                    {
                        if (getState() == CameraState.CLOSING) {
                            return;
                        }
                        String message = "Fail to create camera capture session.";
                        showAlert( message, true );
                     }
                };
                handler = backgroundHandler;
            }
            cameraDevice.createCaptureSession( surfaces, stateCallback, handler );
            // The touch listener is attached again each time a session is requested.
            final View view = findViewById(R.id.preview_touch_area);
            view.setOnTouchListener((View v, MotionEvent event) -> onPreviewTouch( view, v, event ));

        } catch( CameraAccessException | IOException e) {
            e.printStackTrace();
        }
    }

    public final synchronized CameraState getState()
    {
        return state;
    }

    /**
     * CANCELLED is final: once it is set, no later call changes the state. The normal flow is IDLE
     * on resume, PREVIEW when a preview session is configured, RECORD_VIDEO in startRecording,
     * STOP_RECORD in stopRecording and CLOSING in onPause.
     */
    public final synchronized void setState( CameraState value )
    {
        if (getState() != CameraState.CANCELLED) {
            state = value;
        }
    }

    /**
     * Writes the flash mode into the shared builder and reissues the repeating request without a
     * callback. With no builder or no session it changes nothing. The value stays in the builder
     * until startPreviewRepeat overwrites it from torchEnabled.
     */
    public final void setTorchMode( int torchMode )
    {
        try {
            if ((previewRequestBuilder != null) && (captureSession != null)) {
                previewRequestBuilder.set( CaptureRequest.FLASH_MODE, torchMode );
                CaptureRequest request = previewRequestBuilder.build();
                captureSession.setRepeatingRequest( request, null, null);
            }
            else
            {
                String message = String.format("SamsungCameraActivity :: setTorchMode :: NULL :: [mPreviewBuilder: %b] :: [mCameraSession: %b]",
                        (previewRequestBuilder == null),
                        (captureSession == null)
                );
            }
        } catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    /**
     * Ends the application-level session. Called on a cancelled exit outside shot-list mode and
     * when no video size matches.
     */
    public void clearSessionFlag()
    {
        ((ZypeApplication) getApplication() ).endSession(true);
    }

    /**
     * Values below 1 reset zoomLevel to 1 and return without touching the crop, so the previous
     * crop stays in the builder. Values above MAX_ZOOM are capped: 2.5 becomes 2 and a half-size
     * centered crop is applied. sensorArraySize must already have been loaded by openCamera.
     */
    public void setZoom( float value )
    {
        // Ensure that the zoom level is in range.
        if (value < 1.0f) {
            zoomLevel = 1.0f;
            return;
        }
        if (value > MAX_ZOOM) {
            value = MAX_ZOOM;
        }
        zoomLevel = value;
        cropRegion = computeCropRegion( value, sensorArraySize.width(), sensorArraySize.height() );
        if (previewRequestBuilder != null) {
            previewRequestBuilder.set( CaptureRequest.SCALER_CROP_REGION, cropRegion );
            updateRepeatingRequest();
        }
    }

    /**
     * Back never leaves the screen directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    /**
     * On confirmation it turns the torch off, stops a countdown sound and ends the session unless
     * shot-list mode is on. It then resets the recorder, marks the state CANCELLED, runs onPause
     * and finishes cancelled. Setting CANCELLED first keeps onPause from changing the state to
     * CLOSING and makes startRecording refuse to run. An exception is logged.
     */
    public void showExitDialog()
    {
        String message = getResources().getString( R.string.exit_recording_message );
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable( true )
                .setMessage( message )
                .setNegativeButton( R.string.cancel, null )
                .setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                        try {
                            setTorchMode( CaptureRequest.FLASH_MODE_OFF );
                            if (mediaPlayerPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                            }
                            if (!shotlistEnabled){
                                clearSessionFlag();
                            }
                            // reset returns MediaRecorder to its idle state without calling stop.
                            mediaRecorder.reset();
                            setState( CameraState.CANCELLED );
                            onPause();
                            finishWithResult(recordingOptions, Activity.RESULT_CANCELED );
                         } catch (Exception error) {
                            AppLog.logException(error, false);
                        }
                    }
                } );
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * zoomLevel is static, so it is reset here for the next instance. The torch-off call changes
     * nothing once closeCamera has cleared the session.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        zoomLevel = 1.0f;
        try {
            setTorchMode( CaptureRequest.FLASH_MODE_OFF );
        } catch( NullPointerException e ) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Tears down in order. The torch goes off while the session still exists, then sensors are
     * unregistered. A running recording is stopped as cancelled, with no stop call and no result.
     * The state becomes CLOSING so late camera callbacks return early, and then the thread and the
     * camera close. The timer, countdown and delay runnables are removed, and the JPEG reader is
     * closed.
     */
    @Override
    public void onPause()
    {
        setTorchMode( CaptureRequest.FLASH_MODE_OFF );
        sensorManager.unregisterListener(this);
        if (getState() == CameraState.RECORD_VIDEO) {
            stopRecording( true );
        }
        setState( CameraState.CLOSING );
        setOrientationListener( false );
        stopBackgroundThread();
        closeCamera();
        timerHandler.removeCallbacks(timerRunnable);
        countdownHandler.removeCallbacks(countdownRunnable);
        delayHandler.removeCallbacks(delayRunnable);
        if (imageReader != null) {
            imageReader.close();
        }
        super.onPause();
   }

    /**
     * Clicks toggle torchEnabled and its icon only when the device has a flash. flashRequested is
     * cleared only when the torch is switched off.
     */
    public final void setupFlashButton()
    {
        flashButton = findViewById(R.id.flash_button);
        flashButton.setFocusable(false);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashAvailable) {
                    if (torchEnabled) {
                        if (!flashRequested) {
                            trackEvent("Pflash");
                        }
                        flashRequested = false;
                        torchEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_torch_off, null));
                    } else {
                        torchEnabled = true;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_torch_on, null));
                    }
                    // The torch change takes effect only when startPreviewRepeat reissues the
                    // repeating request with the new flash mode, once the session exists.
                    if (captureSession != null) startPreviewRepeat();
                }
            }
        });

    }
    /**
     * Turns a named action (flash, flip, video or zoom) into a click on the matching button, so it
     * runs the same handler as a touch. Unknown names do nothing. The flash, flip and zoom flags
     * mark the click as programmatic, and the handlers then skip trackEvent.
     */
    public final void triggerUiAction(String action)
    {
        int viewId;
        if (action.contentEquals("flash")) {
            viewId = R.id.flash_button;
            flashRequested = true;
        }
        else if (action.contentEquals("flip")) {
            viewId = R.id.flip_button;
            flipRequested = true;
        }
        else if (action.contentEquals("video")) {
            viewId = R.id.record_button;
        }
        else if (action.contentEquals("zoom")) {
            viewId = R.id.zoom_button;
            zoomRequested = true;
        }
        else {
            return;
        }
        View view = findViewById( viewId );
        view.callOnClick();
    }
    /**
     * Toggles between camera "0" and "1" based on the current cameraId and saves the choice. It
     * then restarts the camera: stop the thread, close, start a new thread, reload characteristics
     * and reopen. The flash button shows only when switching to "0". Any other id keeps the same
     * camera and just reopens it.
     */
    public final void setupFlipButton()
    {
        flipButton = findViewById(R.id.flip_button);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flipRequested) {
                    trackEvent( "Pswitch" );
                }
                flipRequested = false;
                if (cameraId.equals("1")) {
                    updateFlashButtonVisibility();
                    recordingOptions.cameraId = Integer.parseInt("0");
                } else if (cameraId.equals("0")) {
                    hideFlashButton();
                    recordingOptions.cameraId = Integer.parseInt("1");
                }
                saveCameraId(recordingOptions.cameraId);
                stopBackgroundThread();
                closeCamera();
                startBackgroundThread();
                if (!initCameraCharacteristics()) {
                    return;
                }
                openCamera();
            }
        });
    }
    /**
     * Re-enables the record button 3000 ms after the call and fades the controls in. Until then a
     * stop tap is ignored.
     */
    public final void showControlsAfterDelay()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlsEnabled = true;
                controlsView.startAnimation(fadeInAnimation);
          }
        }, 3000);
    }

    // Sets up the record button and its click handling
    public final void setupRecordButton()
    {
        recordButton = findViewById(R.id.record_button);
        recordButton.setEnabled( true );
        // With the volume-key option on, gaining focus counts as a press and clicks the record
        // button.
        recordButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && volumeKeyEnabled) {
                    recordButton.callOnClick();
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the level overlay reports alerting, taps only play the alert sound and
                // never start or stop recording.
                if (levelOverlay != null && levelOverlay.alerting) {
                    playSound();
                }
                else if ((getState() == CameraState.PREVIEW) && !recording && controlsEnabled) {
                    // When isEspressoPresent() is true, the UI changes, countdown and timer are
                    // skipped, and recording starts directly.
                    if (!((ZypeApplication) getApplication()).isEspressoPresent()) {
                        controlsEnabled = false;
                        recordLabel.clearAnimation();

                        recordLabel.setVisibility( View.INVISIBLE );
                        if (guidelineContainer != null) {
                            guidelineContainer.setVisibility(View.GONE);
                        }
                        doneButton.setVisibility( View.INVISIBLE );
                        hideFlipButton();
                        hideZoomButton();
                        // With a countdown, recording starts later, when the countdown sound
                        // completes; returning here avoids starting it twice. In exterior mode,
                        // autofocus and a JPEG still capture run during the countdown.
                        if (recordingOptions.countdownEnabled) {
                            sendStatus("C");
                            startRecordingCountdown();
                            if (recordingOptions.exteriorEnabled) {
                                triggerAutoFocus();
                            }
                            return;
                        }
                        trackEvent("Pvideo");
                        timerStartMillis = System.currentTimeMillis();
                        startTimer();
                    }
                    startRecording();
                }
                else if ((getState() == CameraState.RECORD_VIDEO) && controlsEnabled) {

                    // The timer is removed first so the display freezes at the final time.
                    // stopRecording may still ignore the tap if it comes within 1000 ms of the
                    // start.
                    timerHandler.removeCallbacks(timerRunnable);
                    stopRecording( false );
                    recordLabel.setAnimation(fadeInAnimation);
                    recordLabel.setVisibility( View.VISIBLE );
                    controlsEnabled = true;
                }
            }
        });
    }

    /**
     * Can be called from camera callbacks on the background thread. The builder is prepared there
     * and the dialog is shown through runOnUiThread. The dialog cannot be cancelled, so OK is the
     * only way out; with finishOnClose, OK also ends the activity.
     */
    public final void showAlert( final String message, boolean finishOnClose )
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
        alertDialogBuilder.setMessage( message ).setIcon( android.R.drawable.ic_dialog_alert )
                .setTitle( "Alert" )
                .setPositiveButton( getString( R.string.ok ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        dialog.dismiss();
                        if (finishOnClose) {
                            finish();
                        }
                    }
                } )
                .setCancelable( false );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder.show();
            }
        });
    }

    public Handler countdownHandler = new Handler();
    /**
     * Number shown by the next countdownRunnable tick. startRecordingCountdown resets it to 3.
     */
    public int countdownSeconds = 3;
    /**
     * Shows the current number and decrements it once per second: 3, 2, 1, 0. The loop does not
     * stop itself; the countdown sound's completion or onPause removes it.
     */
    public Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // At zero only the fade animation is cleared; the number is still shown.
            if (countdownSeconds == 0) {
                countdownText.clearAnimation();

            }
            countdownText.setText(String.format(Locale.ENGLISH, "%d", countdownSeconds));
            countdownSeconds--;
            countdownHandler.postDelayed(this, 1000);
        }
    };
    public boolean timerStarted = false;

    /**
     * Formats seconds as mm:ss, with minutes not wrapping at an hour: 125 gives 02:05 and 3725
     * gives 62:05.
     */
    public String formatDuration(int duration) {     // in seconds
        int minutes = duration / 60;
        int seconds = duration % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /**
     * Dims the controls, starts the visual countdown and plays the countdown sound. Recording
     * starts in the sound's completion listener, so the clip's length, not the numbers shown,
     * decides when recording begins.
     */
    public final void startRecordingCountdown()
    {
        recordButton.setAlpha( 0.5f );
        controlsView.setAlpha( 0.5f );
        countdownText.setAnimation(fadeOutAnimation);
        countdownSeconds = 3;
        countdownHandler.postDelayed(countdownRunnable, 0);
        if (soundEnabled) {
            levelOverlay.reset();
        }
        // The player is kept in the static mediaPlayer so the exit dialog can stop it.
        mediaPlayer = MediaPlayer.create(this, R.raw.countdown);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String message = "SamsungCameraActivity :: MediaPlayer ERROR :: what: " + Integer.toString(what) + " :: extra: " + Integer.toString(extra);
                AppLog.error(message);
                return false;
            }
        });
        try {
            // MediaPlayer.create returns a player that is already prepared, so this listener is
            // called directly instead of being registered.
            MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayerPlaying = true;
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // On completion the player is released and the countdown display
                            // stops. The timer then starts from now with the recording background,
                            // and startRecording runs.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            countdownHandler.removeCallbacks(countdownRunnable);
                            countdownText.clearAnimation();
                            timerStartMillis = System.currentTimeMillis();
                            startTimer();
                            timerText.setBackground(getDrawable(R.drawable.timer_background_recording));
                            startRecording();
                            mediaPlayerPlaying = false;
                        }
                    });
                }
            };
            preparedListener.onPrepared(mediaPlayer);
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last size, in the given order, whose float width/height ratio exactly equals
     * 16/9; 1920x1080 and 4000x2250 match, 1920x1088 does not. With no match the first size is
     * returned, and an empty array throws.
     */
    public final Size chooseStandardSize( Size[] choices )
    {
        List<Size> standardSizes = new ArrayList<>();
        for( Size option : choices )
        {
            if ((float)option.getWidth() / option.getHeight() == 16f / 9f)
            {
                standardSizes.add( option );
            }
        }
        if (!standardSizes.isEmpty()) {
            return standardSizes.get( standardSizes.size() - 1 );
        }
        return choices[0];
    }

    /**
     * For a timed recording it disables the controls and starts the delay countdown 100 ms later.
     * Otherwise it starts the elapsed timer now and re-enables the controls after three seconds.
     */
    public final void startTimer()
    {
        if (delayedStartSeconds > 0) {
            controlsEnabled = false;
            delayHandler.postDelayed(delayRunnable, 100);
            String message = "S" + delayedStartSeconds;
            sendStatus( message );
        }
        else {
            sendStatus( "T" );
            timerHandler.postDelayed(timerRunnable, 0);
            showControlsAfterDelay();
        }
    }

    public Handler timerHandler = new Handler();

    /**
     * Shows the time since timerStartMillis as mm:ss, refreshed every 500 ms; 125,400 ms shows
     * 02:05.
     */
    public Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            if (!timerStarted) {
                sendStatus( "T" );
            }
            timerStarted = true;
            String timerString;
            long millis = System.currentTimeMillis() - timerStartMillis;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            timerString = (String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));

            timerText.setText(timerString);

            timerHandler.postDelayed(this, 500);
        }
    };
    public Handler delayHandler = new Handler();

    /**
     * Counts delayedStartSeconds down once per second and stops the recording at zero. With 5, it
     * shows 00:05 at 0.1 s, then 00:04, 00:03, 00:02 and 00:01. At about 5.1 s
     * stopRecording(false) ends the recording and finishes the activity. The record button stays
     * disabled the whole time.
     */
    public Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            if (delayedStartSeconds == 0) {
                stopRecording(false);
            }
            else {
                timerText.setText(formatDuration(delayedStartSeconds));
                delayHandler.postDelayed(this, 1000);
                delayedStartSeconds--;
            }
        }
    };

    /**
     * INVISIBLE rather than GONE, so the layout keeps the button's space.
     */
    public final void updateFlashButtonVisibility() {
        if (!flashAvailable) {
            flashButton.setVisibility( View.INVISIBLE );
        }
        else {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Combines the snapped device orientation with the sensor orientation, negating the device
     * angle for front cameras. Back camera, sensor 90, device 270 gives (270 + 90 + 360) % 360 =
     * 0. Front camera, sensor 270, device 90 gives (-90 + 270 + 360) % 360 = 180. Adding 360 keeps
     * the sum non-negative for angles down to -360.
     */
    public final int getDisplayOrientation()
    {
        int rotation = orientationDegrees;
        if (cameraCharacteristics.getKeys().contains(CameraCharacteristics.LENS_FACING)
                && cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) != null
                && cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
            rotation = -rotation;
        }
        return (rotation +  cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)  + 360) % 360;
    }

    public final void showFlipButton()
    {
        flipButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the surrounding layout in place while the button is hidden.
     */
    public final void hideFlipButton()
    {
        flipButton.setVisibility(View.INVISIBLE);
    }

    public final void hideFlashButton()
    {
        flashButton.setVisibility(View.INVISIBLE);
    }

    public final void hideZoomButton()
    {
        TextView button = findViewById(R.id.zoom_button);
        button.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps the display rotation through ORIENTATIONS, adds the sensor orientation and 270, and
     * takes the result modulo 360. Sensor 90 at ROTATION_0 gives (90 + 90 + 270) % 360 = 90, and
     * at ROTATION_90 it gives 0. sensorOrientation is loaded by setupImageReader, which must have
     * run.
     */
    public final int getJpegOrientation( int rotation )
    {
        int orientation = ORIENTATIONS.get( rotation );
        return (sensorOrientation + orientation + 270) % 360;
    }

    /**
     * Applies torchEnabled as FLASH_MODE_TORCH or FLASH_MODE_OFF and sets auto control mode. It
     * then makes the builder the repeating request, with repeatingCallback on the background
     * thread. It needs a live captureSession; the flash button checks for one, and onConfigured
     * sets it just before calling.
     */
    public final void startPreviewRepeat()
    {
        try {
            if (torchEnabled) {
                previewRequestBuilder.set( CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                previewRequestBuilder.set( CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), repeatingCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the camera index under the camera preference key. getSavedCameraId reads it back when
     * the camera extra is -1.
     */
    public final void saveCameraId(int index)
    {
        SharedPreferences.Editor editor = this.getSharedPreferences(getResources().getString(R.string.preferences_file), 0).edit();
        editor.putInt(getResources().getString(R.string.pref_camera_id), index);
        editor.apply();
    }

    /**
     * Returning true from onSingleTapUp makes the detector report single taps, which onTouch turns
     * into bookmarks.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        public TapGestureListener() {
        }
        @Override
        public boolean onSingleTapUp( MotionEvent event )
        {
            return true;
        }
    }
    /**
     * Each call creates a new thread and handler. onResume and the flip handler stop the old
     * thread first.
     */
    public final void startBackgroundThread()
    {
        backgroundThread = new HandlerThread("Background Thread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already queued finish, and join waits for the thread to end before
     * the handler is dropped, so no camera callback runs on it afterwards. If the join is
     * interrupted, the fields keep the old thread.
     */
    public final void stopBackgroundThread()
    {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch( InterruptedException e )
            {
                e.printStackTrace();
            }
        }
    }

    public CameraCaptureSession.CaptureCallback repeatingCallback = new CameraCaptureSession.CaptureCallback()
    {
        @Override
        public void onCaptureCompleted( CameraCaptureSession session,  CaptureRequest request, TotalCaptureResult result )
        {
            switch( getState().ordinal() )
            {
                case 1:
                {
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    };

    /**
     * Reads the sensor orientation needed for JPEG rotation and creates a JPEG reader of the size
     * chosen by chooseStandardSize, holding at most two images. Any earlier reader is closed
     * first. Its listener runs on backgroundHandler, so the background thread must be started
     * before this call. Without a cameraManager nothing happens.
     */
    public void setupImageReader()
    {
        if (cameraManager != null) {
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                Size size = chooseStandardSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(ImageFormat.JPEG) );

                if (imageReader != null) {
                    imageReader.close();
                }
                imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(),
                        ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener( imageAvailableListener, backgroundHandler );
            }
            catch( CameraAccessException e ) {
                AppLog.logException( e, false );
            }
        }
    }

    /**
     * Replaces recordingOptions with session defaults: output path, session folder, bookmarks path
     * and camera 0. The torch, countdown and bookmarking flags come from settings, which must
     * already be loaded. A failure is logged and can leave the options partly filled.
     */
    public void loadSessionSettings()
    {
        try {
            recordingOptions = new RecorderResult(null);
            ZypeApplication application = (ZypeApplication) getApplication();
            recordingOptions.filePath = ((ZypeApplication) getApplication() ).getOutputPath();
            recordingOptions.sessionFolderPath = application.getSessionFolder();
            recordingOptions.bookmarksFilePath = SessionTools.resolveSessionPath( "bookmarks.json" );
            recordingOptions.cameraId = 0;
            recordingOptions.torchOn = settings.recorderTorchEnabled;
            recordingOptions.countdownEnabled = settings.countdownEnabled;
            recordingOptions.bookmarkingEnabled = settings.recorderAllowBookmarking;
        } catch( Exception e) {
            AppLog.logException(e,false);
        }
    }

    /**
     * Runs only with bookmarking allowed and a non-empty session token. It merges the session's
     * existing bookmarks file into metadataList and rewrites the file with the combined list as
     * JSON indented by 4.
     */
    public final void saveSessionBookmarks()
    {
        if (settings.recorderAllowBookmarking) {
            File file;
            BookmarkList existingList;
            ZypeApplication application = (ZypeApplication) getApplication();
            if (application != null && !application.getRequestToken().isEmpty() ) {
                String sessionId = application.getRequestToken();
                if (!sessionId.isEmpty()) {
                    file = new File(SessionTools.getSessionFile("bookmarks.json", sessionId));
                    if (file.exists()) {
                        existingList = new BookmarkList(file);
                        metadataList.addAll(existingList);
                    }
                    String config = metadataList.toJson(4);
                    boolean replaceExisting = true;
                    FileUtils.writeFile(file, config, replaceExisting);
                }
            }
        }
    }

    public final void readSettingsFlag() {
        boolean flag = settings.recorderAllowBookmarking;
    }

    /**
     * Registers this activity for accelerometer and rotation-vector events at the normal rate and
     * creates levelOverlay from its two views. onPause unregisters the listener.
     */
    public final void initSensors()
    {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        }
        levelOverlay = new OrientationHelper(this,
                findViewById( R.id.level_overlay ),
                findViewById( R.id.level_marker )
        );
    }

    /**
     * Pulses the zoom indicator each time the shake detector reports a shake.
     */
    @Override
    public void onShake(int intensity)
    {
        zoomIndicator.startAnimation(pulseAnimation);
    }

    /**
     * A stored preference wins. Without one, sound defaults to on only when the app label contains
     * a fixed word, and to off otherwise.
     */
    public final boolean isSoundEnabled()
    {
        boolean enabled = false;
        SharedPreferences prefs = this.getSharedPreferences( getResources().getString(R.string.preferences_file), Context.MODE_PRIVATE);
        String key = getResources().getString(R.string.pref_sound_enabled);
        if (prefs.contains(key)) {
            enabled = prefs.getBoolean(key, false);
        }
        else {
            AppInfo appInfo = new AppInfo(this);
            String appLabel = appInfo.getAppLabel();
            if (appLabel.contains("Web")) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Returns the stored preference, or false when it is absent. When true, previews use
     * AF_MODE_AUTO and taps on the preview trigger focus.
     */
    public final boolean isAutoFocusEnabled()
    {
        boolean enabled = false;
        SharedPreferences prefs = this.getSharedPreferences( getResources().getString(R.string.preferences_file), Context.MODE_PRIVATE);
        String key = getResources().getString(R.string.pref_auto_focus);
        if (prefs.contains(key)) {
            enabled = prefs.getBoolean(key, false);
        }
        return enabled;
    }

    /**
     * True when the camera accepts at least one AE metering region; supportsAfRegions does the
     * same for AF. startTouchFocus sets each kind of region only when the matching check is true.
     */
    public final boolean supportsAeRegions( CameraCharacteristics characteristics )
    {
        Integer maxRegionsAe = characteristics.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AE );
        return maxRegionsAe != null && maxRegionsAe >= 1;
    }

    public final boolean supportsAfRegions( CameraCharacteristics characteristics )
    {
        Integer maxRegionsAf = characteristics.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AF );
        return maxRegionsAf != null && maxRegionsAf >= 1;
    }

    /**
     * With the volume-key option on, volume up clicks the record button on key down. Both the down
     * and up events are consumed, so the volume does not change. Every other key goes to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (volumeKeyEnabled) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    if (action == KeyEvent.ACTION_DOWN) {
                        View recordButton = findViewById(R.id.record_button);
                        recordButton.callOnClick();
                    }
                    return true;
                }
            }
            return super.dispatchKeyEvent( event );
        }
        else
            return super.dispatchKeyEvent( event );
    }

    /**
     * Exact, case-sensitive comparison of Build.MANUFACTURER with the constant in CameraConstants.
     */
    public final boolean isSamsungDevice()
    {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.equals(CameraConstants.manufacturer);
    }

    /**
     * Volume-key recording preference, false when absent.
     */
    public final boolean isCameraKeyEnabled()
    {
        boolean enabled = false;
        SharedPreferences prefs = this.getSharedPreferences( getResources().getString(R.string.preferences_file), Context.MODE_PRIVATE);
        String key = getResources().getString(R.string.pref_volume_key_record);
        if (prefs.contains(key)) {
            enabled = prefs.getBoolean(key, false);
        }
         return enabled;
     }

    /**
     * Saved camera index, 0 when none is stored.
     */
    public final int getSavedCameraId()
    {
        int index = 0;
        SharedPreferences prefs = this.getSharedPreferences( getResources().getString(R.string.preferences_file), Context.MODE_PRIVATE);
        String key = getResources().getString(R.string.pref_camera_id);
        if (prefs.contains(key)) {
            index =  prefs.getInt(key, 0);
        }
        return index;
    }

    /**
     * Starts the focus-then-capture sequence. It sets AF_TRIGGER_START, moves to FOCUS_PHASE_AF
     * and sends one capture whose partial results captureCallback evaluates. It needs a live
     * session and builder; any exception is only printed.
     */
    public final void triggerAutoFocus()
    {
        try {
            previewRequestBuilder.set( CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START );
            focusPhase = FOCUS_PHASE_AF;
            captureSession.capture( previewRequestBuilder.build(), captureCallback, backgroundHandler );
        } catch( CameraAccessException e ) {
            e.printStackTrace();
        } catch (Exception e ){
            e.printStackTrace();
        }
    }


    /**
     * Labels the hardware level as legacy, full or limited. Any other level keeps its number as
     * the label.
     */
    public final void logHardwareLevel(CameraCharacteristics cameraCharacteristics)
    {
        int level = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        StringBuilder builder = new StringBuilder();
        builder.append(level);
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY: {
                builder = new StringBuilder();
                builder.append("legacy");
                break;
            }
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL :{
                builder = new StringBuilder();
                builder.append("full");
                break;
            }
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:{
                builder = new StringBuilder();
                builder.append("limited");
                break;
            }
        }
        String message = String.format( "hardware camera support level :: %s", builder.toString() );
    }

    /**
     * Opens the camera named by recordingOptions on the background thread. It takes the open/close
     * lock, waiting up to 3000 ms, creates a fresh MediaRecorder and the JPEG reader, then opens
     * the device. Each device callback releases the lock and, unless the state is CLOSING, either
     * stores the device and creates the preview session or shows a finishing alert.
     * sensorArraySize is loaded at the end for zoom.
     */
    public final void openCamera()
    {
        permissionHelper.hasPermissions(REQUIRED_PERMISSIONS, this);
        try {
            // Open the selected camera
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                showAlert("Time out waiting to lock camera opening.", true);
            }
            mediaRecorder = new MediaRecorder();
            cameraId = Integer.toString(recordingOptions.cameraId);
            // Make sure we have permission to use the camera
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without the camera permission the lock is released at once, so closeCamera can
                // acquire it again.
                cameraOpenCloseLock.release();
                return;
            }
            // The reader is recreated before opening so its surface is ready when
            // createPreviewSession runs.
            setupImageReader();
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                                          @Override
                                          public void onOpened(@NonNull CameraDevice camera) {
                                              Log.v(LOG_TAG, "onOpened");
                                              cameraOpenCloseLock.release();
                                              if (getState() == CameraState.CLOSING) {
                                                  return;
                                              }
                                              cameraDevice = camera;
                                              createPreviewSession(false);
                                          }

                                          @Override
                                          public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                                              cameraOpenCloseLock.release();
                                              if (getState() == CameraState.CLOSING) {
                                                  return;
                                              }
                                              showAlert("Camera disconnected.", true);
                                          }

                                          @Override
                                          public void onError(@NonNull CameraDevice cameraDevice, int error) {
                                              cameraOpenCloseLock.release();
                                              if (getState() == CameraState.CLOSING) {
                                                  return;
                                              }
                                              showAlert("Error while camera open. Error: " + Integer.toString(error), true);
                                          }
                                      },
                    backgroundHandler);
        } catch( CameraAccessException e) {
            // An access failure releases the lock here, since no device callback will run.
            cameraOpenCloseLock.release();
            showAlert("Cannot open the camera.", true);
        } catch( InterruptedException e) {
            // An interrupted wait is rethrown as an unchecked exception.
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
        // Read from the characteristics loaded by initCameraCharacteristics, which must have run
        // for this camera.
        sensorArraySize = cameraCharacteristics.get( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE );
    }

    /**
     * Accelerometer events feed the shake detector and the level overlay. Once the motion detector
     * is ready, rotation-vector events show the level indicator at alpha 128 of 255 when the
     * device is level and hide it otherwise. Animations run only when that state changes.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerTracker.onSensorChanged( event );
            levelOverlay.handleSensorEvent( event );
        }
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR && motionDetector.isReady()) {
            if( motionDetector.isLevel( event ) ) {
                if (!indicatorVisible) {
                    indicatorVisible = true;
                    focusIndicator.setImageAlpha( 128 );
                    focusIndicator.startAnimation( flashOnAnimation );
                    Log.e("FRAME", "true" + Boolean.toString( indicatorVisible ) );
                }
            }
            else {
                if (focusIndicator != null && indicatorVisible) {
                    indicatorVisible = false;
                    focusIndicator.startAnimation( flashOffAnimation );
                    focusIndicator.setImageAlpha( 0 );
                    Log.e("FRAME", "false" + Boolean.toString( indicatorVisible ) );
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Refuses once the state is CANCELLED or when there is no MediaRecorder. It sets RECORD_VIDEO
     * first, so the new session's callback keeps that state. It then requests the recording
     * session, which prepares the recorder, and starts MediaRecorder right away; frames reach the
     * recorder once the session is configured on the background thread. A start failure shows a
     * finishing alert.
     */
    public final synchronized void startRecording()
    {
        if (CameraState.CANCELLED == state) {
            return;
        }
        if (mediaRecorder == null) {
            return;
        }

        motionDetector.setActive(true);
        setState(CameraState.RECORD_VIDEO);

        createPreviewSession(true);
        recordButton.setAlpha( 1.0f );
        controlsView.setAlpha( 1.0f );
        controlsView.startAnimation(recordStartAnimation);
        recordButton.startAnimation(recordStartAnimation);
        try {
            mediaRecorder.start();
        } catch( IllegalStateException e) {
            e.printStackTrace();
            String message = "No access to camera";
            showAlert( message, true );
        }
        lastActionMillis = System.currentTimeMillis();
        setZoom(zoomLevel);
    }

    /**
     * Stops the repeating request and drops pending captures. A camera access error shows a
     * finishing alert.
     */
    public final void stopPreview()
    {
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            }
        } catch( CameraAccessException e )
        {
            showAlert( "Fail to stop preview.", true);
        }
    }

    /**
     * Asks auto-exposure to run its precapture metering and moves to FOCUS_PHASE_PRECAPTURE.
     * captureCallback then waits for AE to start and finish before the still is taken.
     */
    public final void triggerPrecapture()
    {
        try {
            previewRequestBuilder.set( CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START );
            focusPhase = FOCUS_PHASE_PRECAPTURE;
            captureSession.capture( previewRequestBuilder.build(), captureCallback, backgroundHandler );
        } catch( CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one JPEG into imageReader, with continuous-picture focus and the orientation from
     * getJpegOrientation. The repeating preview is stopped and pending captures aborted first, and
     * captureWithFocus restores preview once the still completes. The session must include the
     * reader's surface, which createPreviewSession adds only in exterior mode.
     */
    public final void captureStill()
    {
        try {
            if (cameraDevice == null) {
                return;
            }
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest( CameraDevice.TEMPLATE_STILL_CAPTURE );
            captureBuilder.addTarget( imageReader.getSurface() );
            captureBuilder.set( CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE );
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            captureBuilder.set( CaptureRequest.JPEG_ORIENTATION, getJpegOrientation( rotation ) );
            CameraCaptureSession.CaptureCallback stillCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted( @NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                                @NonNull TotalCaptureResult result )
                {
                    captureWithFocus();
                }
            };
            captureSession.stopRepeating();
            captureSession.abortCaptures();
            captureSession.capture( captureBuilder.build(), stillCallback, null );
        } catch( CameraAccessException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one capture with AF_TRIGGER_CANCEL to release the focus lock, resets the phase to NONE
     * and restarts the repeating preview, preferring stabilizedRequest. Both requests report to
     * captureCallback, whose completion handler then reissues the builder's preview.
     */
    public final void captureWithFocus()
    {
        try {
            // Cancel the auto-focus trigger.
            previewRequestBuilder.set( CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL );
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler );
            focusPhase = FOCUS_PHASE_NONE;
            // Start a normal preview
            captureSession.setRepeatingRequest(stabilizedRequest != null ? stabilizedRequest : previewRequestBuilder.build(), captureCallback, backgroundHandler );
        } catch( CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the whole focus sequence from the AF phase.
     */
    public final void retryFocusCapture()
    {
        triggerAutoFocus();
    }

    /**
     * Plays the alert clip only when no player exists. Completion releases the player and clears
     * the field, so repeated taps during playback do not overlap.
     */
    public void playSound()
    {
        if ( mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion( MediaPlayer mp )
                {
                    mp.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Tests a raw screen point against the view's on-screen rectangle, edges included. A view at
     * (0, 200) sized 1080x1500 contains y = 1700 but not y = 1701.
     */
    public final boolean isInsideView(View container, int x, int y)
    {
        int[] coords = new int[]{0,0};
        container.getLocationOnScreen( coords );
        int containerX = coords[0];
        int containerY = coords[1];
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        return (x >= containerX && x <= containerX + containerWidth && y >= containerY && y <= containerY + containerHeight);
    }

    /**
     * Rebuilds the repeating request from the shared builder when a session exists. With a null
     * handler, callbacks go to the calling thread's looper. Access errors and closed-session
     * errors are logged.
     */
    public void updateRepeatingRequest() {
        if (captureSession != null) {
            try {
                captureSession.setRepeatingRequest( previewRequestBuilder.build(), repeatingCallback, null );
            } catch( CameraAccessException | IllegalStateException e ) {
                AppLog.logException( e, false );
            }
        }
    }

    /**
     * Checks the raw screen position against the given view, which is the touch area passed by
     * onPreviewTouch. The view-relative coordinates then go to startTouchFocus.
     */
    public void focusAtPoint( MotionEvent e, View zoomIndicator  )
    {
        int x = (int) e.getX();
        int y = (int) e.getY();

        if (isInsideView(zoomIndicator, (int) e.getRawX(), (int) e.getRawY())) {
            startTouchFocus( x, y );
        }
    }

    /**
     * Maps a view point to sensor coordinates and focuses there. The sensor size comes from the
     * first camera id CameraManager lists; x is scaled against the sensor height and y against its
     * width. With screen 1080x2340, sensor 4032x3024 and a touch at (540, 1170), the point is
     * (1512, 2016). Subtracting 150 gives a 300x300 region at (1362, 1866) with weight 999, and
     * negative corners are clamped to 0.
     */
    public final void startTouchFocus( int viewX, int viewY )
    {
        if (cameraId == null) {
            return;
        }
        CameraManager manager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIds = new String[0];
        try {
            cameraIds = manager.getCameraIdList();
        } catch( CameraAccessException e ) {
            e.printStackTrace();
        }
        CameraCharacteristics characteristics = null;
        try {
            characteristics = manager.getCameraCharacteristics(cameraIds[0]);
        } catch( CameraAccessException e ) {
            e.printStackTrace();
        }
        Rect sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        int x = viewX;
        int y = viewY;

        if (sensorSize != null) {
            // Map the screen position onto the sensor area
            x = (int) ((viewX / (float) screenWidth) * (float) sensorSize.height());
            y = (int) ((viewY / (float) screenHeight) * (float) sensorSize.width());
        }
        // Convert the coordinates to be centered on the captured image
        int halfTouchWidth  = 150;
        int halfTouchHeight = 150;
        x -= halfTouchWidth;
        y -= halfTouchHeight;

        MeteringRectangle focusArea = new MeteringRectangle(Math.max(x, 0), Math.max(y, 0), halfTouchWidth * 2,
                halfTouchHeight * 2, MeteringRectangle.METERING_WEIGHT_MAX - 1);
        try {
            // The START trigger stays in the builder, so the repeating request below also carries
            // it. It stays until captureCallback's completion handler clears it and reissues
            // preview.
            captureSession.stopRepeating();

            // Reset the control values
            previewRequestBuilder.set( CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE );
            previewRequestBuilder.set( CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START );
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler );

            // Set the focus area
            if (supportsAeRegions(characteristics)) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{focusArea});
            }
            // Setting AF regions also switches the builder to AF_MODE_AUTO, which stays in later
            // requests built from it.
            if (supportsAfRegions(characteristics)) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusArea});
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            }
            // Start the focus operation
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            awaitingFocus = true;

            // Animate the focus area indicator
            touchFocusView = findViewById(R.id.touch_focus_indicator);
            // Centers the indicator on the touch point in view coordinates before fading it.
            touchFocusView.setX(viewX - touchFocusView.getWidth() / 2);
            touchFocusView.setY(viewY - touchFocusView.getHeight() / 2);
            touchFocusView.startAnimation(createFadeAnimation(focusAnimationListener));
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }
    /**
     * Shows the touch-focus indicator for the length of the fade and removes it from the layout
     * afterwards.
     */
    public final Animation.AnimationListener focusAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart( Animation animation )
        {
            touchFocusView.setVisibility(View.VISIBLE);
        }
        @Override
        public void onAnimationRepeat( Animation animation )
        {
        }
        @Override
        public void onAnimationEnd( Animation animation )
        {
            touchFocusView.setVisibility(View.GONE);
        }
    };

    /**
     * Each call loads a fresh focus-fade animation with a linear interpolator and the given
     * listener.
     */
    public final Animation createFadeAnimation( Animation.AnimationListener listener )
    {
        Animation animation  = AnimationUtils.loadAnimation(this, R.anim.focus_fade);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        return animation;
    }

    public final void trackEvent( String eventName )
    {
    }

    /**
     * Rotates and scales the texture only for ROTATION_90 and ROTATION_270; for other rotations
     * the matrix stays identity. The buffer rect swaps the preview's width and height. With view
     * 1920x1080, preview 1280x720 and ROTATION_90, the scale is min(1080/720, 1920/1280) = 1.5 and
     * the rotation is 90*(1-2) = -90 degrees; ROTATION_270 rotates +90. It also sets the view's
     * aspect ratio and the texture buffer to previewSize.
     */
    public final void configureTransform( int width, int height )
    {
        if ((textureView == null) || (videoConfig == null)) {
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF( 0, 0, width, height );
        RectF bufferRect = new RectF( 0, 0, previewSize.getHeight(), previewSize.getWidth() );
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if ((Surface.ROTATION_90 == rotation) || (Surface.ROTATION_270 == rotation)) {
            bufferRect.offset( centerX - bufferRect.centerX(), centerY - bufferRect.centerY() );
            matrix.setRectToRect( viewRect, bufferRect, Matrix.ScaleToFit.FILL );
            float scale = Math.min( (float) height / previewSize.getHeight(), (float) width / previewSize.getWidth() );
            matrix.postScale( scale, scale, centerX, centerY );
            matrix.postRotate( 90 * (rotation - 2), centerX, centerY );
        }
        textureView.setTransform( matrix );
        textureView.setAspectRatio( previewSize.getWidth(), previewSize.getHeight() );
        textureView.getSurfaceTexture().setDefaultBufferSize( previewSize.getWidth(), previewSize.getHeight() );
    }

    /**
     * Creates the listener once, then enables or disables it.
     */
    public final void setOrientationListener( boolean enabled )
    {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener( this )
            {

                @Override
                public void onOrientationChanged( int orientation )
                {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // Snaps to the nearest multiple of 90 by adding 45 before integer division. 44
                    // gives 0, 45 gives 90, and 200 gives 180. 315 to 359 give 360, which
                    // getDisplayOrientation's modulo folds back to 0.
                    orientationDegrees = ((orientation + 45) / 90) * 90;
                }
            };
        }

        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Waits for the open/close lock without a timeout, so it blocks until an open attempt has
     * released it. Then it stops preview and closes the session, the device and the recorder.
     * Clearing cameraManager makes createPreviewSession return early until
     * initCameraCharacteristics runs again. The lock is released in finally.
     */
    public final void closeCamera()
    {
        try {
            cameraOpenCloseLock.acquire();
            stopPreview();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            cameraManager = null;

        } catch( InterruptedException e )
        {
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Accepting the gesture lets onScale receive its updates.
     */
    @Override
    public boolean onScaleBegin( ScaleGestureDetector detector )
    {
        return true;
    }

    /**
     * Multiplies the current zoom by the pinch factor and clamps it to [1, 2]. At 1.2 with factor
     * 1.25 it becomes 1.5 and the button still reads 1x; only exactly 2 shows 2x.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        try {
            if (detector != null && detector.isInProgress()) {
                int MIN_ZOOM = 1;
                float zoom = zoomLevel * detector.getScaleFactor();
                // Don't let the object get too small or too large.
                zoom = Math.max( MIN_ZOOM, Math.min( zoom, MAX_ZOOM ) );
                String text = (zoom == MAX_ZOOM) ? "2x" : "1x";
                TextView zoomButton = findViewById( R.id.zoom_button );
                zoomButton.setText(text);
                setZoom(zoom);
                return true;
            }
            return false;
        } catch( Exception e ) {
            AppLog.logException(e, false);
            return false;
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }

    /**
     * Handles the zoom area. A single tap adds a bookmark only when the app label contains a fixed
     * word and the timer has started. The bookmark time is videosDurationSum plus the time since
     * timerStartMillis, e.g. 12000 + 3500 = 15500, and a toast confirms it. Other events go to the
     * pinch detector; any it does not consume go to the activity's onTouchEvent.
     */
    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        if (tapDetector.onTouchEvent(event)) {
            if( !new AppInfo(this).getAppLabel().contains("Bodyshop")) {
                return false;
            }
            try {
                ZypeApplication application = (ZypeApplication) getApplication();
                if (timerStartMillis > 0) {
                    long time = System.currentTimeMillis() - timerStartMillis;
                    long elapsed = recordingOptions.videosDurationSum + time;
                    if (VideoFrameTools.addBookmark(metadataList, event, elapsed, view, recordingOptions.filePath, application.getSessionFolder())) {
                        Toast.makeText(this, getResources().getString(R.string.bookmark_added), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch( Exception e) {
                AppLog.logException(e,false);
            }
        } else if (scaleDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Puts the options' JSON into the launch intent as the result extra and sets the result code.
     * On RESULT_OK with a file path, it creates a checksum file for the video through FileRemover
     * before finishing. With null options the activity finishes without a result being set.
     */
    public void finishWithResult( RecorderResult options, int code )
    {
        try {
            if (options != null) {
                Intent result = getIntent();
                result.putExtra( "CITNOW_VIDEO_RECORDER_RESULT", options.toJsonString());
                setResult( code, result );
                if (code == Activity.RESULT_OK && options.filePath != null) {
                    File file = new File( options.filePath );
                    FileRemover remover = new FileRemover( file );
                    remover.createChecksumFile();
                }
                finish();
            }
            finish();
        }
        catch( Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * This converter and toSize translate between the platform Size and the app's Size2, keeping
     * width and height.
     */
    public Size2 toDimensionModel( Size size )
    {
        return new Size2( size.getWidth(), size.getHeight() );
    }

    public Size toSize( Size2 dimension )
    {
        return new Size(dimension.getWidth(), dimension.getHeight());
    }

    /**
     * Configures MediaRecorder in the order its state machine requires: sources, then output
     * format, then file, bit rates, frame rate, size and encoders, and prepare last. The video
     * source comes from the quality profile and must be a surface source for getSurface in
     * createPreviewSession. The size is 1920x1080 in exterior mode and videoConfig's size
     * otherwise. The frame rate is fixed at 30, and audio is AAC at 44,100 Hz in stereo.
     */
    public final void prepareRecorder() throws IOException
    {
        recording = true;
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(recordingOptions.quality.videoSource);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        File outputDir = new File(recordingOptions.sessionFolderPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // An existing file at the path is deleted before MediaRecorder writes there.
        File videoFile = new File(recordingOptions.filePath);
        if (videoFile.exists()) {
            videoFile.delete();
        }
        else {
            try {
                videoFile.createNewFile();
            } catch( IOException e )
            {
                e.printStackTrace();
            }
        }
        mediaRecorder.setOutputFile(videoFile.getPath());
        mediaRecorder.setVideoEncodingBitRate(recordingOptions.quality.videoBitRate);
        mediaRecorder.setAudioEncodingBitRate(recordingOptions.quality.audioBitRate);
        mediaRecorder.setVideoFrameRate(30);
        int w;
        int h;
        if (recordingOptions.exteriorEnabled) {
            w = 1920;
            h = 1080;
        }
        else {
            w = videoConfig.size.getWidth();
            h = videoConfig.size.getHeight();

        }
        mediaRecorder.setVideoSize( w, h);
        mediaRecorder.setVideoEncoder(recordingOptions.quality.videoCodec);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioChannels(2);
        // Limits of zero or less leave MediaRecorder without a duration or size cap.
        if (recordingOptions.quality.maxDuration > 0) {
            mediaRecorder.setMaxDuration(recordingOptions.quality.maxDuration);
        }
        if (recordingOptions.quality.maxFileSize > 0) {
            mediaRecorder.setMaxFileSize(recordingOptions.quality.maxFileSize);
        }
        // Location is optional; a missing fix or any error leaves the recording without a location
        // tag.
        try {
            LocationReporter locationReporter = new LocationReporter(this );
            Location location = locationReporter.getBestLastLocation();
            if (location != null) {
                float latitude = (float) location.getLatitude();
                float longitude = (float) location.getLongitude();
                mediaRecorder.setLocation(latitude, longitude);
            }
        }
        catch( Exception e) {
            AppLog.logException( e, false );
        }

        MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                switch (what) {
                    // When the size limit is reached the activity finishes directly, not through
                    // stopRecording.
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED: {
                        AppLog.error("MAX_FILESIZE_REACHED. There is no more space available. Video recording is stopped now.");
                        finish();
                        break;
                    }
                }
            }
        };
        MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
            @Override
            public void onError( MediaRecorder mr, int what, int extra )
            {
                String message = "MediaRecorder :: what: " + Integer.toString(what) + " :: extra: " + Integer.toString(extra);
                AppLog.error(message);
            }
        };
        mediaRecorder.setOnInfoListener(infoListener);
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.setPreviewDisplay(recorderSurface);
        try {
            // A prepare failure shows a finishing alert and is rethrown as an IOException.
            // createPreviewSession catches it, so no recording session is created.
            mediaRecorder.prepare();
        } catch( Exception e ) {
            e.printStackTrace();
            String message = "No access to camera";
            showAlert( message, true );
            throw new IOException(e);
        }
    }

    /**
     * Loads the manager and characteristics for recordingOptions.cameraId. It rebuilds
     * supportedSizes as every recorder output size paired with every fixed-rate fps range, meaning
     * lower equals upper. Sizes 1920x1080 and 1280x720 with ranges [15,30], [30,30] and [60,60]
     * give four profiles, at 30 and 60 fps for each size. It returns false while finishing or
     * after an access-error alert; missing size or range data throws NullPointerException to the
     * caller.
     */
    public final boolean initCameraCharacteristics()
    {
        try {
            if (isFinishing()) {
                return false;
            }
            cameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
            cameraId =  Integer.toString(recordingOptions.cameraId);
            if (cameraId == null) {
                cameraId = null;
                cameraId = cameraManager.getCameraIdList()[0];
            }
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            logHardwareLevel(cameraCharacteristics);
            // Cleared first so that after a camera switch the list holds profiles of the new
            // camera only.
            supportedSizes.clear();
            StreamConfigurationMap configurationMap = cameraCharacteristics.get
                    (CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Objects.requireNonNull(configurationMap);
            for (Size videoSize : configurationMap.getOutputSizes( MediaRecorder.class)) {
                Range[] fpsRanges = cameraCharacteristics.get
                        (CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                Objects.requireNonNull(fpsRanges);
                for (Range fpsRange : fpsRanges) {
                    if (fpsRange.getLower().equals(fpsRange.getUpper())) {
                        VideoProfile profile = new VideoProfile( videoSize, fpsRange);
                        supportedSizes.add(profile);
                    }
                }
            }
        } catch (CameraAccessException e) {
            showAlert("Cannot access the camera.", true);
            return false;
        }
        return true;
    }

    public final void sendStatus(String messageText)
    {
        messageText.substring(0, 1).equals("S");
        System.currentTimeMillis();
    }

    /**
     * Wraps the text in a Bundle under messageText and sends it to messageHandler, whose callback
     * consumes it.
     */
    public void sendMessage(String messageText)
    {
        Bundle bundle = new Bundle();
        bundle.putString("messageText", messageText);
        Message message = messageHandler.obtainMessage();
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }
}
