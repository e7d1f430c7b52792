/*
 * A one-photo-at-a-time capture screen that builds a numbered photo list in the current session
 * folder and hands each shot to a review screen before a fresh instance continues. onCreate sets
 * the minimum and maximum photo counts from general settings, the static fallbacks and intent
 * extras, and restores any earlier list passed back in the extras. It then calls nextPhoto to
 * reserve the next file path and initCamera to open the camera, size the preview and wire the
 * buttons. The capture button passes this activity to VideoRecorder.takePictureToFile as the
 * picture callback. onPictureTaken plays a fade and then calls onPictureSaved, which appends the
 * entry, starts the review activity with the list as JSON and closes this instance. When the
 * maximum is passed or Done is pressed, saveAndFinish writes photos.json and starts the metadata
 * entry activity.
 */
package com.melrebex.ui.photo.capture.deprecated;

import app.camera.CameraHardware;
import app.camera.CameraPreview;
import app.camera.CameraSettings;
import app.camera.VideoRecorder;
import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.session.SessionTools;
import app.util.FileUtils;
import app.video.PhotoFileList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.photo.capture.R;

import location.LocationReporter;

import java.io.File;

/**
 * Implements Camera.PictureCallback so initCaptureButtons can pass the activity itself to
 * takePictureToFile, and the camera then calls back into onPictureTaken.
 */
public class CaptureActivity extends Activity implements Camera.PictureCallback {
    /**
     * onPictureSaved writes the same string literal, so the review activity can send the photo
     * list back to onCreate under this key.
     */
    static public final String EXTRA_SESSION_DATA = "capture_photo_session_data";
    static public final String EXTRA_PHOTO_FILE = "capture_photo_file";
    static public final String EXTRA_PHOTO_INFO = "capture_photo_info";
    static public final String EXTRA_CONFIG_COUNT_MINIMUM = "capture_photo_configuration_count_minimum";
    static public final String EXTRA_CONFIG_COUNT_MAXIMUM = "capture_photo_configuration_count_maximum";

    /**
     * Static values outlive any one instance in the process. onCreate uses them as the count
     * limits when general settings have no raw JSON, and any count extras overwrite them. Both
     * default to 0.
     */
    static public int configCountMinimum = 0;
    static public int configCountMaximum = 0;

    public CameraHardware camera = null;
    public CameraPreview cameraPreview = null;

    /**
     * Flash cycle state used by initTorchButton: 1 means the flash is off, 2 means the torch is on
     * and 0 means the flash is in auto mode. Each click moves 1→2→0→1.
     */
    public int torchMode = 0;
    /**
     * When true, calculatePreviewSize scales the preview to the display width. When false, it
     * scales to the display height.
     */
    public boolean fillWidth = true;

    public String sessionFolder;
    public String photoFilePath;
    /**
     * Sequence number of the photo being prepared. nextPhoto increments it before reserving a
     * file, so after restoring 3 saved photos the next one is numbered 4.
     */
    public int photoCounter = 0;

    public ServerConfig config = null;
    public PhotoFileList photos = new PhotoFileList();
    /**
     * Entry reserved by nextPhoto. It joins photos only in onPictureSaved, after a shot completes,
     * and is then cleared so it cannot be added twice.
     */
    public PhotoFileList.PhotoFileEntry currentPhoto;

    // Used to keep the CPU from sleeping.
    public PowerManager.WakeLock wakeLock = null;

