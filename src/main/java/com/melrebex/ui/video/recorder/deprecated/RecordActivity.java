/*
 * Runs a full-screen video recorder on the old android.hardware.Camera API. onCreate loads the
 * general settings, prepares the start and tick sounds and checks that a request token and a
 * writable session folder exist before setupSession opens the camera, starts the preview and wires
 * the buttons. An orientation listener shows an overlay while the device is held outside an
 * accepted angle band, and the record button refuses to start while it is shown. Starting a
 * recording swaps the preview for a VideoRecorder on the same SurfaceView and turns on the
 * accelerometer shake warning, wake lock and clock. Stopping writes touch bookmarks as JSON and
 * finishes the activity, and releaseResources is the shared teardown reached from onPause,
 * onDestroy and the back key.
 */
package com.melrebex.ui.video.recorder.deprecated;

import app.camera.CameraHardware;
import app.camera.CameraPreview;
import app.camera.CameraSettings;
import app.camera.VideoRecorder;
import app.config.ConfigurationManager;
import app.config.ServerConfig;
import com.melrebex.diagnostics.AppLog;

import location.LocationReporter;
import app.session.AppStatus;
import app.session.SessionTools;
import app.util.FileUtils;
import app.video.BookmarkList;
import app.video.VideoFrameTools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.video.recorder.RecorderResources;

import java.io.File;
import java.util.concurrent.TimeUnit;

// Recorder screen built on the deprecated camera API.

public class RecordActivity extends Activity {

    public static final String SESSION_DATA_KEY = "record_video_session_data";
    /**
     * Sampling rate passed to the OrientationEventListener; the accelerometer used for shake
     * detection is registered separately at SENSOR_DELAY_UI.
     */
    private final int orientationRate = SensorManager.SENSOR_DELAY_NORMAL;
    /**
     * Minimum change on one axis between two consecutive accelerometer samples, in the sensor's
     * m/s² units, for that axis to count toward a jolt; exceedsShakeThreshold needs at least two
     * axes over it.
     */
    private final float shakeThreshold = 1.3f;

    /**
     * The preview is live only before recording; startRecording stops it and gives the same
     * SurfaceView and camera to videoRecorder.
     */
    private CameraPreview cameraPreview;
    private CameraHardware camera;
    private VideoRecorder videoRecorder;

    private Animation overlayAnimation;
    private Animation warningAnimation;
    /**
     * Each timer is null while not running, and the start methods check for null, so at most one
     * of each runs at a time.
     */
    private CountDownTimer clockTimer;
    private CountDownTimer shakeTimer;
    private PowerManager.WakeLock wakeLock;
    private ServerConfig settings;
    private OrientationEventListener orientationListener;
    /**
     * startSound is released as soon as it finishes, while tickSound is rebuilt after every play
     * so the next tick has a fresh player.
     */
    private MediaPlayer startSound;
    private MediaPlayer tickSound;

    private SensorEventListener sensorListener;

    /**
     * Latest accelerometer reading; onSensorValues copies it into the previous fields before
     * storing a new one, so each pair gives the change over one sample.
     */
    private float     currentX;
    private float     currentY;
    private float     currentZ;
    private float     previousX;
    private float     previousY;
    private float     previousZ;
    /**
     * On the first reading previous and current are both set to it, so the first delta is zero
     * rather than measured from the 0,0,0 default.
     */
    private boolean   firstSample = true;
    /**
     * True while consecutive samples keep exceeding the threshold; only the samples after the
     * first one in a run add to shakeCount.
     */
    private boolean   shaking = false;

    /**
     * Collects the bookmarks added by the touch listener during recording; stopRecording
     * serialises it to the session's bookmarks.json.
     */
    private BookmarkList gestureTracker = new BookmarkList();

    /**
     * Moves ready to started to stopped only, in the record button handler; once stopped, further
     * presses fall to the default case and do nothing.
     */
    private int     recordState = States.ready;
    private int     torchMode = TorchMode.on;

    /**
     * Nothing in this class assigns it again, so resizePreview always takes the fit-to-width
     * branch.
     */
    private boolean fitToWidth = true;

    /**
     * Set by showOverlay and cleared by fadeOverlay; while true the record button only plays the
     * tick sound, and it selects which angle band the orientation listener applies.
     */
    private boolean overlayShown = false;
    private boolean warningShown = false;

