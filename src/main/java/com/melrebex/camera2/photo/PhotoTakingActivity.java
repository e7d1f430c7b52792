/*
 * Runs a full-screen still-photo capture screen on the camera2 API and returns the saved JPEG's
 * details to the caller through the activity result. onResume starts a background handler thread
 * and opens the first camera that does not face the front, either at once or once the TextureView
 * surface exists. When the camera opens, a preview session is built with a preview surface and a
 * JPEG ImageReader. A shutter tap walks a focus and exposure state machine in captureCallback
 * before the still capture. The reader's image goes to ImageSaveTask, which crops, scales and
 * writes the file, then finishes the activity. Wearable messages can drive the same buttons, and
 * this screen reports its own state back to connected wearable nodes.
 */
package com.melrebex.camera2.photo;

import app.config.ConfigurationManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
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
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrebex.camera2.photo.util.AutoFitTextureView;
import com.melrebex.camera2.tools.OrientationHelper;
import com.melrebex.system.tools.ZypeApplication;

import app.info3.AppInfo;

import com.melrebex.diagnostics.AppLog;

import app.util.FileRemover;
import app.util.ScaleUtils;
import app.util.Size2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.wearable.Node;

import app.capture.PhotoCaptureData;
import capture.PermissionConstants;
import capture.ResultListener;

/**
 * Acts as its own accelerometer listener, its own pinch-zoom listener, and the ResultListener that
 * ImageSaveTask reports back to when a save finishes.
 */