    /**
     * Static so any Activity can end a session. It serializes the list with an indent of 4 into
     * photos.json, found through the session request token, and starts the metadata entry activity
     * by class name. The finally block finishes the calling activity even if the write or launch
     * throws.
     */
    @SuppressLint("DefaultLocale")
    static public void savePhotosAndLaunch(final Activity activity, PhotoFileList photos) {
        String.format("CaptureActivity :: photosDone :: number of photos: [%d]", photos.size());

        try {
            ZypeApplication app = (ZypeApplication) activity.getApplicationContext();
            String filePath = SessionTools.getSessionFile("photos.json", app.getRequestToken());
            FileUtils.writeFile(new File(filePath), photos.toJsonString(4), true);

            final Intent handler = new Intent();
            handler.setClassName(activity, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
            activity.startActivity(handler);
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
        finally {
            activity.finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Stays true unless the extras carry a restored list or a cancel result. Only a new
        // session with a minimum of 0 gets the immediate exit prompt.
        boolean newSession = true;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.i_capture);

        try {
            config = new ConfigurationManager(this).getGeneralSettings();
            // Without raw JSON the counts come from the static fields, so they hold whatever an
            // earlier instance received through extras, or 0.
            if(config.rawJson == null) {
                config.photoCountMinimum = configCountMinimum;
                config.photoCountMaximum = configCountMaximum;
            }

            String.valueOf(config.photoCountMinimum);
            String.valueOf(config.photoCountMaximum);

            ZypeApplication app = (ZypeApplication) getApplication();

            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                if (extras.containsKey(EXTRA_SESSION_DATA)) {
                    newSession = false;

                    // The counter is set to the restored list size, so nextPhoto numbers the next
                    // photo size + 1.
                    photos = new PhotoFileList(extras.getString(EXTRA_SESSION_DATA));
                    photoCounter = photos.size();
                }

                // A canceled review result undoes the last shot. It runs after the restore above,
                // so removeLast drops the entry onPictureSaved appended before launching the
                // review, and the matching file is deleted.
                if (extras.containsKey("photo_result") && extras.getInt("photo_result") == Activity.RESULT_CANCELED) {
                    newSession = false;

                    photos.removeLast();
                    photoCounter = photos.size();

                    if (extras.containsKey("photo_file_path")) {
                        photoFilePath = extras.getString("photo_file_path");
                        if (FileUtils.deleteFile(photoFilePath, false)) {
                            String.format("CaptureActivity :: onCreate :: photo deleted :: %s", photoFilePath);
                        }
                        else {
                            String.format("CaptureActivity :: onCreate :: photo cannot be deleted :: %s", photoFilePath);
                        }
                    }
                }

                // nextPhoto reassigns photoFilePath later in onCreate unless it returns early
                // because the maximum has been passed.
                if (extras.containsKey(EXTRA_PHOTO_FILE)) {
                    photoFilePath = extras.getString(EXTRA_PHOTO_FILE);
                }

                if (extras.containsKey(EXTRA_PHOTO_INFO)) {
                    String text = extras.getString(EXTRA_PHOTO_INFO);
                    TextView titleTextView = findViewById(R.id.b_capture_info);
                    if(titleTextView != null) {
                        titleTextView.setVisibility(View.VISIBLE);
                        titleTextView.setText(text);
                    }
                }

                // Count extras update both the live config and the static fallbacks, so a later
                // instance whose settings lack raw JSON keeps these limits.
                if (extras.containsKey(EXTRA_CONFIG_COUNT_MINIMUM)) {
                    configCountMinimum = extras.getInt(EXTRA_CONFIG_COUNT_MINIMUM);
                    config.photoCountMinimum = configCountMinimum;
                    String.valueOf(config.photoCountMinimum);
                }
                if (extras.containsKey(EXTRA_CONFIG_COUNT_MAXIMUM)) {
                    configCountMaximum = extras.getInt(EXTRA_CONFIG_COUNT_MAXIMUM);
                    config.photoCountMaximum = configCountMaximum;
                    String.valueOf(config.photoCountMaximum);
                }
            }

            // finish() does not end onCreate, so the zero-minimum check below still runs after
            // this branch.
            if(app.getRequestToken().isEmpty()) {
                AppLog.error("CaptureActivity :: onCreate :: empty session id.");
                finish();
            }
            else {
                sessionFolder = app.getSessionFolder();
                File f = new File(sessionFolder);
                // nextPhoto runs before initCamera so photoFilePath and the info text are ready
                // before the capture button becomes clickable.
                if(f.exists() && f.canWrite()) {
                    nextPhoto();
                    initCamera();
                }
                else {
                    AppLog.error("CaptureActivity :: onCreate :: session folder does not exist or cannot write to it.");
                    finish();
                }
            }

            // check if we allow for 0 photos and we started a new session
            if(config.photoCountMinimum == 0 && newSession) {
                // A new session that allows zero photos starts with the exit prompt, so the user
                // can end it at once without taking a picture.
                showConfirmExitDialog();
            }
        }
        catch (Exception exception) {
            // Any failure during setup logs the exception and closes the screen instead of leaving
            // a half-built capture view.
            AppLog.logException(exception, false);
            finish();
        }
    }

    /**
     * Called by the camera after takePictureToFile. The overlay fades from opaque to transparent
     * over 500 ms as a shutter flash, and the flow continues in onPictureSaved at the end of the
     * animation.
     */
    @SuppressLint("NewApi")
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            final FrameLayout overlay = findViewById(R.id.capture_preview_overlay);

            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                    overlay.setAlpha(1.0f);

                    String.format("CaptureActivity :: onPictureTaken :: onAnimationStart");
                }