    /**
     * Number of jolts counted since the last shake timer tick; each tick reads it and resets it to
     * zero.
     */
    private int     shakeCount = 0;

    /**
     * Returns the default display size in pixels, which resizePreview uses to scale the preview
     * view.
     */
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Activity activity) {
        Point point = new Point();

        activity.getWindowManager().getDefaultDisplay().getSize(point);

        return point;
    }

    /**
     * Values of recordState.
     */
    private class States {

        public static final int ready       = 0;
        public static final int started     = 1;
        public static final int stopped     = 2;
    }

    /**
     * Values of torchMode; the initial value is replaced by setTorch during setupTorchButton when
     * a camera exists.
     */
    private class TorchMode {

        public static final int on          = 0;
        public static final int off         = 1;
    }

    /**
     * Clears the field after stopping so a second call, from stopRecording and then
     * releaseResources, does nothing.
     */
    private void stopPreview() {

        if (cameraPreview != null) {
            cameraPreview.stopPreview();
            cameraPreview = null;
        }
    }

    /**
     * Calls the recorder's onRecordingError and drops the reference, so later calls from
     * releaseResources find null and skip it.
     */
    private void stopVideoRecorder() {

        if (videoRecorder != null) {

            videoRecorder.onRecordingError();
            videoRecorder = null;
        }
    }

    /**
     * Every step checks its own state first, so this can run more than once, for example from
     * exitActivity in onPause and again in onDestroy, and the later calls find nothing left to
     * release.
     */
    private void releaseResources() {

        stopClockTimer();
        stopShakeTimer();
        releaseWakeLock();
        exitLowProfileUi();
        stopPreview();
        stopVideoRecorder();
        releaseCamera();
        releaseStartSound();
        releaseTickSound();
        unregisterSensor();
    }

    /**
     * Looks the SensorManager up again rather than keeping it; the listener is cleared so
     * registerSensor can install a new one.
     */
    private void unregisterSensor() {

        if (sensorListener != null) {
            SensorManager manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
            manager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    /**
     * Ends a recording from the record button: timers, wake lock and low-profile mode are undone
     * first, the status text starts blinking again and the red indicator is hidden.
     */
    @SuppressLint("NewApi")
    private void stopRecording() {

        stopClockTimer();
        stopShakeTimer();
        releaseWakeLock();
        exitLowProfileUi();
        startBlinkingText();
        hideBlinkingIndicator();

        // Bookmarks are written only when bookmarking is enabled and the application has a
        // non-empty request token; the file path is built by SessionTools from the token and the
        // name bookmarks.json.
        if (settings.recorderAllowBookmarking) {

            ZypeApplication app = (ZypeApplication)getApplication();
            if (app != null && !app.getRequestToken().isEmpty()) {

                String bookmarksFilename = "bookmarks.json";
                String requestToken = app.getRequestToken();
                if (!requestToken.isEmpty()) {

                    FileUtils.writeFile(new File(SessionTools.getSessionFile(bookmarksFilename, requestToken)),
                            gestureTracker.toJson(4), true);
                }
            }
        }

        // The recorder is stopped after the bookmarks are written; finish then leads to onPause,
        // whose exitActivity releases the camera, sounds and sensor.
        stopVideoRecorder();
        finish();
    }

    /**
     * Called from onCreate only when AppStatus reports a debuggable build.
     */
    private void showDeprecatedNotice() {

        Toast.makeText(getApplicationContext(), "Deprecated Camera API1",
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The try covers the case where setupOrientationListener failed and left orientationListener
     * null; teardown still runs after the logged exception.
     */
    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            orientationListener.disable();
        } catch(Exception exception) {
            AppLog.logException(exception, false);
        }

        releaseResources();
    }

    /**
     * Released and cleared at most once; any exception from release is logged rather than passed
     * on.
     */
    private void releaseWakeLock() {

        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while recording. It is acquired without a
     * timeout, so it stays held until stopRecording or releaseResources calls releaseWakeLock.
     */
    private void acquireWakeLock() {

        try {
            PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Zype.ZypeApplication");

            wakeLock.acquire();
        } catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * The completion listener chains into startRecording, so when the countdown setting is on,
     * recording begins only after this sound ends. If creating the player throws, the exception is
     * logged and startSound is left as it was.
     */
    private void prepareStartSound() {

        try {

            startSound = MediaPlayer.create(this, RecorderResources.Raw.START_SOUND);
            startSound.setAudioStreamType(AudioManager.STREAM_MUSIC);

            startSound.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.debug("RecordActivity :: recordStart :: what: " + what + " :: extra: " + extra);
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // a playback error still releases the player and starts recording.
                    return false;
                }
            });

            startSound.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                        
                public void onCompletion(MediaPlayer mp) {

                    // The player is released before recording starts, so it is not held during the
                    // recording.
                    releaseStartSound();
                    startRecording();
                }
            });
        } catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * Plays when the record button is pressed while the orientation overlay is shown; its
     * completion listener replaces the spent player with a new one.
     */
    private void prepareTickSound() {

        try {

            tickSound = MediaPlayer.create(this, RecorderResources.Raw.TICK_SOUND);
            tickSound.setAudioStreamType(AudioManager.STREAM_MUSIC);

            tickSound.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.debug("RecordActivity :: recordStart :: mediaPlayerError :: what: " + what
                            + " :: extra: " + extra);
                    return false;
                }
            });
            
            tickSound.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Releasing and preparing again gives the next press of the record button a
                    // player ready to start from the beginning.
                    releaseTickSound();
                    prepareTickSound();
                }
            });
        } catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * Needs camera to be set, so setupSession calls it only after initCamera succeeds.
     */
    private void startPreview() {

        cameraPreview = new CameraPreview((SurfaceView)findViewById(RecorderResources.Id.record_preview), camera);
        cameraPreview.init();
    }

    /**
     * Restores the normal system bars; a missing preview view is skipped, which keeps
     * releaseResources usable after the layout is gone.
     */
    @SuppressLint("NewApi")
    private void exitLowProfileUi() {

        View view = findViewById(RecorderResources.Id.record_preview);
        if (view != null) {

            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Dims the status and navigation bars while a recording runs; exitLowProfileUi undoes it.
     */
    @SuppressLint("NewApi")
    private void enterLowProfileUi() {

        View view = findViewById(RecorderResources.Id.record_preview);
        if (view != null) {

            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * The icon and torchMode change even when camera is null, so the button state can differ from
     * the hardware; the view passed in must be an ImageButton.
     */
    @SuppressLint("InlinedApi")
    private void setTorch(boolean isTorchMode, View view) {

        if (isTorchMode) {
            
            if (camera != null) {
                camera.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            
            ((ImageButton)view).setImageResource(RecorderResources.Drawable.TORCH_ON);
            torchMode = TorchMode.on;
        } else {

            if (camera != null) {
                camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            ((ImageButton)view).setImageResource(RecorderResources.Drawable.TORCH_OFF);
            torchMode = TorchMode.off;
        }
    }

    /**
     * Installed when recording starts and only when bookmarking is enabled. Each touch on the
     * preview adds a bookmark stamped with the recorder's elapsed time, and a toast appears when
     * VideoFrameTools reports one was added.
     */
    private void setupTouchListener() {
        
        if (settings.recorderAllowBookmarking) {

            View view = findViewById(RecorderResources.Id.record_preview);
            if (view != null) {
                
                view.setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        try {
                            
                            ZypeApplication app = (ZypeApplication)getApplication();
                            // Stays 0 when no recorder exists, so a touch outside a recording is
                            // stamped at time zero.
                            long timeStamp = 0;
                            if (videoRecorder != null) {
                                
                                timeStamp = videoRecorder.updateElapsedTime();
                            }

                            if (VideoFrameTools.addBookmark(gestureTracker, event, timeStamp, view,
                                                            ((ZypeApplication)getApplication()).getOutputPath(),
                                                            app.getSessionFolder())) {

                                Toast.makeText(RecordActivity.this, getResources().getString(
                                        RecorderResources.Strings.record_bookmark_added), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception exception) {
                            AppLog.logException(exception, false);
                        }

                        // Returning false leaves the touch unconsumed so other handling of the
                        // event on the preview view still runs.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Only ever makes the icon visible; it relies on camera being non-null, which setupSession
     * ensures by calling it after initCamera succeeds.
     */
    private void updateStatusIcon() {

        ImageView statusIcon = findViewById(RecorderResources.Id.record_stabilization_icon);

        if (camera.isVideoStabilized()) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The torch button is drawn at half opacity and toggles on each click. With a camera, the
     * starting state comes from recorderTorchEnabled, and the button is shown only when the camera
     * reports flash on and the device has a flash; otherwise it is GONE.
     */
    @SuppressLint("NewApi")
    private void setupTorchButton() {

        ImageButton torchButton = findViewById(RecorderResources.Id.record_torch_button);
        torchButton.setAlpha(0.5f);
        
        torchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    
                    // Any state other than off counts as on, so a click from on turns the torch
                    // off and a click from off turns it on.
                    if (torchMode != TorchMode.off) {
                        setTorch(false, view);
                    } else {
                        setTorch(true, view);
                    }
                } catch (Exception exception) {
                    AppLog.logException(exception, false);
                }
            }
        });

        if (camera != null) {

            setTorch(settings.recorderTorchEnabled, torchButton);

            int mode = View.GONE;

            if (camera.isFlashOn() && CameraHardware.hasFlash(this))
                mode = View.VISIBLE;

            torchButton.setVisibility(mode);
        }
    }

    /**
     * The record button drives recordState. A press in ready begins recording through the
     * countdown sound or directly; a press in started stops only after enough time has passed;
     * presses while the overlay is shown only play a tick.
     */
    private void setupRecordButton() {
        
        ImageButton actionButton = findViewById(RecorderResources.Id.record_button);
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (overlayShown) {

                    AppLog.debug("RecordActivity :: recordStart :: orientation error !!!");

                    tickSound.start();
                    return;
                }

                long elapsedTime = 0;
                if (videoRecorder != null) {

                    // Stays 0 before the recorder exists, which is always the case in the ready
                    // state.
                    elapsedTime = videoRecorder.getElapsedSeconds();
                }

                switch (recordState) {

                    case States.ready:

                        recordState = States.started;

                        beginRecording();
                        break;

                    case States.started:

                        // The recorder must report more than 3 seconds: at 3 the press is ignored
                        // and recording continues, at 4 the state moves to stopped and the
                        // recording ends.
                        if (elapsedTime > 3) {

                            recordState = States.stopped;

                            stopRecording();
                        }
                        break;

                    default:

                        break;
                }
            }
        });
    }

    /**
     * Registers an accelerometer listener at SENSOR_DELAY_UI when recording starts;
     * unregisterSensor removes it during teardown.
     */
    @SuppressLint("NewApi")
    private void registerSensor() {

        try {

            SensorManager manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
            sensorListener = new SensorEventListener() {
                
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
                
                @Override
                public void onSensorChanged(SensorEvent event) {

                    // Readings with fewer than three values are dropped, since all three axes are
                    // needed for the threshold check.
                    if (event.values.length >= 3) {

                        float x = event.values[0];
                        float y = event.values[1];
                        float z = event.values[2];
                        onSensorValues(x, y, z);
                    }
                }
            };

            manager.registerListener(sensorListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);

        } catch (Exception exception) {
            AppLog.logException(exception, false);
        }
    }

    /**
     * Stores the configured video quality into CameraSettings, whose frame width and height
     * applyPreviewSize reads next, so this must run before the preview is sized.
     */
    private void applySettings() {

        ConfigurationManager configMan = new ConfigurationManager(this);
        CameraSettings.applyVideoQuality(configMan.getGeneralSettings().recorderVideoQuality);
    }

    /**
     * Sizes the preview view to the frame dimensions that applySettings just chose.
     */
    private void applyPreviewSize() {

        resizePreview(CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
    }

    /**
     * Opens camera 0 and reports success only if the underlying Camera object exists. On success
     * it copies the camera info to the application and applies torch, autofocus, the best last
     * known location and flash torch setup before returning true.
     */
    private boolean initCamera() {

        camera = new CameraHardware(0);

        if (camera.getCamera() != null) {

            ((ZypeApplication)getApplication()).setCameraInfo(camera.getCameraInfo());
            camera.setTorchEnabled(settings.recorderTorchEnabled);
            camera.setAutoFocus(settings.recorderAutofocusEnabled);

            LocationReporter locationReporter = new LocationReporter(this);
            camera.setLocation(locationReporter.getBestLastLocation());
            
            camera.enableFlashTorch(this);
            
            return true;
        }
        
        return false;
    }

    /**
     * A one-second timer with a Long.MAX_VALUE duration, so it keeps ticking until stopShakeTimer
     * cancels it. Each tick judges the jolts counted in the past second: with 5 the warning
     * appears, and if the next second brings only 2 it fades out again.
     */
    private void startShakeTimer() {

        if (shakeTimer == null) { 

            shakeTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                
                @Override
                public void onTick(long millisUntilFinished) {
                
                    if (shakeCount > 3 && !warningShown) {

                        showWarning();
                    } else if (shakeCount <= 3 && warningShown) {

                        hideWarning();
                    }
                    
                    // Resetting every tick makes shakeCount a per-second count rather than a
                    // running total.
                    shakeCount = 0;
                }
                
                @Override
                public void onFinish() {

                    // Hides the warning at once without a fade; stopShakeTimer calls this itself,
                    // since the countdown does not reach its end in practice.
                    fadeWarning(false);
                }
            }.start();
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called first by hand to hide
     * the warning.
     */
    private void stopShakeTimer() {

        if (shakeTimer != null) { 

            shakeTimer.onFinish();
            shakeTimer.cancel();
            shakeTimer = null;
        }
    }

    /**
     * One-second ticker showing elapsed recording time as mm:ss. The clock TextView is found once,
     * when the timer object is created.
     */
    private void startClockTimer() {

        if (clockTimer == null) { 

            clockTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                
                private TextView clockText = findViewById(RecorderResources.Id.f_record_clock_txt);
                
                @SuppressLint({ "DefaultLocale", "NewApi" })
                @Override
                public void onTick(long millisUntilFinished) {
                    
                    // The elapsed time is taken from the recorder.
                    long elapsedSeconds = 0;
                    if (videoRecorder != null) {
                        
                        elapsedSeconds = videoRecorder.getElapsedSeconds();
                    }
                    
                    // The shown value is one second ahead of the recorder: at 74 elapsed seconds
                    // this gives 75, which is 1 minute and 15 seconds and displays as 01:15.
                    elapsedSeconds += 1;
                    long minutes = TimeUnit.SECONDS.toMinutes(elapsedSeconds);
                    long seconds = elapsedSeconds - TimeUnit.MINUTES.toSeconds(minutes);
                    String clock = String.format("%02d:%02d", minutes, seconds);
                    clockText.setText(clock);
                }
                
                @SuppressLint("DefaultLocale")
                @Override
                public void onFinish() {

                    // Resets the display to 00:00 when the timer is stopped through
                    // stopClockTimer.
                    String clock = String.format("%02d:%02d", 0, 0);
                    clockText.setText(clock);
                }
            }.start();
        }
    }

    /**
     * Calls onFinish by hand for the same reason as stopShakeTimer, so the clock shows 00:00 after
     * stopping.
     */
    private void stopClockTimer() {

        if (clockTimer != null) { 

            clockTimer.onFinish();
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    /**
     * A jolt means at least two of the three axes changed by more than shakeThreshold since the
     * last sample: deltas of 2.0, 1.5 and 0.1 pass, while 2.0, 0.5 and 0.1 do not.
     */
    private boolean exceedsShakeThreshold() {

        float x = Math.abs(previousX - currentX);
        float y = Math.abs(previousY - currentY);
        float z = Math.abs(previousZ - currentZ);

        if ((x > shakeThreshold && y > shakeThreshold) ||
            (x > shakeThreshold && z > shakeThreshold) ||
            (y > shakeThreshold && z > shakeThreshold)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shifts current into previous, stores the new sample and then updates the shake state. For
     * samples calm, jolt, jolt, jolt, calm, the first jolt sets shaking, the next two add 2 to
     * shakeCount and the calm sample clears shaking.
     */
    private void onSensorValues(float x, float y, float z) {

        if (firstSample) {

            firstSample = false;
            previousX = currentX = x;
            previousY = currentY = y;
            previousZ = currentZ = z;
        } else {

            previousX = currentX;
            previousY = currentY;
            previousZ = currentZ;

            currentX = x;
            currentY = y;
            currentZ = z;
        }

        // exceedsShakeThreshold depends only on the stored fields, so calling it again in each
        // branch gives the same answer for the same sample.
        if (!shaking && exceedsShakeThreshold()) {

            shaking = true;
        } else if (shaking && exceedsShakeThreshold()) {

            ++shakeCount;
        } else if (shaking && !exceedsShakeThreshold()) {

            shaking = false;
        }
    }

    /**
     * The orientation listener is disabled and the overlay hidden at once, so the angle check no
     * longer applies once recording runs. The preview is stopped before VideoRecorder is built on
     * the same SurfaceView and camera. If start fails, a toast shows and the activity exits;
     * otherwise the clock starts.
     */
    @SuppressLint("NewApi")
    private void startRecording() {

        if (orientationListener != null) {

            orientationListener.disable();
        }

        fadeOverlay(false);

        ZypeApplication app = (ZypeApplication)getApplication();
        registerSensor();
        acquireWakeLock();
        enterLowProfileUi();
        hideBlinkingText();
        showBlinkingIndicator();
        setupTouchListener();
        stopPreview();
        
        videoRecorder = new VideoRecorder((SurfaceView)findViewById(RecorderResources.Id.record_preview), camera,
                app.getOutputPath());

        boolean success = videoRecorder.start();
        if (success) {

            startClockTimer();
        } else {

            Toast.makeText(this, RecorderResources.Strings.record_camera_error, Toast.LENGTH_LONG).show();
            exitActivity();
        }
    }

    /**
     * A 1 s alpha fade from opaque to clear, repeated forever in reverse, makes the indicator
     * pulse every two seconds. The int setAlpha on the record button sets image alpha on a 0 to
     * 255 scale, so 75 dims it during recording.
     */
    private void showBlinkingIndicator() {

        Animation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(1000);
        blink.setInterpolator(new LinearInterpolator());
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        
        ImageView indicator = findViewById(RecorderResources.Id.record_indicator);
        indicator.startAnimation(blink);
        indicator.setVisibility(View.VISIBLE);
        ((ImageButton)findViewById(RecorderResources.Id.record_button)).setAlpha(75);
    }

    /**
     * Stops the pulse and hides the indicator; image alpha 254 returns the record button to almost
     * fully opaque.
     */
    private void hideBlinkingIndicator() {

        ImageView indicator = findViewById(RecorderResources.Id.record_indicator);
        indicator.clearAnimation();
        indicator.setVisibility(View.GONE);
        ((ImageButton)findViewById(RecorderResources.Id.record_button)).setAlpha(254);
    }

    /**
     * Starts the same 1 s reversing pulse on the status text but leaves its visibility unchanged.
     */
    private void startBlinkingText() {

        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        fade.setInterpolator(new LinearInterpolator());
        fade.setRepeatCount(Animation.INFINITE);
        fade.setRepeatMode(Animation.REVERSE);
        TextView timerStatus = findViewById(RecorderResources.Id.record_status_txt);
        timerStatus.startAnimation(fade);
    }

    /**
     * Stops the pulse and removes the status text from the layout while recording.
     */
    private void hideBlinkingText() {

        TextView timerStatus = findViewById(RecorderResources.Id.record_status_txt);
        timerStatus.clearAnimation();
        timerStatus.setVisibility(View.GONE);
    }

    /**
     * Sets overlayShown before touching the view and fades the overlay in over 1.4 s from fully
     * clear to fully opaque.
     */
    @SuppressLint("NewApi")
    private void showOverlay() {

        try {
            
            overlayShown = true;           
            ImageView overlay = findViewById(RecorderResources.Id.record_overlay);

            overlay.setImageAlpha(255);
            overlay.setVisibility(View.VISIBLE);

            overlayAnimation = new AlphaAnimation(0.0f, 1.0f);
            overlayAnimation.setDuration(1400);
            overlayAnimation.setInterpolator(new LinearInterpolator());
            overlay.startAnimation(overlayAnimation);
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    private void hideOverlay() {
        fadeOverlay(true);
    }

    /**
     * overlayShown is cleared at once in both modes, so the record button works again while the
     * fade is still running. With fade true the overlay animates out over 1.4 s and becomes GONE
     * when the animation ends; with fade false it becomes GONE at once.
     */
    @SuppressLint("NewApi")
    private void fadeOverlay(boolean fade) {

        try {

            overlayShown = false;
            final ImageView overlay = findViewById(RecorderResources.Id.record_overlay);

            if (fade) {   

                overlay.setImageAlpha(1);
                overlay.setVisibility(View.VISIBLE);

                overlayAnimation = new AlphaAnimation(1.0f, 0.0f);
                overlayAnimation.setDuration(1400);
                overlayAnimation.setInterpolator(new LinearInterpolator());

                overlayAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        overlay.setVisibility(View.GONE);
                    }
                });

                overlay.startAnimation(overlayAnimation);
            } else {

                overlay.setVisibility(View.GONE);   
            }
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * Mirrors showOverlay for the shake warning, setting warningShown before the 1.4 s fade-in.
     */
    @SuppressLint("NewApi")
    private void showWarning() {
        
        try {
            
            warningShown = true;    
            ImageView warning = findViewById(RecorderResources.Id.record_warning);

            warning.setImageAlpha(255);
            warning.setVisibility(View.VISIBLE);

            warningAnimation = new AlphaAnimation(0.0f, 1.0f);
            warningAnimation.setDuration(1400);
            warningAnimation.setInterpolator(new LinearInterpolator());
            warning.startAnimation(warningAnimation);
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }        
    }

    private void hideWarning() {
        fadeWarning(true);
    }

    /**
     * Mirrors fadeOverlay for the warning: warningShown is cleared at once, and the view becomes
     * GONE either after a 1.4 s fade-out or straight away.
     */
    @SuppressLint("NewApi")
    private void fadeWarning(boolean fade) {

        try {
            
            warningShown = false;
            final ImageView warning = findViewById(RecorderResources.Id.record_warning);

            if (fade) {    

                warningAnimation = new AlphaAnimation(1.0f, 0.0f);
                warningAnimation.setDuration(1400);
                warningAnimation.setInterpolator(new LinearInterpolator());

                warningAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        warning.setVisibility(View.GONE);
                    }
                });

                warning.startAnimation(warningAnimation);
            } else {

                warning.setVisibility(View.GONE);
            }
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * With countdownEnabled the start sound plays and its completion listener starts recording;
     * without it recording starts immediately.
     */
    private void beginRecording() {

        boolean playSound = settings.countdownEnabled;
        playOrStart(playSound);
    }

    /**
     * Exceptions from starting the sound or the recording are logged and not passed to the click
     * handler.
     */
    private void playOrStart(boolean play) {

        try {

            if (play) {

                String.valueOf(play);
                startSound.start();
            } else {

                startRecording();
            }
        }
        catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * Stops playback first if it is still running, then releases and clears the player so later
     * calls do nothing.
     */
    private void releaseStartSound() {

        try {

            if (startSound != null) {

                if (startSound.isPlaying()) {

                    startSound.stop();
                }

                startSound.release();
                startSound = null;
            }
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * Same teardown as releaseStartSound, applied to the tick player.
     */
    private void releaseTickSound() {

        try {

            if (tickSound != null) {

                if (tickSound.isPlaying()) {

                    tickSound.stop();
                }

                tickSound.release();
                tickSound = null;
            }
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * The flash is disabled before the camera is released, and the field is cleared so teardown
     * can repeat.
     */
    private void releaseCamera() {
        
        if (camera != null) {
            camera.disableFlash(this);
            camera.release();
            camera = null;
        }
    }

    /**
     * Scales the preview view to the frame's aspect ratio using integer division. On a 1080x1920
     * display with a 1920x1080 frame, the fit-to-width branch gives width 1080 and height
     * 1080*1080/1920 = 607.
     */
    private void resizePreview(int width, int height) {

        Point point = getDisplaySize(this);
        int displayWidth = point.x;
        int displayHeight = point.y;
        int frameWidth = width;
        int frameHeight = height;
        int adjustedWidth = displayHeight * frameWidth / frameHeight;
        int adjustedHeight = displayHeight;

        if (fitToWidth) {

            adjustedWidth = displayWidth;
            adjustedHeight = displayWidth * frameHeight / frameWidth;
        }

        String.valueOf(adjustedWidth);
        String.valueOf(adjustedHeight);

        View preview = findViewById(RecorderResources.Id.record_preview);
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = adjustedWidth;
        params.height = adjustedHeight;
        preview.setLayoutParams(params);
    }

    /**
     * Back runs exitActivity and then still reaches super.onKeyDown. Volume down and focus are
     * consumed and ignored. Volume up, camera and enter on key down press the record button
     * through callOnClick, so they follow the same state rules as a tap.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitActivity();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || 
                   keyCode == KeyEvent.KEYCODE_FOCUS) {
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                   (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                    keyCode == KeyEvent.KEYCODE_CAMERA ||
                    keyCode == KeyEvent.KEYCODE_ENTER)) {
            
            ((ImageButton)findViewById(RecorderResources.Id.record_button)).callOnClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The orientation listener is set up before the layout. The session is marked started before
     * checking that the request token is non-empty and the session folder exists and is writable;
     * if either check fails the activity finishes without opening the camera.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupOrientationListener();

        ConfigurationManager configMan = new ConfigurationManager(this);
        settings = configMan.getGeneralSettings();
        prepareStartSound();
        prepareTickSound();

        setContentView(RecorderResources.Layout.activity_record);

        ZypeApplication app = (ZypeApplication) getApplication();
        app.setSessionStarted(Boolean.TRUE);
        if (app.getRequestToken().isEmpty()) {
            AppLog.debug("RecordActivity :: onCreate :: empty session id.");
            finish();
        } else {
            File sessionFolder = new File(app.getSessionFolder());
            if (!sessionFolder.exists() || !sessionFolder.canWrite()) {
                AppLog.debug("RecordActivity :: onCreate :: session folder does not exist or cannot write to it.");
                finish();
            } else {
                setupSession();
            }
        }

        if (AppStatus.isDebuggable(this)) {

            showDeprecatedNotice();
        }
    }

    /**
     * Any pause ends the screen: resources are released and the activity finishes, so a recording
     * cannot continue in the background or resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        exitActivity();
    }

    /**
     * Builds and enables the orientation listener that drives the overlay; it is enabled only when
     * the device reports it can detect orientation, otherwise the overlay never appears.
     */
    @SuppressLint("NewApi")
    private void setupOrientationListener() {

        try {

            orientationListener = new OrientationEventListener(this, orientationRate) {

                // With the overlay hidden, angles 195 to 345 are accepted; once shown, the angle
                // must reach 205 to 335 to hide it. Starting hidden at 200 nothing changes, 190
                // shows the overlay, 200 keeps it shown, and 210 hides it.
                public final int angle270 = 270;
                public final int angle75 = 75;
                public final int angle10 = 10;
                public final int angle195 = 195;
                public final int angle345 = 345;

                @SuppressLint("DefaultLocale")
                @Override
                public void onOrientationChanged(int orientation) {

                    // Once the overlay is shown, a narrower band is needed to hide it again.
                    if (orientation >= 0 &&
                        (overlayShown && orientation >= angle195 + angle10 && orientation <= angle345 - angle10 ||
                         !overlayShown && orientation >= angle195 && orientation <= angle345)) {

                        // Inside the accepted band, an overlay that is still shown is faded out.
                        if (overlayShown) {

                            hideOverlay();
                        }
                    } else if (orientation < 0) {

                        // A negative value means the orientation cannot be determined, such as a
                        // device lying flat, and the overlay is hidden rather than shown.
                        if (overlayShown) {

                            hideOverlay();
                        }

                        String.format("RecordActivity :: onOrientationChanged :: orientation:[%d]", orientation);
                    } else {

                        // Outside the band the overlay is shown only if it is not already up, so
                        // repeated readings do not restart its fade-in.
                        if (!overlayShown) {

                            showOverlay();
                        }
                        
                        AppLog.debug(String.format("RecordActivity :: onOrientationChanged :: orientation:[%d]", orientation));
                    }
                }
            };

            if (orientationListener.canDetectOrientation()) {

                orientationListener.enable();
            }
        } catch (Exception exception) {

            AppLog.logException(exception, false);
        }
    }

    /**
     * Shared exit path for back, onPause and failures; releaseResources runs before finish.
     */
    private void exitActivity() {

        releaseResources();
        finish();
    }

    /**
     * Quality settings come first so the preview can be sized from them. A camera that cannot be
     * opened shows a toast and exits. Otherwise the shake timer, status text, preview and buttons
     * are set up, and any exception during setup is logged.
     */
    private void setupSession() {

        applySettings();
        
        try {
            
            applyPreviewSize();
            
            boolean success = initCamera();
            if (!success) {
                
                Toast.makeText(this, getResources().getString(RecorderResources.Strings.record_camera_error),
                        Toast.LENGTH_LONG).show();
                exitActivity();
            } else {

                startShakeTimer();
                startBlinkingText();
                startPreview();
                setupRecordButton();
                setupTorchButton();
                updateStatusIcon();
            }
        } catch (Exception exception) {
            
            AppLog.logException(exception, false);
        }
    }
}