public class PhotoTakingActivity extends Activity implements SensorEventListener, ResultListener, ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    /**
     * Set by setUpCameraOutputs to the first camera that is not front-facing and that has a stream
     * configuration map; openCamera and getHardwareLevel use it.
     */
    public String cameraId;
    public CameraDevice cameraDevice;

    public AutoFitTextureView textureView;
    /**
     * Delivers JPEG frames at captureSize and holds at most two images; its surface is part of the
     * session but is only targeted by the still request built in captureStillPicture.
     */
    public ImageReader imageReader;

    /**
     * Non-null only between a successful session configuration and closeCamera; tryCaptureFromKey
     * and updateRepeatingRequest check it before using it.
     */
    public CameraCaptureSession captureSession;
    public CaptureRequest previewRequest;
    /**
     * One builder is shared by the preview, zoom, focus and exposure triggers and the still
     * capture, so a key set for one of these stays set in the next request built from it.
     */
    public CaptureRequest.Builder requestBuilder;

    /**
     * Camera, session and ImageReader callbacks run on this thread; it exists from onResume until
     * onPause.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;


    /**
     * The largest JPEG output size by area; configureTransform also uses its width-to-height
     * ratio.
     */
    public Size captureSize;
    public Size previewSize;
    public File photoFile;
    public String cachePath;
    public String storageDir;

    public ImageView previewImage;
    public Button doneButton;
    public TextView footerText;

    public ScaleGestureDetector scaleDetector;
    /**
     * Upper bound for every zoom path; the button toggles between this value and 1.
     */
    public final static float MAX_ZOOM = 2;
    /**
     * Sensor active array, read in setUpCameraOutputs; setZoom computes crop rectangles inside it,
     * so setZoom needs setUpCameraOutputs to have run first.
     */
    public static Rect activeArraySize = null;
    public static Rect cropRegion = null;
    public static Rect previewRect = null;
    /**
     * Static, so the current zoom is shared by every instance in the process and outlives a
     * recreated activity; setZoom keeps it between 1 and MAX_ZOOM.
     */
    public static float zoomLevel = 1f;
    public CameraCharacteristics characteristics;
    public OrientationHelper orientationHelper;
    public boolean hasSensor, flashSupported, hasFlash, flashEnabled, volumeKeyCapture;

    /**
     * Cleared for two seconds after each shutter tap; while it is false the touch, flash, done,
     * overlay and zoom handlers do nothing.
     */
    public boolean interactionEnabled = true;
    public final static String TAG = "PhotoTakingActivity";

    public PhotoCaptureData captureParams = null; // parameters that will be returned after capture is used (request code, absoluteFilePath, cancelled)
    public ImageButton flashButton;

    public boolean showGuidelines = false;
    public ImageView frameOverlay;
    public View sideBarRight, sideBarLeft;

    /**
     * Overlay transparency step from 0 to 3, persisted in onPause and reloaded by showCaptureUi;
     * see updateOverlayAlpha for what each value means.
     */
    public int overlayMode = 1;
    public int lastState;

    //wristband related instance vars
    public final static String CONFIG_START_PATH = "config/start";
    /**
     * Target of showWearToast; its callback reads the message data and consumes the message
     * without showing anything.
     */
    public Handler messageHandler;

    /**
     * Static and non-null only while a shutter sound is playing, which stops a second sound from
     * starting over the first.
     */
    public static MediaPlayer mediaPlayer;


    // current local time formatted as yyyyMMdd_kkmmss
    public String createTimestampName() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeZone(TimeZone.getDefault());
        CharSequence timeFromLong = DateFormat.format("yyyyMMdd_kkmmss", gc.getTimeInMillis());
        return timeFromLong.toString();
    }

    /**
     * Wires every control on the layout and applies the caller's header, footer and done-button
     * options; it reads captureParams, so readCaptureParams must run first.
     */
    public final void setUpViews() {
        previewImage = findViewById(R.id.photo_body_preview_image);

        frameOverlay = findViewById(R.id.photo_frame_overlay);
        // Each tap on the frame overlay steps the overlay transparency through its four modes.
        frameOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!interactionEnabled) return;
                cycleOverlayMode();
            }
        });


        // The capture key takes focus at startup so that key input lands on it.
        findViewById(R.id.test_key).requestFocus();
        findViewById(R.id.test_key).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Each time the capture key gains focus while volume-key capture is on, it clicks
                // itself and so starts a capture.
                if(b && volumeKeyCapture)
                    findViewById(R.id.test_key).callOnClick();
            }
        });

        //This is the button click for the photo capture
        findViewById(R.id.test_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps during the two-second lockout that follows the previous shot.
                if (!interactionEnabled) return;

                // Interaction stays off until scheduleShowCaptureButton restores it, so a quick
                // double tap cannot start a second capture.
                disableInteraction();

                //start the flash animation on the flash_view
                Animation a = AnimationUtils.loadAnimation(PhotoTakingActivity.this, R.anim.photo_flash_anim);
                findViewById(R.id.flash_view).startAnimation(a);
                playShutterSound();
                // The flash animation and shutter sound run even when the session is not ready
                // yet; in that case no capture request is sent.
                tryCaptureFromKey();
                view.setVisibility(View.GONE);
                // The hidden key comes back and interaction is re-enabled two seconds later.
                scheduleShowCaptureButton();
            }
        });

        flashButton = findViewById(R.id.flash_button);
        // Not focusable, so it cannot take focus from the capture key, whose focus listener can
        // trigger captures.
        flashButton.setFocusable(false);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interactionEnabled) return;

                // The toggle does nothing on devices without a flash feature, where the button is
                // also hidden.
                if (hasFlash) {
                    if (flashEnabled) {
                        flashEnabled = false;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off, null));
                    } else {
                        flashEnabled = true;
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on, null));
                    }
                    // Rebuilds the repeating preview so the new flash state applies at once; with
                    // flash on this leaves the torch lit during preview.
                    if (requestBuilder != null) updatePreviewRequest(false);
                }
            }
        });
        footerText = findViewById(R.id.photo_taking_footer_text);
        textureView = findViewById(R.id.photo_taking_texture_view);

        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        updateFlashButtonVisibility();

        doneButton = findViewById(R.id.button_photo_done);
        // Closes the camera before finishing and marks the result as done, returning RESULT_OK
        // without a new photo.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interactionEnabled) return;
                closeCamera();
                captureParams.doneFlag = true;
                finishWithResult(captureParams, RESULT_OK);
            }
        });

        // An empty or missing footer string keeps the layout's own text.
        if (captureParams.viewFooter != null && !captureParams.viewFooter.isEmpty())
            footerText.setText(captureParams.viewFooter);
        if (!captureParams.footerVisible)
            footerText.setVisibility(View.GONE);
        if (captureParams.doneButtonVisible)
            doneButton.setVisibility(View.VISIBLE);
        else doneButton.setVisibility(View.GONE);


        // Guidelines are set up last because they hide the header and footer that the lines above
        // may have shown.
        setUpGuidelines();
    }

    public boolean showInstructions = false;
    public String instructionsPrefKey = "show_capture_instructions_tag";

    /**
     * Shows the caller's guideline panel with a title, HTML instructions and an optional wireframe
     * image. Without instructions nothing happens, and the literal text "null" is treated the same
     * way as no instructions.
     */
    public final void setUpGuidelines() {
        if (captureParams.guidelineInstructions != null) {
            if (captureParams.guidelineInstructions.equals("null")) return;

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Defaults to true, so the panel opens on first use until the user picks the button
            // that hides the message.
            showInstructions = preferences.getBoolean(instructionsPrefKey, true);
            final View guidelines = findViewById(R.id.photo_guidelines_layout);

            TextView titleTextView = findViewById(R.id.init_guidelines_header_text);
            TextView instructionsTextView = findViewById(R.id.init_guidelines_body_text);
            ImageView wireframeImage = findViewById(R.id.init_guidelines_wireframe_image);
            Button hideForNowButton = findViewById(R.id.init_guidelines_hide_button);
            Button hideThisMessageButton = findViewById(R.id.init_guidelines_hide_message_button);

            if (captureParams.guidelineTitle != null)
                titleTextView.setText(captureParams.guidelineTitle);
            instructionsTextView.setText(Html.fromHtml(captureParams.guidelineInstructions));

            if (captureParams.wireframeFilePath != null) {
                Bitmap wfBitmap = BitmapFactory.decodeFile(captureParams.wireframeFilePath);
                wireframeImage.setImageBitmap(wfBitmap);
            }

            // The panel replaces the header and footer texts while guidelines are in use.
            findViewById(R.id.photo_taking_header_text).setVisibility(View.GONE);
            findViewById(R.id.photo_taking_footer_text).setVisibility(View.GONE);

            // Hides the panel for this session only; the stored preference stays as it is.
            hideForNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guidelines.setVisibility(View.GONE);
                    showCaptureUi(true);
                }
            });

            // Hides the panel and stores false, so later launches start straight on the capture
            // UI.
            hideThisMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInstructionsAndHide();
                }
            });

            // Reopens the panel over the capture UI and stores true, so the panel will open again
            // on the next launch.
            findViewById(R.id.photo_capture_instructions_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCaptureUi();
                    guidelines.setVisibility(View.VISIBLE);
                    saveInstructionsShown();
                }
            });

            // While the panel is up the capture buttons and overlay image are hidden; the delayed
            // task in onResume or a panel button brings them back.
            if (showInstructions) {
                guidelines.setVisibility(View.VISIBLE);
                hideCaptureUi();
            }
        }
    }

    /**
     * Opens the camera once the preview surface first becomes available and reapplies the preview
     * transform when the surface size changes.
     */
    public final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
            openCamera(w, h);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
            configureTransform(w, h);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets TextureView release the surface texture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When interaction is locked, touches are not consumed; otherwise the pinch detector gets
        // the event first.
        if (!interactionEnabled) return false;
        if (scaleDetector.onTouchEvent(event))
        {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the overlay mode in the camera preferences file so that loadOverlayMode can restore
     * it the next time the capture UI is shown.
     */
    public void saveOverlayMode(int value)
    {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.camera_prefs_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(getResources().getString(R.string.camera_overlay_mode_key), value);

        editor.apply();
    }

    /**
     * Maps display rotation to a base angle for getJpegOrientation: 0 maps to 90, 90 to 0, 180 to
     * 270 and 270 to 180.
     */
    public final static SparseIntArray ORIENTATIONS = new SparseIntArray();
    // Sensor orientation
    public int sensorOrientation;

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    public SensorManager sensorManager;

    /**
     * One permit guards opening and closing the camera: openCamera takes it, the state callback
     * returns it, and closeCamera waits for it so a close cannot overlap an open in progress.
     */
    public Semaphore cameraLock = new Semaphore(1);

    /**
     * Every outcome of an open returns the lock taken in openCamera, so a later open or close does
     * not wait out its timeout.
     */
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraLock.release();
            cameraDevice = camera;
            // The session can only be built once the device exists, so preview setup starts here
            // on the background thread.
            createCameraPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraLock.release();
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraLock.release();
            camera.close();
            cameraDevice = null;
            // A camera error ends the activity without calling setResult.
            finish();

        }
    };

    public boolean captureInProgress = false;

    /**
     * Turns the first JPEG from the reader into an ImageSaveTask that writes the file and finishes
     * the activity.
     */
    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {

            // The flag is set before the task starts, so any further images that arrive are not
            // saved again while it stays set.
            if (!captureInProgress) {
                captureInProgress = true;
                new ImageSaveTask(reader.acquireLatestImage(), photoFile, PhotoTakingActivity.this, captureParams)
                        .execute(captureParams.filePath);
            }
        }

    };

    /**
     * Current step of the capture state machine; triggerCapture, runPrecaptureSequence,
     * captureStillPicture and cancelFocusTrigger move it, and handleCaptureResult reads it.
     */
    public int captureState = CAPTURE_STATE_PREVIEW; //set to preview by default.

    /**
     * Drives a still capture from the results of the repeating preview and single trigger
     * requests; in the PREVIEW and TAKE_PICTURE states results are ignored, so captureStillPicture
     * runs only once per sequence.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        private void handleCaptureResult(CaptureResult result) {
            Integer focusState;
            Integer exposureState;

            // AF_TRIGGER waits for focus to lock, PRECAPTURE waits for exposure metering to start,
            // and WAIT_NON_PRECAPTURE waits for it to end before the still is taken.
            switch (captureState) {
                case CAPTURE_STATE_PRECAPTURE:
                    exposureState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Moves on once exposure reports PRECAPTURE or FLASH_REQUIRED, or reports
                    // nothing at all.
                    if (null == exposureState || CaptureResult.CONTROL_AE_STATE_PRECAPTURE == exposureState || CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == exposureState) {
                        captureState = CAPTURE_STATE_WAIT_NON_PRECAPTURE;
                    }
                    break;
                case CAPTURE_STATE_WAIT_NON_PRECAPTURE:
                    exposureState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Any exposure state other than PRECAPTURE, including none, means metering has
                    // finished, so the still is taken.
                    if (exposureState == null || exposureState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = CAPTURE_STATE_TAKE_PICTURE;
                        captureStillPicture();
                    }
                    break;
                case CAPTURE_STATE_AF_TRIGGER:
                    focusState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // Without AF reporting the picture is taken right away.
                    if (null == focusState) {
                        captureState = CAPTURE_STATE_TAKE_PICTURE;
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == focusState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == focusState) {

                        // With focus locked, whether it succeeded or not, the picture is taken at
                        // once when exposure has converged or is not reported; otherwise an
                        // exposure precapture runs first.
                        exposureState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (null == exposureState || CaptureResult.CONTROL_AE_STATE_CONVERGED == exposureState) {
                            captureState = CAPTURE_STATE_TAKE_PICTURE;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    }

                    break;
                // PREVIEW and TAKE_PICTURE fall through here, so preview frames and the results
                // that follow a still request start nothing.
                default:
                    break;
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            // Partial results run the same state machine, so a state change can be seen before the
            // full result arrives.
            handleCaptureResult(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            handleCaptureResult(result);
        }

    };


    /**
     * Capture state values, in the order the capture sequence moves through them.
     */
    private final static int CAPTURE_STATE_PREVIEW = 0;
    private final static int CAPTURE_STATE_AF_TRIGGER = 1;
    private final static int CAPTURE_STATE_PRECAPTURE = 2;
    private final static int CAPTURE_STATE_WAIT_NON_PRECAPTURE = 3;
    private final static int CAPTURE_STATE_TAKE_PICTURE = 4;

    /**
     * Picks the camera and sizes its outputs for a preview of width by height. It walks the camera
     * list, skips front-facing lenses and those with no stream map, and for the first one left
     * sets the JPEG reader, preview size, sensor orientation, active array, view aspect ratio,
     * flash support and cameraId, then returns. Access errors and nulls are only printed.
     */
    public final void setUpCameraOutputs(int width, int height) {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(id);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                // A lens with no facing value is treated as usable.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                // Stored before the stream map check, so characteristics can end up holding a
                // camera that the map check then skips.
                characteristics = cameraCharacteristics;

                // The zoom button is set up per chosen camera, before its outputs.
                if (hasDigitalZoom()) {
                    setUpZoomButton();
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (map == null) {
                    continue;
                }

                // The largest JPEG size by area is used for stills; for example 4000x3000
                // (12,000,000 pixels) beats 4000x2250 (9,000,000).
                captureSize = Collections.max(
                        Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator2()
                );


                // The reader holds at most two images, and its listener runs on the background
                // thread.
                imageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);


                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();


                // Sensor orientation is also kept in a field for getJpegOrientation.
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                // Width and height are swapped when the sensor is rotated by 90 degrees relative
                // to the display; for example a portrait display (ROTATION_0) with a 90-degree
                // sensor matches the preview against height by width.
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                }

                Point displaySize = new Point();
                getWindowManager().getDefaultDisplay().getSize(displaySize);

                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;

                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }

                // The preview is capped at 1920 by 1080 in sensor orientation whatever the display
                // size.
                if (maxPreviewWidth > 1920) {
                    maxPreviewWidth = 1920;
                }

                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }
                // The preview size must match the requested capture aspect ratio as well as fit
                // the view and the cap; see chooseOptimalSize.
                previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, captureParams.aspectRatio);

                activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                // The view's aspect ratio follows the screen orientation: width by height in
                // landscape, height by width otherwise.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                } else {
                    textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                }

                // Check if the flash is supported.
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing FLASH_INFO_AVAILABLE entry counts as no flash.
                flashSupported = available == null ? false : available;

                cameraId = id;
                // Only the first usable camera is set up; the rest of the list is not examined.
                return;
            }
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Returns the hardware level of cameraId, or -1 when the characteristics cannot be read or the
     * level entry is null, since unboxing null throws the NullPointerException caught below.
     */
    public final int getHardwareLevel() {
        try {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

            return characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }

        return -1;
    }

    /**
     * Builds the matrix that maps the preview buffer onto the view and sizes the overlay and
     * guideline bars for the current view. It returns early until setUpCameraOutputs has chosen a
     * preview size.
     */
    public final void configureTransform(int width, int height) {

        if (null == textureView || null == previewSize) {
            return;
        }

        // Width-to-height ratio of the JPEG size, used only in the device-specific scaling below.
        float aspectRatio = ((float) captureSize.getWidth()) / ((float) captureSize.getHeight());
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, width, height);
        // The buffer rectangle uses preview height by width because the preview stream is in
        // sensor orientation.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());

        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Centres the buffer on the view; for landscape rotations the view is then mapped onto
            // the buffer, scaled and turned.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scaleW = (float) width / previewSize.getWidth();
            float scaleH = (float) height / previewSize.getHeight();

            float previewRatio = (float) previewSize.getWidth() / previewSize.getHeight();

            getHardwareLevel();

            // For one device model only, the scales are multiplied by the capture ratio, with
            // exact float comparisons against 4:3 (1.3333334) and 16:9 (1.7777778).
            if(Build.MODEL.equals("SM-T580") && previewRatio == 1.3333334f) {

                scaleW = ((float) width / previewSize.getWidth()) * (aspectRatio);
            }

            else if(Build.MODEL.equals("SM-T580") && previewRatio == 1.7777778f){
                scaleH = scaleH * aspectRatio;
                scaleW = scaleW * aspectRatio;
            }

            // The x scale comes from height over preview height and the y scale from width over
            // preview width, both about the view centre.
            matrix.postScale(scaleH, scaleW, centerX, centerY);
            // ROTATION_90 has the value 1, giving a turn of 90 * (1 - 2) = -90 degrees;
            // ROTATION_270 has the value 3, giving +90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // Upside-down portrait needs only a 180-degree turn and no scaling; upright portrait
            // gets the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }


        textureView.setTransform(matrix);

        // Keeps the buffer size in line with previewSize in case the surface was resized.
        textureView.getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

        previewImage.requestLayout();

        // The overlay image is given the view height and the preview frame the view width, so the
        // overlays cover the same area as the preview.
        previewImage.getLayoutParams().height = height;

        View videoViewFper = findViewById(R.id.preview_frame_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoViewFper.getLayoutParams();
        params.width = width;
        videoViewFper.setLayoutParams(params);

        // The guideline bars are only sized while guidelines are on.
        if (showGuidelines) {
            float viewRatio = ((float) previewSize.getWidth()) / ((float) previewSize.getHeight());

            // For wide previews or wide requested ratios, side bars cover what falls outside a 4:3
            // frame of the overlay height.
            if (viewRatio > 1.4
                    || captureParams.aspectRatio > 1.4f)
            {
                float viewWidth = width;

                float overlayWidth = (float) (width / captureParams.aspectRatio);

                // Example: width 1920 and ratio 16:9 give an overlay height of 1080; a 4:3 frame
                // of that is 1440 wide, leaving bars of (1920 - 1440) / 2 = 240 each.
                float barWidth = (viewWidth - overlayWidth * 1.3333334f) / 2;
                sideBarLeft = findViewById(R.id.photo_guideline_bar_left);

                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) sideBarLeft.getLayoutParams();
                leftParams.width = (int) barWidth;
                sideBarLeft.setLayoutParams(leftParams);
                sideBarLeft.setVisibility(View.VISIBLE);

                sideBarRight = findViewById(R.id.photo_guideline_bar_right);
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) sideBarRight.getLayoutParams();
                rightParams.width = (int) barWidth;
                sideBarRight.setLayoutParams(rightParams);
                sideBarRight.setVisibility(View.VISIBLE);

                frameOverlay.setVisibility(View.VISIBLE);


            }
            // Any ratio that rounds to 1.5 at one decimal, from 1.45 up to but not including 1.55,
            // also gets top and bottom bars.
            if (roundDecimals(captureParams.aspectRatio, 1) == roundDecimals(1.5, 1)) {

                // Each bar is half the height left over by a 3:2 frame of the full width; for
                // example width 1500 and height 1200 give (1200 - 1000) / 2 = 100.
                float overlayHeight = (height - ((float) width / 1.5f)) / 2;

                View topBar = findViewById(R.id.photo_guideline_bar_top);
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                topParams.height = (int) overlayHeight;
                topBar.setLayoutParams(topParams);
                topBar.setVisibility(View.VISIBLE);

                View bottomBar = findViewById(R.id.photo_guideline_bar_bottom);
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                bottomParams.height = (int) overlayHeight;
                bottomBar.setLayoutParams(bottomParams);
                bottomBar.setVisibility(View.VISIBLE);
            }

            Log.e("TEST", "texttureview width: " + Integer.toString(textureView.getWidth()) + " :: viewWidth: " + Integer.toString(width) + " :: viewRatio: " + Float.toString(viewRatio) + " :: capturePhotoGuidelineAspectRatio: " + Double.toString(captureParams.aspectRatio));

        }
    }


    // Setup for the digital zoom function
    public final boolean isDeviceExcludedFromZoom() {
        // Returns true when the model string contains one specific model name, which turns digital
        // zoom off for that device.
        if (Build.MODEL.contains("SM-T820"))
            return true;
        return false;
    }

    /**
     * Returns 0 when no camera has been chosen or the camera reports no maximum digital zoom.
     */
    public float getMaxDigitalZoom() {
        if (characteristics != null && characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) != null)
            return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return 0.0f;
    }
    /**
     * True only when a camera has been chosen, the device is not excluded and its maximum digital
     * zoom is above 0; a missing entry throws while unboxing and that case counts as false.
     */
    public boolean hasDigitalZoom() {
        boolean exists;

        try {
            exists = characteristics == null || isDeviceExcludedFromZoom() ? false : characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) > 0;
        } catch (NullPointerException e) {
            exists = false;
        }

        return exists;
    }
    /**
     * Shows the zoom button only when the camera can zoom at least to MAX_ZOOM, so the 2x step is
     * always reachable.
     */
    public void setUpZoomButton() {
        if (getMaxDigitalZoom() >= MAX_ZOOM) {
            final TextView zoomButton = findViewById(R.id.zoom_button);
            zoomButton.setVisibility(View.VISIBLE);
            zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap made here is announced to the wearable nodes; a tap made by the
                    // wearable "zoom" command, which sets zoomTriggered, is not echoed back.
                    if(!zoomTriggered){
                        sendWearMessageToAll("Pzoom");
                    }
                    // Clears the wearable flag even when the tap is ignored, so the next tap made
                    // here is announced again.
                    if (!interactionEnabled) {
                        zoomTriggered = false;
                        return;
                    }
                    // Toggles between 2x and 1x
                    float zoomTo = zoomLevel == MAX_ZOOM ? 1.0f : MAX_ZOOM;
                    // The label shows the level being switched to: 2x when zooming in, 1x when
                    // zooming out.
                    String zoomText = zoomTo == MAX_ZOOM ? "2x" : "1x";
                    zoomButton.setText(zoomText);
                    setZoom(zoomTo);
                    zoomTriggered = false;
                }
            });
        }
    }
    /**
     * Clamps the level to MAX_ZOOM, crops the active array to it and, once a builder exists,
     * applies the crop to the repeating request.
     */
    public void setZoom(float level) {
        // Any value below 1 resets the stored level to 1 and returns without changing the crop
        // region.
        if (level < 1.0f) {
            zoomLevel = 1.0f;
            return;
        }

        if (level > MAX_ZOOM)
            level = MAX_ZOOM;

        zoomLevel = level;

        // Needs activeArraySize from setUpCameraOutputs.
        cropRegion = computeCropRegion(level, activeArraySize.width(), activeArraySize.height());

        // Before the preview exists, only the level and crop are stored.
        if (requestBuilder != null) {
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            updateRepeatingRequest();
        }

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (!interactionEnabled)
            return false;
        if (scaleGestureDetector != null && scaleGestureDetector.isInProgress()) {
            try {
                // Scales relative to the current level and clamps to the range 1 to MAX_ZOOM; for
                // example 1.0 times a factor of 1.3 gives 1.3, while 1.8 times 1.3 is capped at 2.
                float level = Math.min(MAX_ZOOM, Math.max(scaleGestureDetector.getScaleFactor() * zoomLevel, 1.0f));

                // The label rounds to the nearest step, so 1.3 shows "1x" and 1.6 shows "2x".
                String zoomText = level > 1.5f ? "2x" : "1x";
                ((TextView)findViewById(R.id.zoom_button)).setText(zoomText);

                setZoom(level);
                return true;

            } catch (Exception ex) {
                // Failures while zooming are logged and the gesture is reported as not handled.
                AppLog.logException(ex, false);
            }
        }

        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    /**
     * Restarts the repeating request from the current builder so a crop change shows at once; it
     * does nothing before the session exists, and access and state errors are logged.
     */
    public void updateRepeatingRequest() {
        if (captureSession != null) {
            try {
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);

            } catch (CameraAccessException | IllegalStateException e) {
                AppLog.logException(e, false);
            }
        }
    }
    /**
     * Returns a centred rectangle covering 1/zoom of the array in each dimension, with sides
     * rounded down to a multiple of four.
     */
    public static Rect computeCropRegion(float zoom, int width, int height) {
        int cropWidth = (int) ((float) width / zoom);
        int cropHeight = (int) ((float) height / zoom);

        // Rounds down to a multiple of 4
        cropWidth += 128;
        cropHeight += 128;
        cropWidth -= (cropWidth & 3);
        cropHeight -= (cropHeight & 3);
        cropWidth -= 128;
        cropHeight -= 128;

        // Example: a 4000x3000 array at zoom 2 gives a 2000x1500 crop inset by 1000 and 750, so
        // Rect(1000, 750, 3000, 2250).
        int insetX = (width - cropWidth) / 2;

        int insetY = (height - cropHeight) / 2;

        return new Rect(insetX, insetY, insetX + cropWidth, insetY + cropHeight);
    }
    public static float getZoomLevel() {
        return zoomLevel;
    }
    /**
     * Returns the stored overlay mode, or 1 (the dark mode) when none has been saved.
     */
    public int loadOverlayMode() {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.camera_prefs_key), Context.MODE_PRIVATE);

        String key = getResources().getString(R.string.camera_overlay_mode_key);

        if (sharedPref.contains(key ))
        {
            return sharedPref.getInt(key, 1);
        }
        else {
            return 1;

        }

    }
    /**
     * Returns the stored accelerometer choice when one exists.
     */
    public final boolean loadHasSensorPref() {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.camera_prefs_key), Context.MODE_PRIVATE);

        String key = getResources().getString(R.string.camera_has_sensor_key);


        if (sharedPref.contains(key )) {
            return sharedPref.getBoolean(key, false);
        }



        //without a stored value, builds whose app label contains "Web" use the sensor
        String buildName = new AppInfo(this).getAppLabel();
        return buildName.contains("Web");
    }
    /**
     * Volume-key capture is off unless the preference is stored as true.
     */
    public final boolean loadVolumeKeyPref() {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.camera_prefs_key), Context.MODE_PRIVATE);

        String key = getResources().getString(R.string.camera_volume_key_pref);


        if (sharedPref.contains(key)) {
            return sharedPref.getBoolean(key, false);
        } else {
            return false;
        }
    }
    /**
     * Adds the display angle, the sensor orientation and 270, modulo 360; for example ROTATION_0
     * (90) with a 90-degree sensor gives (90 + 90 + 270) % 360 = 90.
     */
    public final int getJpegOrientation(int deviceRotation) {
        return (ORIENTATIONS.get(deviceRotation) + sensorOrientation + 270) % 360;

    }
    /**
     * Sends on a new thread because the sends block on their tasks; see WearMessageThread.
     */
    public final void sendWearMessageToAll(String message) {
        WearMessageThread thread = new WearMessageThread(CONFIG_START_PATH, message);
        thread.start();
    }
    /**
     * Shows the capture buttons and overlay image and hides the guideline panel. When show is true
     * it also loads the wireframe or a placeholder and restores the overlay mode; in every case, a
     * default zoom of 1 applies 2x on cameras with digital zoom.
     */
    public final void showCaptureUi(boolean show) {
        // Also sets showGuidelines, which controls whether configureTransform sizes the guideline
        // bars and whether disableAutoPausePrompt ends the session.
        showGuidelines = show;
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_body_preview_image).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_guidelines_layout).setVisibility(View.INVISIBLE);

        if (show) {
            // The wireframe is used only when the file exists; otherwise a placeholder is set but
            // kept invisible.
            if (captureParams.wireframeFilePath != null && new File(captureParams.wireframeFilePath).exists()) {
                Bitmap wfBitmap = BitmapFactory.decodeFile(captureParams.wireframeFilePath);
                previewImage.setImageBitmap(wfBitmap);
                frameOverlay.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);

            } else {
                previewImage.setImageDrawable(getDrawable(R.drawable.ic_add_photo_alternate_black_150dp));
                previewImage.setVisibility(View.INVISIBLE);
            }

            findViewById(R.id.photo_capture_instructions_button).setVisibility(View.VISIBLE);
            overlayMode = loadOverlayMode();
            updateOverlayAlpha();
        }

        // Calls setZoom, so activeArraySize must already be set; with zoom support it is set in
        // setUpCameraOutputs.
        if (hasDigitalZoom() && captureParams.zoomByDefault == 1) {
            ((TextView)findViewById(R.id.zoom_button)).setText("2x");
            setZoom(MAX_ZOOM);
        }
    }

    /**
     * Steps through the modes 1, 2, 3, 0 and back to 1.
     */
    public final void cycleOverlayMode() {
        overlayMode++;
        if (overlayMode > 3) {
            overlayMode = 0;
        }
        updateOverlayAlpha();
    }

    /**
     * Applies the current overlay mode to the overlay image and to the side bars if
     * configureTransform has created them.
     */
    public final void updateOverlayAlpha() {
        if (previewImage != null) {

            // Image alpha for modes 0 to 3 is 0, 0.9, 0.6 and 0.3.
            switch (overlayMode) {
                case 0: //hidden
                    previewImage.setAlpha(0.0f);
                    break;
                case 1: //dark
                    previewImage.setAlpha(0.9f);
                    break;
                case 2: //medium
                    previewImage.setAlpha(0.6f);
                    break;
                case 3: //transparent
                    previewImage.setAlpha(0.3f);
                    break;
            }
        }

        // The side bars are opaque in modes 1 and 3 and hidden in mode 0.
        if (sideBarLeft != null && sideBarRight != null) {
            switch (overlayMode) {
                case 0: //hidden
                    sideBarLeft.setAlpha(0.0f);
                    sideBarRight.setAlpha(0.0f);
                    break;
                case 1: //dark
                case 3: //transparent

                    sideBarLeft.setAlpha(0.9f);
                    sideBarRight.setAlpha(0.9f);
                    break;
                case 2: //medium
                    sideBarLeft.setAlpha(0.0f);
                    sideBarRight.setAlpha(0.0f);
                    // In mode 2 the side bars stay hidden unless the overlay image is visible.
                    if (previewImage.getVisibility() != View.VISIBLE) {
                        break;
                    }
                    sideBarLeft.setAlpha(0.9f);
                    sideBarRight.setAlpha(0.9f);
                    break;
            }
        }
    }

    /**
     * Creates the orientation indicator helper that onSensorChanged feeds; onResume calls it
     * before registering for accelerometer events.
     */
    public final void startSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationHelper = new OrientationHelper(this, findViewById(R.id.orientation_indicator), null);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only accelerometer events are passed on, and only while the sensor preference is on.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER && hasSensor) {
            orientationHelper.handleSensorEvent(sensorEvent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for wearable commands and tells the wearable nodes this screen is open, then
        // reads the caller's parameters and builds the views.
        super.onCreate(savedInstanceState);

        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                msg.getData();
                return true;
            }
        });

        // Wearable commands arrive as local broadcasts and are handled by mMessageReceiver until
        // onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("wear-service-message"));
        WearMessageThread thread = new WearMessageThread(CONFIG_START_PATH, "photoActivity");
        thread.start();

        ConfigurationManager configurationManager = new ConfigurationManager(this);
        // Guidelines start on or off from the general settings; showCaptureUi may change this
        // later.
        showGuidelines = configurationManager.getGeneralSettings().shotlistEnabled;

        setContentView(R.layout.photo_taking_layout);
        readCaptureParams(); // this is important to do before further setup
        setUpViews();

        // startSensors fetches the sensor manager again when the sensor preference is on.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the wearable nodes this screen has gone and stops listening for their commands.
        WearMessageThread thread = new WearMessageThread(CONFIG_START_PATH, "idleActivity");
        thread.start();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is closed before the background thread stops because its callbacks run on
        // that thread.
        closeCamera();
        stopBackgroundThread();
        saveOverlayMode(overlayMode);
        if (hasSensor) {
            // Unregisters only when onResume registered, which depends on the same flag.
            sensorManager.unregisterListener(this);
        }
    }

    public void playShutterSound() {
        // Skips the sound while an earlier one is still playing.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.camerashutterclick);
            // The player releases itself when done and clears the static field, so the next shot
            // creates a new one.
            mediaPlayer.setOnCompletionListener((MediaPlayer player) -> {
                player.release();
                mediaPlayer = null;
            });
            mediaPlayer.start();
        }
    }

    public final void updateFlashButtonVisibility() {
        if (!hasFlash) {
            flashButton.setVisibility(View.INVISIBLE);
        } else {
            flashButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The thread must exist before opening the camera, since the camera and reader callbacks
        // use its handler.
        startBackgroundThread();

        // Temporary file passed to ImageSaveTask; the final JPEG goes to captureParams.filePath.
        photoFile = new File(storageDir, "temp.jpg");

        // After a pause the surface may still exist, in which case its listener will not fire
        // again, so the camera is opened straight away.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceListener);
        }

        // Both preferences are read again on each resume, so a change made elsewhere takes effect
        // on return.
        hasSensor = loadHasSensorPref();
        volumeKeyCapture = loadVolumeKeyPref();
        if (hasSensor) {
            startSensors();
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        }

        // When the panel is not due to open, the capture UI is shown after one second.
        if (!showInstructions && showGuidelines) {
            handler.postDelayed(hideInstructionsTask, 1000);
        }

    }

    public final void openCamera(int width, int height) {

        // Without the camera permission, the permission is requested and the camera stays closed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 1);
            return;
        }
        // The outputs and transform must be set before openCamera, which needs cameraId, and
        // before the session, which needs the reader and preview size.
        setUpCameraOutputs(width, height);
        configureTransform(width, height);

        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        // Pinch zoom is wired only on cameras with digital zoom; onTouch relies on that to find
        // scaleDetector set.
        if (hasDigitalZoom()) {
            findViewById(R.id.photo_taking_layout).setOnTouchListener(this);
            scaleDetector = new ScaleGestureDetector(this, this);
        }


        try {
            // Waits up to 2.5 s for a previous open or close to finish; the lock is released in
            // the state callback, or here when opening throws.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);

        } catch (CameraAccessException cae) {
            cae.printStackTrace();
            // A failed open produces no callback, so the lock is returned here.
            cameraLock.release();
        } catch (InterruptedException e) {
            // An interrupted wait did not take the lock, so it is not released.
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    /**
     * Builds the preview session on the open camera, which lists both the preview surface and the
     * reader surface so stills can use the same session.
     */
    public final void createCameraPreview() {
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            // Matches the texture buffer to the chosen preview size before the surface is made
            // from it.
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            Surface previewSurface = new Surface(surfaceTexture);

            // Repeating requests target only the preview surface; the reader is added just for the
            // still request.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(previewSurface);

            // A null handler means the session callbacks run on the calling thread, here the
            // background thread from onOpened.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The camera may have been closed while the session was being
                            // configured.
                            if (null == cameraDevice) {
                                return;
                            }

                            captureSession = session;
                            updatePreviewRequest(false);

                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }

                    }, null);

        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }

    }

    /**
     * Sets continuous autofocus, auto exposure and the flash mode, rebuilds previewRequest and,
     * once a session exists, makes it the repeating request. With flash on the torch stays lit
     * even when capture is false; with capture true and flash on, exposure is also set to always
     * flash.
     */
    public final void updatePreviewRequest(boolean capture) {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

            if (capture && flashEnabled) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else if (!flashEnabled) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            } else {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }

            // Writes the flash mode once more from flashEnabled.
            applyFlashMode(requestBuilder, false);


            previewRequest = requestBuilder.build();
            // Before the session is configured only previewRequest is stored; onConfigured then
            // calls this again.
            if (null != captureSession) {
                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
            }

        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }
    }

    /**
     * Starts a capture only once the builder and session exist; otherwise the key press takes no
     * picture.
     */
    public final void tryCaptureFromKey() {
        //Camera device has been initialized
        if (requestBuilder != null && captureSession != null) {
            triggerCapture();
        }
    }

    /**
     * Starts autofocus and puts captureCallback into AF_TRIGGER, so the results of this request
     * decide when the still is taken.
     */
    public final void triggerCapture() {
        try {
            // This is how to tell the camera to trigger.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);
            // Tell #captureCallback to wait for the lock.
            captureState = CAPTURE_STATE_AF_TRIGGER;
            // A single request carries the trigger, while the repeating preview goes on sending
            // results to the same callback.
            captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each still: it cancels the focus trigger, resets the trigger to idle and resumes
     * the stored preview request in the PREVIEW state.
     */
    public final void cancelFocusTrigger() {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

            captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            // The state is reset before the preview restarts so its results are ignored again.
            captureState = CAPTURE_STATE_PREVIEW;
            captureSession.setRepeatingRequest(previewRequest,
                    captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts exposure metering and moves captureCallback to PRECAPTURE, which then waits for
     * metering to start and finish.
     */
    public final void runPrecaptureSequence() {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

            captureState = CAPTURE_STATE_PRECAPTURE;
            captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses the preview builder; JPEG orientation stays on requestBuilder, while the reader
     * surface and the precapture trigger are cleared once the still request is built.
     */
    public final void captureStillPicture() {
        try {
            // The camera may have been closed since the state machine decided to shoot.
            if (null == cameraDevice) {
                return;
            }

            // This is the shared preview builder itself, so the target and keys changed here have
            // to be undone after the still request is built.
            CaptureRequest.Builder captureBuilder = requestBuilder;
            captureBuilder.addTarget(imageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Orientation
            int rotation = this.getWindowManager().getDefaultDisplay()
                    .getRotation();
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION,
                    getJpegOrientation(rotation));

            CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    cancelFocusTrigger();
                }

            };

            // On API level 24 and below the preview is stopped and pending captures dropped before
            // the still; on newer levels the preview keeps running.
            if (Build.VERSION.SDK_INT <= 24) {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            }
            // The still request is built while the reader is a target, and the target is removed
            // at once so later preview requests do not write to the reader.
            CaptureRequest cap = captureBuilder.build();
            captureBuilder.removeTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

            // On completion the listener calls cancelFocusTrigger, which brings the preview back.
            captureSession.capture(cap, captureListener, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();

        }
    }

    /**
     * Closes the session, the device and the reader in that order and clears each field; fields
     * already null are skipped.
     */
    public final void closeCamera() {
        try {
            // Waits for any open in progress, since the lock is only returned by the state
            // callback.
            cameraLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // The permit is returned whatever happened, so a later open can proceed.
            cameraLock.release();
        }
    }

    public final void openConfirmation(String absoluteFilePath) {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra("absoluteFilePath", absoluteFilePath);
        startActivity(intent);
    }


    /**
     * Creates the camera thread and its handler; onResume runs this before the camera is opened.
     */
    public final void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Lets the looper finish messages already due, then waits for the thread to end. If the wait
     * is interrupted, the fields keep their old values.
     */
    public final void stopBackgroundThread() {
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the captured JPEG, center-crops it to the requested ratio, scales it to a fixed
     * 3264-wide size and writes it to captureParams.filePath. Holds the activity weakly so a
     * finished activity is not kept alive.
     */
    public static class ImageSaveTask extends AsyncTask<String, Integer, String> {

        /**
         * A weak reference, so the task does not keep the activity reachable after it finishes.
         */
        public WeakReference<ResultListener> activityRef;
        public PhotoCaptureData captureParams;
        public Image image;
        public final File photoFile;

        @SuppressLint("StaticFieldLeak")
        public ImageSaveTask(Image image, File photoFile, ResultListener activity, PhotoCaptureData captureParams) {
            super();
            activityRef = new WeakReference<>(activity);
            this.captureParams = captureParams;
            this.image = image;
            this.photoFile = photoFile;
        }

        @Override
        public String doInBackground(String... strings) {

            FileOutputStream fileOutputStream = null;
            // The JPEG bytes are copied out of the image's single plane so the image can be closed
            // before the slower decode.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            image.close();

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Setting both densities to the same value and turning off inScaled keeps the decoded
            // bitmap at its pixel size.
            options.inDensity = options.inTargetDensity = displayMetrics.densityDpi;
            options.inScaled = false;

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            Size outputResolution;
            Size ratio;
            // Ratios are compared at three decimals, so 16:9 and 4:3 match whether given as exact
            // fractions or rounded; any other ratio falls back to 3:2 output.
            if (roundDecimals(captureParams.aspectRatio, 3) == roundDecimals(16d / 9d, 3)) {

                outputResolution = new Size(3264, 1836);
                ratio = new Size(16, 9);
            } else if (roundDecimals(captureParams.aspectRatio, 3) == roundDecimals(4d / 3d, 3)) {

                outputResolution = new Size(3264, 2448);
                ratio = new Size(4, 3);
            } else {
                outputResolution = new Size(3264, 2176);
                ratio = new Size(3, 2);
            }

            // Takes the full width and the height that width allows at the target ratio; for
            // example 4000x3000 at 16:9 gives 250 * 9 = 2250 rows.
            int divisor = bitmap.getWidth() / ratio.getWidth();

            int cropHeight = ratio.getHeight() * divisor;
            int cropWidth = bitmap.getWidth();

            // When the image is too short for that, the full height is used and the width is
            // narrowed instead; for example 4000x2000 at 4:3 gives 2000 * 4 / 3 = 2666 columns.
            if (cropHeight > bitmap.getHeight()) {
                cropHeight = bitmap.getHeight();
                cropWidth = (bitmap.getHeight() * ratio.getWidth() / ratio.getHeight());
            }

            // The crop is centred, so the 4000x3000 example starts at column 0 and row (3000 -
            // 2250) / 2 = 375.
            int cropStartWidth = ((bitmap.getWidth() - cropWidth) / 2);
            int cropStartHeight = ((bitmap.getHeight() - cropHeight) / 2);

            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropStartWidth, cropStartHeight, cropWidth, cropHeight);

            // Every output is 3264 pixels wide, and the height fixes the ratio: 1836 for 16:9,
            // 2448 for 4:3 and 2176 for 3:2.
            Bitmap finalBitmap = Bitmap.createScaledBitmap(croppedBitmap, outputResolution.getWidth(), outputResolution.getHeight(), true);

            File compressedPhotoFile = new File(captureParams.filePath);

            // An existing file is deleted and a missing one is created; FileOutputStream then
            // writes the file in both cases.
            if (compressedPhotoFile.exists()) {
                compressedPhotoFile.delete();
            } else {
                try {
                    compressedPhotoFile.createNewFile();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }

            try {
                fileOutputStream = new FileOutputStream(compressedPhotoFile);
                // Saved as JPEG at quality 90.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);


                fileOutputStream.flush();
                fileOutputStream.close();


            } catch (Exception e) {

                e.printStackTrace();
                // A failed write returns null, which onPostExecute reports as RESULT_CANCELED.
                return null;
            } finally {

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
            (new FileRemover(compressedPhotoFile)).createChecksumFile();
            return compressedPhotoFile.getPath();
        }

        /**
         * Runs on the main thread and finishes the activity, if it still exists, with RESULT_OK
         * when a path came back and RESULT_CANCELED otherwise.
         */
        @Override
        public void onPostExecute(String absoluteFilePath) {
            if (image != null) image.close();
            ResultListener activity = activityRef.get();
            if (activity != null) {
                activity.finishWithResult(captureParams, absoluteFilePath != null ? RESULT_OK : RESULT_CANCELED);
            }
        }
    }

    /**
     * Builds captureParams from the launching intent's extras, copying each value only when its
     * key is present; any exception is logged.
     */
    public final void readCaptureParams() {
        try {
            // Created first, so the object stays non-null for setUpViews and keeps whatever fields
            // were read before a failure.
            captureParams = new PhotoCaptureData(null);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("capture_photo_file_path")) {
                    captureParams.filePath = extras.getString("capture_photo_file_path");
                }

                if (extras.containsKey("capture_photo_camera_id")) {
                    captureParams.cameraId = extras.getInt("capture_photo_camera_id");
                }
                if (extras.containsKey("capture_photo_logo_flag")) {
                    captureParams.showLogo = extras.getBoolean("capture_photo_logo_flag");
                }
                if (extras.containsKey("capture_photo_max_resolution_flag")) {
                    captureParams.maxResolution = extras.getBoolean("capture_photo_max_resolution_flag");
                }
                if (extras.containsKey("capture_photo_resolution")) {
                    captureParams.resolution = Size2.parse(extras.getString("capture_photo_resolution"));
                    // A resolution string that does not parse falls back to 1920x1080.
                    if (captureParams.resolution == null) captureParams.resolution = Size2.parse("1920x1080");
                }
                if (extras.containsKey("capture_photo_view_header")) {
                    captureParams.viewHeader = extras.getString("capture_photo_view_header");
                }
                if (extras.containsKey("capture_photo_view_footer")) {
                    captureParams.viewFooter = extras.getString("capture_photo_view_footer");
                }
                if (extras.containsKey("capture_photo_view_header_visible_flag")) {
                    captureParams.headerVisible = extras.getBoolean("capture_photo_view_header_visible_flag");
                }
                if (extras.containsKey("capture_photo_view_footer_visible_flag")) {
                    captureParams.footerVisible = extras.getBoolean("capture_photo_view_footer_visible_flag");
                }
                if (extras.containsKey("capture_photo_view_screen_mode")) {
                    captureParams.screenMode = ScaleUtils.ScaleMode.fromName(extras.getString("capture_photo_view_screen_mode"));
                }

                if (extras.containsKey("capture_photo_view_button_done_visible_flag")) {
                    captureParams.doneButtonVisible = extras.getBoolean("capture_photo_view_button_done_visible_flag");
                }

                if (extras.containsKey("capture_photo_guideline_title_tag")) {
                    captureParams.guidelineTitle = extras.getString("capture_photo_guideline_title_tag");
                }

                if (extras.containsKey("capture_photo_guideline_instructions_tag")) {
                    captureParams.guidelineInstructions = extras.getString("capture_photo_guideline_instructions_tag");
                }

                if (extras.containsKey("capture_photo_guideline_wireframe_file_tag")) {
                    captureParams.wireframeFilePath = extras.getString("capture_photo_guideline_wireframe_file_tag");
                }

                if (extras.containsKey("capture_photo_guideline_aspect_ratio_tag")) {
                    captureParams.aspectRatio = extras.getDouble("capture_photo_guideline_aspect_ratio_tag");
                } else {
                    // When extras exist but give no ratio, 16:9 is used; with no extras at all the
                    // ratio stays at its initial value.
                    captureParams.aspectRatio = 16d / 9d;
                }

                if (extras.containsKey("guideline_zoom_by_default_tag")) {
                    // The -1 fallback only applies when the stored value is missing or not an int;
                    // showCaptureUi zooms in by default only for the value 1.
                    captureParams.zoomByDefault = extras.getInt("guideline_zoom_by_default_tag", -1);
                }

                if (extras.containsKey("capture_photo_request_code_tag")) {
                    captureParams.requestCode = extras.getInt("capture_photo_request_code_tag");
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    /**
     * Receives the local broadcasts registered in onCreate and passes any wear_msg text to
     * handleKeyCommand.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.hasExtra("wear_msg")) {
                String message = intent.getStringExtra("wear_msg");

                handleKeyCommand(message);
            }
        }
    };
    public boolean zoomTriggered = false;

    /**
     * Maps the wearable commands "picture", "flash", "flip" and "zoom" to clicks on the matching
     * views, so they follow the same interaction checks as taps; any other text is ignored.
     */
    public final void handleKeyCommand(String message) {
        View view = null;
        if (message.contentEquals("picture")) {
            view = findViewById(R.id.test_key);
        } else if (message.contentEquals("flash")) {
            view = findViewById(R.id.flash_button);
        } else if (message.contentEquals("flip")) {
            view = findViewById(R.id.button_rotate_camera);
        } else if (message.contentEquals("zoom")) {
            // Marks the zoom click as coming from the wearable so the button does not echo it
            // back.
            zoomTriggered = true;
            view = findViewById(R.id.zoom_button);
        } else{
            return;
        }
        view.callOnClick();
    }

    public Handler handler = new Handler();
    /**
     * Scheduled from onResume; it hides the guideline panel and shows the capture UI with
     * guidelines.
     */
    public Runnable hideInstructionsTask = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.photo_guidelines_layout).setVisibility(View.GONE);
            showCaptureUi(true);
        }
    };

    /**
     * Shows the capture key again and unlocks interaction two seconds after a shot, on the thread
     * that called this.
     */
    public final void scheduleShowCaptureButton() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.test_key).setVisibility(View.VISIBLE);
                enableInteraction();
            }
        }, 2000L);
    }

    public final void disableInteraction() {
        interactionEnabled = false;
    }

    public final void enableInteraction() {
        interactionEnabled = true;
    }

    public final void hideCaptureUi() {
        findViewById(R.id.button_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.photo_body_preview_image).setVisibility(View.INVISIBLE);
    }

    /**
     * Storing true makes the panel open again on the next launch.
     */
    public final void saveInstructionsShown() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(instructionsPrefKey, true).apply();
    }

    /**
     * Storing false makes later launches skip the panel.
     */
    public final void showInstructionsAndHide() {
        findViewById(R.id.photo_guidelines_layout).setVisibility(View.GONE);
        showCaptureUi(true);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(instructionsPrefKey, false).apply();
    }

    /**
     * Sets the flash in the given builder: the value is TORCH when flashEnabled and OFF otherwise.
     * The key is CONTROL_AE_MODE only when instant and flash are both on, and FLASH_MODE in every
     * other case.
     */
    public final void applyFlashMode(CaptureRequest.Builder requestBuilder, boolean instant) {
        CaptureRequest.Key<Integer> flashModeKey;
        int flashMode;

        if (instant && flashEnabled) {
            flashModeKey = CaptureRequest.CONTROL_AE_MODE;
        } else if (flashEnabled) {
            flashModeKey = CaptureRequest.FLASH_MODE;
        } else {
            flashModeKey = CaptureRequest.FLASH_MODE;
        }

        flashMode = flashEnabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;

        requestBuilder.set(flashModeKey, flashMode);
    }

    /**
     * Posts the text to messageHandler, which only consumes it; this may be called from the
     * wearable sending thread.
     */
    public void showWearToast(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("messageText", text);
        Message message = messageHandler.obtainMessage();
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * Asks before leaving; choosing yes finishes with RESULT_CANCELED, and choosing no or
     * cancelling keeps the screen open.
     */
    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true)
                .setMessage(R.string.photo_cancel_discard_required)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // requests with this code leave the auto-pause prompt enabled
                            if (captureParams.requestCode != 68745646)
                                disableAutoPausePrompt();
                            finishWithResult(captureParams, RESULT_CANCELED);
                        } catch (Exception ex) {
                            AppLog.logException(ex, false);
                        }
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Ends the application session only while guidelines are off.
     */
    public void disableAutoPausePrompt() {
        if (!showGuidelines) ((ZypeApplication) getApplication()).endSession(true);
    }

    @Override
    public void onBackPressed() {
        this.showExitDialog();
    }

    /**
     * While volume-key capture is on, volume up is taken over: the key press clicks the capture
     * key and both the press and release are consumed so the volume does not change. All other
     * keys go through normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (volumeKeyCapture) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                return super.dispatchKeyEvent(event);
            }
            if (action == KeyEvent.ACTION_DOWN) {
                findViewById(R.id.test_key).callOnClick();
            }
            // Consumes the key release as well, which has no action of its own.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finishWithResult(PhotoCaptureData captureParams, int resultCode) {
        if (captureParams != null) {
            Intent intent = getIntent();
            intent.putExtra("CITNOW_PHOTO_CAPTURE_RESULT", captureParams.toJson());
            setResult(resultCode, intent);
        }
        finish();
    }

    /**
     * Sends one text message on the given path to every connected wearable node, blocking on each
     * task, which is why it runs on its own thread.
     */
    public class WearMessageThread extends Thread {
        public String path;
        public String message;

        // Constructor to send a message to the data layer
        public WearMessageThread(String p, String msg) {
            path = p;
            message = msg;
        }

        @Override
        public void run() {
            // Wearable API call that lists the nodes connected right now; with none, nothing is
            // sent.
            Task<List<Node>> nodeListTask =
                    com.google.android.gms.wearable.Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously (because this is on a background
                // thread).
                List<Node> nodes = Tasks.await(nodeListTask);

                // Each node is sent to separately, so a failure for one is logged and the others
                // still get the message.
                for (Node node : nodes) {
                    Task<Integer> sendMessageTask =

                            com.google.android.gms.wearable.Wearable.getMessageClient(PhotoTakingActivity.this)
                                    .sendMessage(node.getId(), path, message.getBytes());

                    try {
                        // Block on a task and get the result synchronously (because this is on a background
                        // thread).
                        Integer result = Tasks.await(sendMessageTask);
                        // Runs only after a send has completed.
                        showWearToast("I just sent the wearable a message ");

                    } catch (ExecutionException | InterruptedException exception) {
                        AppLog.logException(exception, false);

                    }
                }

            } catch (ExecutionException | InterruptedException exception) {
                AppLog.logException(exception, false);

            }
        }
    }

    /**
     * Compares two sizes based on their areas.
     */
    public static class SizeAreaComparator2 implements Comparator<Size> {
        @Override
        public int compare(Size size1, Size size2) {
            // The areas are multiplied as longs so large sizes cannot overflow int, and signum
            // turns the difference into -1, 0 or 1.
            return Long.signum((long) size1.getWidth() * size1.getHeight() -
                    (long) size2.getWidth() * size2.getHeight());
        }
    }

    /**
     * Rounds x half up to the given number of decimals; for example 16/9 at 3 places gives
     * round(1777.78) / 1000 = 1.778.
     */
    public static double roundDecimals(double x, int places) {
        int size = 1;
        for (int i = 0; i < places; i++) {
            size *= 10;
        }
        return (double) (Math.round(x * size)) / size;
    }

    /**
     * Picks a preview size from the choices that fits within the max bounds and matches the aspect
     * ratio: the smallest one at least width by height, else the largest smaller one, else the
     * first choice.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height, int maxWidth, int maxHeight, double aspectRatio) {
        // Collect the supported resolutions that are at least as big as the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();

        // A 3:2 request, anything rounding to 1.5, matches 4:3 preview sizes instead.
        if (roundDecimals(aspectRatio, 1) == roundDecimals(1.5, 1)) {
            aspectRatio = 4d / 3d;
        }

        for (Size option : choices) {
            // Measures how far the height is from the height the ratio predicts for that width:
            // 1920x1080 at 16:9 gives 1080 - 1080 = 0, while 1440x1080 gives 1080 - 810 = 270.
            double ratio = ((double) option.getHeight() - option.getWidth() / aspectRatio);


            // Only sizes within one pixel of the exact height pass.
            boolean does_ar_fit = ratio > -1d && ratio < 1d;


            // Sizes over the max bounds or off-ratio are dropped; the rest are sorted by whether
            // they cover the requested view size.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && does_ar_fit) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeAreaComparator2());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeAreaComparator2());
        } else {
            // When nothing fits the ratio and bounds, the first listed size is used whatever its
            // ratio.
            return choices[0];
        }
    }
}