                public void onAnimationRepeat(Animation animation) {
                    String.format("CaptureActivity :: onPictureTaken :: onAnimationRepeat");
                }

                public void onAnimationEnd(Animation animation) {
                    // The overlay is hidden once the fade ends so it does not cover the preview.
                    overlay.setVisibility(View.GONE);

                    String.format("CaptureActivity :: onPictureTaken :: onAnimationEnd");

                    onPictureSaved();
                }
            });
            overlay.setVisibility(View.VISIBLE);
            overlay.startAnimation(anim);
        }
        catch (Exception exception) {
            // If the animation cannot be set up, onPictureSaved is still called, so the photo is
            // recorded and the review launched without the flash effect.
            AppLog.logException(exception, false);
            onPictureSaved();
        }
    }

    /**
     * Opens camera 0 and applies the location, focus and flash defaults.
     */
    @SuppressLint("InlinedApi")
    public final boolean openCamera()
    {
        // The first constructor call sits outside any try, so an exception there reaches
        // initCamera's catch. Only the single retry is guarded here.
        boolean result = false;

        // Try to open the camera.
        camera = new CameraHardware(0);
        if(camera.getCamera() == null) {
            // Retry opening camera 0 once.
            try {
                camera = new CameraHardware(0);
            }
            catch(Exception exception) {
                AppLog.logException(exception, false);
            }
        }

        // If both attempts fail the result stays false, and initCamera shows a toast and closes
        // the screen.
        if (camera.getCamera() != null) {
            // Get the last known location.
            LocationReporter locationReporter = new LocationReporter(this);
            // Hands the best last known location from LocationReporter to the camera wrapper
            // before focus and flash defaults are set.
            camera.setLocation(locationReporter.getBestLastLocation());

            camera.setAutoFocusMode(true, true);
            camera.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

            result = true;
        }

        return result;
    }

    /**
     * Static helpers taking the activity give the anonymous listeners one way into its state and
     * saveAndFinish.
     */
    static public void finishSession(CaptureActivity activity) {
        activity.saveAndFinish();
    }

    static public String getPhotoFilePath(CaptureActivity activity) {
        return activity.photoFilePath;
    }

    static public CameraHardware getCamera(CaptureActivity activity) {
        return activity.camera;
    }

    static public int getTorchMode(CaptureActivity activity) {
        return activity.torchMode;
    }

    /**
     * Returns the value just stored, so callers can chain on it.
     */
    static public int setTorchMode(CaptureActivity activity, int mode) {
        activity.torchMode = mode;

        return activity.torchMode;
    }

    /**
     * Reads the default display's size in pixels into a new Point. calculatePreviewSize scales the
     * preview against it.
     */
    @SuppressLint("NewApi")
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();

        activity.getWindowManager().getDefaultDisplay().getSize(size);

        return size;
    }

    /**
     * Runs after the shutter fade. It stores the completed entry, re-enables the buttons and
     * launches the review activity with the list JSON, this photo's path, the info text and a
     * last-photo flag. Then it closes this instance, so each photo is one round trip through the
     * review screen.
     */
    @SuppressLint("DefaultLocale")
    public void onPictureSaved() {
        try {
            String.format("CaptureActivity :: onPictureTaken :: photo :: %s", photoFilePath);
            String.format("CaptureActivity :: onPictureTaken :: photo saved :: %s", photoFilePath);

            // keep copy of last taken photo info
            if (currentPhoto != null) {
                // Appended before the review is launched. A canceled review later removes exactly
                // this entry with removeLast in onCreate.
                photos.add(currentPhoto);
                currentPhoto = null;
            }

            ImageButton captureButton = CaptureActivity.this.findViewById(R.id.capture_button);
            TextView doneButton = CaptureActivity.this.findViewById(R.id.capture_done);

            captureButton.setEnabled(true);
            doneButton.setEnabled(true);

            final Intent handler = new Intent();
            handler.setClassName(CaptureActivity.this, "com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity");
            handler.putExtra("capture_photo_session_data", photos.toJsonString());
            handler.putExtra("photo_file_path", photoFilePath);
            handler.putExtra("photo_info_text", getPhotoInfoText());

            // The flag marks the shot just taken as the last allowed one. Example: with a maximum
            // of 5 and photoCounter 5, 5 < 6 is true; with photoCounter 4, 5 < 5 is false.
            boolean photoLast = (config.photoCountMaximum < photoCounter + 1);

            String.format("CaptureActivity :: onPictureTaken :: photoCountMaximum: [%d] :: photoCounter: [%d] :: photoLast: [%b]", config.photoCountMaximum, photoCounter + 1, photoLast);

            handler.putExtra("photo_last", photoLast);

            //start activity that displays captured image resource.
            startActivity(handler);

            // Releases the wake lock, preview and camera, then finishes, so this instance no
            // longer holds the camera while the review screen is shown.
            closeCapture();
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * The static preview dimensions from CameraSettings supply only the aspect ratio. The actual
     * size comes from the display.
     */
    public final void applyDefaultPreviewSize() {
        setPreviewLayoutSize(CameraSettings.previewWidth, CameraSettings.previewHeight);
    }

    @SuppressLint("DefaultLocale")
    public final void setPreviewLayoutSize(final int dimensionWidth, final int dimensionHeight) {
        // Resizes the SurfaceView's layout params to the display-scaled size, keeping the camera's
        // aspect ratio.
        Camera.Size size = getPreviewSize(dimensionWidth, dimensionHeight);

        View surfaceView = findViewById(R.id.cameraPreviewView);

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = size.width;
        layoutParams.height = size.height;

        surfaceView.setLayoutParams(layoutParams);
    }

    @SuppressLint("NewApi")
    public final void showSystemUi() {
        View layout = findViewById(R.id.cameraPreviewView);
        if( layout != null ) {
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Delegates using the instance fillWidth flag.
     */
    public Camera.Size getPreviewSize(int dimensionWidth, int dimensionHeight) {
        return calculatePreviewSize(dimensionWidth, dimensionHeight, fillWidth);
    }

    /**
     * Needs an open camera, because Camera.Size can only be built through a Camera instance.
     * Integer math truncates, and a zero width or height throws ArithmeticException. Example with
     * 640x480 on a 1080x1920 display: fitting width gives 1080x810 (480*1080/640); fitting height
     * gives 2560x1920 (640*1920/480).
     */
    @SuppressLint("DefaultLocale")
    public Camera.Size calculatePreviewSize(int dimensionWidth, int dimensionHeight, boolean toFitWidth) {
        Camera.Size size = camera.getCamera().new Size(dimensionWidth, dimensionHeight);

        String.format("CaptureActivity :: calculatePreviewSize :: photoPreviewWidth:[%d] :: photoPreviewHeight:[%d]", dimensionWidth, dimensionHeight);

        Point displaySize = getDisplaySize(this);
        String.format("CaptureActivity :: calculatePreviewSize :: Display Size :: width:[%d] :: height:[%d]", displaySize.x, displaySize.y);

        int videoWidth = dimensionWidth;
        int videoHeight = dimensionHeight;

        // calculate number based on height
        int adjustedVideoHeight = displaySize.y;
        // The height-based size is computed first and kept only when toFitWidth is false.
        int adjustedVideoWidth = (videoWidth * adjustedVideoHeight) / videoHeight;

        if(toFitWidth) {
            // calculate number based on width
            adjustedVideoWidth = displaySize.x;
            adjustedVideoHeight = (videoHeight * adjustedVideoWidth) / videoWidth;
        }

        size.width = adjustedVideoWidth;
        size.height = adjustedVideoHeight;

        String.format("CaptureActivity :: calculatePreviewSize :: Camera Preview size :: width:[%d] :: height:[%d]", size.width, size.height);

        return size;
    }

    /**
     * The buttons are swapped in role. The negative button, labelled confirm, ends the session
     * through finishSession, and the positive button, labelled cancel, only dismisses the dialog.
     * The dialog cannot be cancelled by touching outside it.
     */
    public final void showConfirmExitDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.l_exit_confirm_dialog_title).setMessage(R.string.l_exit_confirm_dialog_message)
                .setCancelable(false)
                .setNegativeButton(R.string.s_exit_confirm_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            finishSession(CaptureActivity.this);
                        }
                        catch (Exception exception) {
                            AppLog.logException(exception, false);
                        }
                    }
                })
                .setPositiveButton(R.string.s_exit_confirm_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog dialog = alert.create();

        // Hardware keys are routed so capture keys cannot end the session by accident.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint({"InlinedApi", "NewApi"})
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                boolean result = false;

                event.toString();

                // On key down, volume up, camera and enter press the positive button, which
                // dismisses the dialog and keeps the user capturing.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (  keyCode == KeyEvent.KEYCODE_VOLUME_UP
                              || keyCode == KeyEvent.KEYCODE_CAMERA
                              || keyCode == KeyEvent.KEYCODE_ENTER) ) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).callOnClick();

                    result = true;
                }
                else if((keyCode == KeyEvent.KEYCODE_BACK)
                        || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                        || (keyCode == KeyEvent.KEYCODE_FOCUS)){

                    // Back, volume down and focus are consumed on every action, so back cannot
                    // close the dialog.
                    result = true;
                }

                return result;
            }
        });

        dialog.show();
    }

    /**
     * Called from both closeCapture and onDestroy. Each release step nulls its field, so a second
     * call does nothing.
     */
    public final void releaseResources() {
        releaseWakeLock();
        showSystemUi();
        // The preview is stopped before the camera is released, because the preview was built on
        // that camera.
        releasePreview();
        releaseCamera();
    }

    public final void releaseCamera() {
        if(camera != null) {
            // Detaches this activity from the camera wrapper before release, then nulls the field
            // so later null checks skip it.
            camera.detach(this);
            camera.release();
            camera = null;
        }
    }

    public final void releasePreview() {
        if(cameraPreview != null) {
            cameraPreview.stopPreview();
            cameraPreview = null;
        }
    }

    /**
     * Release wake lock.
     */
    public void releaseWakeLock() {
        try {
            // Nulling after release keeps a repeated call from releasing the same lock twice.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * Acquire wake lock.
     */
    public void acquireWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed if need be, until releaseWakeLock
            // is called.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Zype.ZypeApplication");
            wakeLock.acquire();
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * The shared exit path: release all hardware, then finish.
     */
    public final void closeCapture() {
        releaseResources();

        finish();
    }

    /**
     * Called before the activity is destroyed. This is typically used to clean up any
     * resources allocated by the activity.
     */
    @Override public void onDestroy() {
        // After closeCapture has already run, every field is null and this release is a no-op.
        super.onDestroy();

        releaseResources();
    }

    /**
     * Back closes the capture and then falls through to the default handling. Volume down and
     * focus are consumed on every action. On key down, volume up, camera and enter trigger the
     * capture button's click listener.
     */
    @SuppressLint("NewApi")
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        event.toString();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCapture();
        }
        else if (  keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_FOCUS) {
            // always block
            return true;
        }
        else if (event.getAction() == KeyEvent.ACTION_DOWN
                && (  keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == KeyEvent.KEYCODE_ENTER) ) {
            ((ImageButton) findViewById(R.id.capture_button)).callOnClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into the
     * background, but has not (yet) been killed.
     */
    @Override public void onPause() {
        // Any pause, including a switch to another app, closes this instance and frees the camera,
        // so the session resumes only through a new launch carrying the extras.
        super.onPause();
        closeCapture();
    }

    /**
     * Builds the counter label shown under the preview and sent to the review screen.
     */
    public final String getPhotoInfoText() {
        String infoText = getResources().getString(R.string.s_image_capture_info);

        // A separate string is used when zero photos are allowed.
        if( config.photoCountMinimum == 0 ) {
          infoText = getResources().getString(R.string.s_image_capture_info_count0);
        }

        // Format arguments come in the order current number, maximum, minimum. The string resource
        // decides which of them appear.
        return String.format(infoText, photoCounter, config.photoCountMaximum, config.photoCountMinimum);
    }

    @SuppressLint("NewApi")
    public final void hideSystemUi() {
        View layout = findViewById(R.id.cameraPreviewView);
        if( layout != null ) {
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Initialize the capture and done buttons.
     */
    public final void initCaptureButtons() {
        // Both buttons stay disabled while listeners are attached and are enabled at the end.
        final ImageButton captureButton = this.findViewById(R.id.capture_button);
        captureButton.setEnabled(false);

        final TextView doneButton = this.findViewById(R.id.capture_done);
        doneButton.setEnabled(false);

        final CaptureActivity callback = this;

        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    // Both buttons stay disabled until onPictureSaved re-enables them, which
                    // blocks a second capture or a Done while a shot is in progress.
                    captureButton.setEnabled(false);
                    doneButton.setEnabled(false);

                    String.format("CaptureActivity :: capture :: %s", getPhotoFilePath(CaptureActivity.this));
                    // The shot targets the path reserved by nextPhoto, and this activity receives
                    // onPictureTaken.
                    VideoRecorder.takePictureToFile(photoFilePath, camera, callback);
                }
                catch(Exception exception)
                {
                    AppLog.logException(exception, false);
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Done ends the session with the photos taken so far; the entry reserved for the
                // next shot is not included.
                finishSession(CaptureActivity.this);
            }
        });

        captureButton.setEnabled(true);
        doneButton.setEnabled(true);
    }

    /**
     * Order matters: the quality profile is set before opening, and the camera must be open before
     * parameters, preview sizing and the preview surface are set up. The buttons are wired last,
     * so capture is only possible with a live preview.
     */
    public void initCamera() {
        try
        {
            CameraSettings.applyVideoQuality("Android_Profile_High");

            // With no camera the user sees a toast and the screen closes. No button listeners are
            // attached.
            if(openCamera() == false) {
                Toast.makeText(this, getResources().getString(R.string.s_capture_fual_init),Toast.LENGTH_LONG).show();

                closeCapture();
            }
            else {
                initCameraParameters();

                applyDefaultPreviewSize();

                startPreview();

                initTorchButton();

                initCaptureButtons();
            }
        }
        catch (Exception exception)
        {
            AppLog.logException(exception, false);
        }
    }

    @SuppressLint({"DefaultLocale", "NewApi"})
    public final void initCameraParameters() {
        // Starts from the camera's current parameters, lets CameraSettings adjust them and applies
        // the result. The sizes read afterwards are the requested ones.
        Camera.Parameters defaultParameters = camera.getCamera().getParameters();
        Camera.Size defaultSize = defaultParameters.getPictureSize();
        Camera.Size previewSize = defaultParameters.getPreviewSize();

        String.format("CaptureActivity :: initCameraParameters :: default picture :: Width:[%d] :: Height:[%d]", defaultSize.width, defaultSize.height);
        String.format("CaptureActivity :: initCameraParameters :: default preview :: Width:[%d] :: Height:[%d]", previewSize.width, previewSize.height);

        //adjust camera parameters
        Camera.Parameters parameters = CameraSettings.applyCameraParameters(defaultParameters);

        camera.getCamera().setParameters(parameters);

        Camera.Size size = parameters.getPictureSize();
        previewSize = parameters.getPreviewSize();

        String.format("CaptureActivity :: initCameraParameters :: used picture :: Width:[%d] :: Height:[%d]", size.width, size.height);
        String.format("CaptureActivity :: initCameraParameters :: used preview :: Width:[%d] :: Height:[%d]", previewSize.width, previewSize.height);
    }

    public final void startPreview() {
        SurfaceView surfaceView = findViewById(R.id.cameraPreviewView);
        // Binds the layout's SurfaceView to the open camera. The field is kept so releasePreview
        // can stop it.
        cameraPreview = new CameraPreview(surfaceView, camera);
        cameraPreview.init();
    }

    @SuppressLint("NewApi")
    public final void initTorchButton() {
        // The torch button starts disabled and half transparent. Its state is set below only when
        // a camera is open.
        final ImageButton torchButton = findViewById(R.id.flash);
        torchButton.setEnabled(false);
        torchButton.setAlpha(0.5f);

        torchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    if(getCamera(CaptureActivity.this) == null) {
                        AppLog.error("CaptureActivity :: initCameraRecorderTorchButton :: setOnClickListener :: camera is null !!!");
                    }

                    // Reads the current mode, switches the flash to the next state, shows the icon
                    // for the step after it and stores the new mode (1→torch, 2→auto, other→off).
                    switch(getTorchMode(CaptureActivity.this)){
                        case 1:
                            if(camera != null) {
                                camera.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            }
                            ((ImageButton) view).setImageResource(R.drawable.off);
                            torchMode = 2;
                            break;
                        case 2:
                            if(camera != null) {
                                camera.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            }
                            ((ImageButton) view).setImageResource(R.drawable.auto);
                            torchMode = 0;
                            break;
                        default:
                            if(camera != null) {
                                camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }
                            ((ImageButton) view).setImageResource(R.drawable.on);
                            torchMode = 1;
                            break;
                    }

                }
                catch(Exception exception) {
                    AppLog.logException(exception, false);
                }
            }
        });

        if (camera != null) {

            if(camera != null) {
                camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            // set current settings
            torchButton.setImageResource(R.drawable.on);
            // The start state matches the default branch of the cycle: flash off, icon "on", mode
            // 1, so the first click turns on the torch.
            torchMode = 1;

            // The button is visible and enabled only when the wrapper reports flash on and the
            // device has a flash. Otherwise it is hidden.
            if ((camera.isFlashOn() == true) && (CameraHardware.hasFlash(this) == true)) {
                torchButton.setVisibility(View.VISIBLE);
                torchButton.setEnabled(true);
            }
            else {
                torchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reserves the next photo. It advances the counter, ends the session once the maximum is
     * passed, shows Done once the minimum is met, refreshes the label and builds the file path.
     * Example: with a minimum of 2 and a maximum of 5, Done appears at photoCounter 3, when 2
     * photos exist, and photoCounter 6 calls saveAndFinish.
     */
    @SuppressLint("DefaultLocale")
    public final void nextPhoto() {
        try {
            String.format("CaptureActivity :: nextPhoto :: init :: photoCounter: [%d] :: photoCountMinimum: [%d] :: photoCountMaximum: [%d]", photoCounter, config.photoCountMinimum, config.photoCountMaximum);

            // advance photo counter
            photoCounter++;

            // check if we have taken all the pictures allowed
            if (config.photoCountMaximum < photoCounter) {
                // Passing the maximum saves and launches the metadata screen straight away,
                // without reserving a new entry.
                saveAndFinish();
                return;
            }

            // Done is shown only once photoCounter exceeds the minimum, that is, once at least the
            // minimum number of photos is in the list.
            if (photoCounter > config.photoCountMinimum) {
                ((TextView) findViewById(R.id.capture_done)).setVisibility(View.VISIBLE);
            }

            TextView titleTextView = findViewById(R.id.b_capture_info);
            titleTextView.setText(getPhotoInfoText());
            titleTextView.setVisibility(View.VISIBLE);

            // prepare new photo info
            currentPhoto = new PhotoFileList.PhotoFileEntry();
            currentPhoto.sequenceNumber = photoCounter;
            currentPhoto.generateFileName();

            // The folder and file name are joined with nothing between them, so sessionFolder must
            // already end with a path separator.
            photoFilePath = String.format("%s%s", sessionFolder, currentPhoto.fileName);

            String.format("CaptureActivity :: nextPhoto :: end :: photoCounter: [%d]", photoCounter);
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * Disables capture and hides Done so nothing else starts, then saves and launches. The camera
     * is released when the finish reaches onPause and onDestroy.
     */
    public final void saveAndFinish() {
        try {
            ImageButton captureButton = this.findViewById(R.id.capture_button);
            captureButton.setEnabled(false);

            TextView doneButton = this.findViewById(R.id.capture_done);
            doneButton.setVisibility(View.GONE);

            // The static savePhotosAndLaunch finishes this activity in its finally block, even if
            // saving fails.
            CaptureActivity.this.savePhotosAndLaunch(CaptureActivity.this, photos);
        }
        catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }
}
