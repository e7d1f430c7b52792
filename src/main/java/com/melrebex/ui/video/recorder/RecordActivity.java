/*
 * Base recording screen that wires the record, stop and camera-switch buttons, shows a 3-to-0
 * countdown label, and ends every path by calling finishRecording with a result code. A subclass
 * supplies the camera side through onStartSoundCompleted, stopOrientationTracking,
 * showCameraApiToast and isVideoStabilisationSupported. The first record tap runs beginRecording
 * and then startRecorder, which either plays the start sound alongside the countdown or calls
 * onStartSoundCompleted at once. A later tap runs onCountdownFinished, which tears the UI down and
 * finishes with RESULT_OK. The click handlers, the handler-posted countdown runnable and the
 * dialogs all share recordingState, recorderStopped, countdownValue and countdownRunning.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.melrebex.system.tools.ZypeApplication;

import camera.CameraConstants;
import com.melrebex.diagnostics.AppLog;

import com.coremedia.iso.IsoFile;
import app.session.AppStatus;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import app.util.ScaleUtils;
import app.util.Size2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class RecordActivity extends RecorderBookmarkingActivity {

    /**
     * Result code passed to finishRecording after the camera-switch button has toggled and
     * persisted settings.cameraId.
     */
    public static final int SWITCH_CAMERA_CODE = 247;

    /**
     * Set true only by onCountdownFinished, so a second call returns early. exitWithCode also
     * reads it to decide whether to show the error toast.
     */
    public volatile boolean recorderStopped = false;
    /**
     * Set by a subclass's stopRecording. Here it is only read into the exit message in
     * exitWithCode.
     */
    public volatile boolean recorderCleaned = false;
    // recordingState: 0 idle, 1 recording, 2 stopping
    public volatile int recordingState = 0;

    /**
     * Next number countdownRunnable will display. startCountdownTimer resets it to 3 before each
     * run.
     */
    public int countdownValue = 3;

    public Animation countdownAnimation;
    /**
     * True from startCountdownTimer until countdownRunnable shows 0. The stop dialog reads it to
     * decide whether the start-sound player must be stopped.
     */
    public boolean countdownRunning = false;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. onDestroy
     * removes countdownRunnable from it.
     */
    public Handler countdownHandler = new Handler();
    public TextView countdownText;

    public RecordActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(RecorderResources.Layout.activity_record);
        // All setup steps share one try block, so the first exception skips the remaining steps
        // and is only logged, and the activity stays open.
        try  {
            // The returned sizes are only converted to strings and discarded.
            Size2 displaySize = getDisplaySize(false);
            displaySize.toString();
            Size2 realSize = getRealScreenSize();
            realSize.toString();
            loadParameters();
            updateInfoViews();
            showBookmarkIcon();
            startTextBlinking();
            // initStopButton and initCameraSwitchButton read settings fields (counter,
            // cameraSwitchEnabled, done), so they run after loadParameters.
            initRecordButton();
            initStopButton();
            initCameraSwitchButton();
            initCountdownViews();
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            // This sits in finally, so debuggable builds show the camera-API toast even when setup
            // threw.
            if (AppStatus.isDebuggable(this)) {
                showCameraApiToast();
            }
        }
    }

    // Rewrites the file when a track's first sample delta is implausibly large
    public boolean fixSampleDurations() {

        // If the file at settings.filePath cannot be opened, c stays null, parsing is skipped and
        // the method still returns true.
        com.googlecode.mp4parser.FileDataSourceImpl c = null;
        try {
            c = new com.googlecode.mp4parser.FileDataSourceImpl(settings.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Log.d("SAMSUNG BUG", "before");
            if (c != null) {
                IsoFile mp4File = new IsoFile(c);
                Log.d("SAMSUNG BUG", "after");
                boolean correctionNeeded = false;
                List<TrackBox> trackList = mp4File.getMovieBox().getBoxes(TrackBox.class);
                for (TrackBox trackBox : trackList) {
                    // Reads only the first time-to-sample entry of each track. Example: a delta of
                    // 45000 is over 10000, so it is set to 3000 and a rewrite is flagged; a delta
                    // of 3000 is left as is.
                    TimeToSampleBox.Entry firstEntry = trackBox.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries().get(0);
                    if (firstEntry.getDelta() > 10000) {
                        correctionNeeded = true;
                        firstEntry.setDelta(3000);
                    }
                }
                if (correctionNeeded) {
                    Log.d("gpinterviewandroid", "Sample error! correcting...");
                    // Rebuilds a movie from the edited track boxes and copies the movie header
                    // matrix, so the original transform matrix is kept in the rewritten file.
                    Movie clearTracks = new Movie();

                    for (TrackBox t : trackList) {
                        clearTracks.addTrack(new Mp4TrackImpl(c.toString() + "[" + t.getTrackHeaderBox().getTrackId() + "]", t));
                    }
                    clearTracks.setMatrix(mp4File.getMovieBox().getMovieHeaderBox().getMatrix());

                    Container out = new DefaultMp4Builder().build(clearTracks);

                    // The file at the same path is deleted and reopened read-write, and the built
                    // container is written into it. The channel is closed in finally, and
                    // IOExceptions are only printed.
                    File tempFile = new File(settings.filePath);
                    tempFile.delete();
                    RandomAccessFile randomAccessFile = null;
                    try {
                        randomAccessFile = new RandomAccessFile(settings.filePath, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    FileChannel fileChannel = null;
                    if (randomAccessFile != null) {
                        fileChannel = randomAccessFile.getChannel();
                    }
                    try {
                        try {
                            out.writeContainer(fileChannel);
                        } finally {
                            if (fileChannel != null) {
                                fileChannel.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("gpinterviewandroid", "Finished correcting raw video");
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            // The data source is closed on every path, including after a logged exception.
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns true in every case, whether or not a correction or an error happened.
        return true;
    }

    private boolean isSamsungDevice() {
        // Exact, case-sensitive match of Build.MANUFACTURER against CameraConstants.manufacturer.
        // onCountdownFinished uses it to decide whether fixSampleDurations runs.
        return android.os.Build.MANUFACTURER.equals(CameraConstants.manufacturer);
    }

    /**
     * Keeps options whose aspect matches target under the integer test height == width*h/w and
     * that meet both minimums, then returns the smallest by Size2.AreaComparator. Otherwise it
     * returns the first entry. Example with target 1280x720 and minimum 1280x720: 1920x1080 passes
     * (1920*720/1280=1080), 640x480 fails (360≠480), and 1280x720 passes and wins as the smaller
     * area. An empty list with no match throws from sizes.get(0), and a target width of 0 throws
     * ArithmeticException.
     */
    public static Size2 selectBestSize(List<Size2> sizes, int minWidth, int minHeight, Size2 target) {
        List<Size2> bigEnough = new ArrayList<>();
        int w = target.getWidth();
        int h = target.getHeight();
        for (Size2 option : sizes) {
            if (option.getHeight() == option.getWidth() * h / w
                    && option.getWidth() >= minWidth
                    && option.getHeight() >= minHeight) {
                bigEnough.add(option);
            }
        }

        Size2 result;
        if (bigEnough.size() > 0) {
            result = Collections.min(bigEnough, new Size2.AreaComparator());
        } else {
            result = sizes.get(0);
        }

        return result;
	}

	
	@SuppressLint("NewApi")
	public static Size2 pickPreviewSize(android.util.Size [] sizes, Size2 target) {
		List<Size2> supportedPreviewSizes = null;

		Size2 result = null;
		if (sizes.length > 0) {
            supportedPreviewSizes = new ArrayList<Size2>();
			int minWidth = target.width;
			int minHeight = target.height;
			for (android.util.Size jellySize : sizes) {
				Size2 s = new Size2(jellySize.getWidth(), jellySize.getHeight());
				supportedPreviewSizes.add(s);
			}
			result = selectBestSize(supportedPreviewSizes, minWidth, minHeight, target);
			if (result == null) {
				result = new Size2(sizes[0].getWidth(), sizes[0].getHeight());
			}
		}
		if (result != null) {
			result.toString();
		}

		return result;
	}


    /**
     * Stores the camera id in the private preferences file under the pref_camera_id key. apply()
     * commits to memory at once and writes to disk asynchronously.
     */
    private void persistInt(int value) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(getResources().getString(RecorderResources.Strings.prefs_name), MODE_PRIVATE).edit();
        preferencesEditor.putInt(getResources().getString(RecorderResources.Strings.pref_camera_id), value);
        preferencesEditor.apply();
    }

    /**
     * These static helpers let anonymous listeners reach activity state; setCountingDown returns
     * the value it just stored.
     */
    public static boolean isCountingDown(RecordActivity activity) {
        return  activity.countdownRunning;
    }

    public static boolean setCountingDown(RecordActivity activity, boolean value) {
        activity.countdownRunning = value;
        return  activity.countdownRunning;
    }

    public  static void persistCameraSetting(RecordActivity activity, int value) {
        activity.persistInt(value);
    }

    public static void triggerBeginRecording(RecordActivity activity) {
        activity.beginRecording();
    }

    public void initCountdownViews() {
        countdownText = findViewById(RecorderResources.Id.countdown_text);
        countdownText.setVisibility(View.INVISIBLE);
        // The animation is only loaded here. startCountdownTimer attaches it to the text when a
        // countdown begins.
        countdownAnimation = AnimationUtils.loadAnimation(this, RecorderResources.Anim.countdown);
    }

    /**
     * Tapping stop marks settings.done and finishes with RESULT_OK.
     */
    public final void initStopButton() {



       Button stopButton = findViewById(RecorderResources.Id.stop_button);
       stopButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               settings.done = true;
               finishRecording(settings, Activity.RESULT_OK);
           }
       });
       // The button stays hidden unless the playback flag is set and settings.counter is at least
       // 2. For example, counter 1 hides it even with the flag on.
       if(!ZypeApplication.isPlaybackFlag() || settings.counter < 2) {
           stopButton.setVisibility(View.INVISIBLE);
       }




    }


    /**
     * Fades the record indicator from alpha 1 to 0 over 1000 ms and back, repeating until
     * resetBlinkingView clears the animation.
     */
    public void startBlinking() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        View rec = findViewById(RecorderResources.Id.rec_indicator);
        rec.startAnimation(anim);
        rec.setVisibility(View.VISIBLE);
    }

    /**
     * Same pulse on the start prompt. It runs from onCreate and again after recording stops, and
     * resetTextView stops it.
     */
    public void startTextBlinking() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        TextView rec = findViewById(RecorderResources.Id.start_text);
        rec.startAnimation(anim);
    }


    /**
     * When enabled, a tap flips cameraId between 0 and 1 and leaves any other id unchanged. It
     * persists the id either way and finishes with SWITCH_CAMERA_CODE.
     */
    public final void initCameraSwitchButton() {
        Button button = findViewById(RecorderResources.Id.switch_camera_button);
        if (settings.cameraSwitchEnabled) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = settings.cameraId;
                    if (id == 0) {
                        settings.cameraId = 1;
                    } else if (id == 1) {
                        settings.cameraId = 0;
                    }
                    persistCameraSetting(RecordActivity.this, settings.cameraId);
                    finishRecording(settings, SWITCH_CAMERA_CODE);
                }
            });
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    public abstract void showCameraApiToast();

    public abstract boolean isVideoStabilisationSupported();

    /**
     * Takes the wake lock and hides system UI before the recorder starts.
     * settings.countdownEnabled decides whether the start sound and countdown run first.
     */
    public final void beginRecording() {

        acquireWakeLock();
        hideSystemUi();
        resetTextView();
        startBlinking();
        startRecorder(settings.countdownEnabled);
    }


    public final void startRecorder(boolean isCountdownSoundAllowed) {
        try {
            // Orientation tracking stops before any recording path begins.
            stopOrientationTracking();
            String.valueOf(isCountdownSoundAllowed);
            if (isCountdownSoundAllowed) {
                // The sound and the countdown run together. Recording itself starts only in the
                // completion listener, through onStartSoundCompleted.
                startPlayer.start();
                startPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //stop the media player and reset and release its resources
                        mp.stop();
                        // The player is reset and released here, so later calls on startPlayer hit
                        // a released player. The stop dialog catches the IllegalStateException
                        // this raises.
                        mp.reset();
                        mp.release();
                        onStartSoundCompleted();

                        // Removing the callbacks freezes the countdown label at whatever value it
                        // showed when the sound ended.
                        countdownHandler.removeCallbacks(countdownRunnable);
                        countdownText.clearAnimation();
                    }
                });
                startCountdownTimer();
            }
            else {

                onStartSoundCompleted();

            }
        }catch (Exception e){
            AppLog.logException(e, false);
        }
    }

    public abstract void stopOrientationTracking();

    public void layoutPreview(Size2 videoSize, Size2 maxSize) {
        videoSize.toString();
        maxSize.toString();
        // Scales with the configured screen mode. Unless the mode is fullscreenStretch, the axis
        // that reached the max is kept and the other axis is recomputed with width or height
        // scaling before the surface is resized.
        final ScaleUtils.ScaleMode mode = settings.screenMode;
        Size2 newSize = ScaleUtils.scale(videoSize, maxSize, mode);
        if (mode != ScaleUtils.ScaleMode.fullscreenStretch) {
            if (newSize.width == maxSize.width) {
                newSize.height = ScaleUtils.scale(videoSize, maxSize, ScaleUtils.ScaleMode.width).height;
            } else if (newSize.height == maxSize.height) {
                newSize.width = ScaleUtils.scale(videoSize, maxSize, ScaleUtils.ScaleMode.height).width;
            }
        }
        resizeSurface(newSize);
    }

    @Override
    public void onCountdownFinished() {

        // Runs once: recorderStopped makes repeated taps or callbacks no-ops.
        if (recorderStopped) {
            return;
        }
        recorderStopped = true;
        hideOverlay();
        stopCountdown();

        releaseWakeLock();
        showSystemUi();
        startTextBlinking();
        resetBlinkingView();
        stopBookmarking();

        // The recorded file is only rewritten after finishRecording, and only on the matching
        // manufacturer.
        finishRecording(settings, Activity.RESULT_OK);
        if (isSamsungDevice()) {
            fixSampleDurations();
        }
    }

    public void resizeSurface(Size2 newSize) {
        newSize.toString();
        SurfaceView preview = findViewById(RecorderResources.Id.preview_surface);
        // If the layout has no preview surface, the size is silently ignored.
        if (preview != null) {
            ViewGroup.LayoutParams params = preview.getLayoutParams();
            params.width = newSize.width;
            params.height = newSize.height;
            preview.setLayoutParams(params);
        }
    }

    public void showOverlay() {
        RelativeLayout overlay = findViewById(RecorderResources.Id.overlay);
        overlay.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        RelativeLayout overlay = findViewById(RecorderResources.Id.overlay);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Shows countdownValue, decrements it and reposts itself every 1000 ms until its callbacks are
     * removed. Trace: 3 at 0 ms, 2 at 1000, 1 at 2000, then 0 at 3000, when the animation is
     * cleared and countdownRunning turns false.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownValue == 0) {
                countdownText.clearAnimation();
                countdownRunning = false;
            }
            String cv = String.format(Locale.ENGLISH, "%d", countdownValue);
            countdownText.setText(cv);
            countdownValue--;

            countdownHandler.postDelayed(this,1000);
        }
    };

    public void startCountdownTimer() {

        countdownText.setAnimation(countdownAnimation);
        // Resetting to 3 before posting with no delay makes the first tick show 3 immediately.
        countdownValue = 3;
        countdownRunning = true;
        countdownHandler.postDelayed(countdownRunnable,0);
    }

    /**
     * Hands the camera info JSON to the application object.
     */
    public void reportRecordingData(JSONObject cameraInfo) {
        ((ZypeApplication)getApplication()).setCameraInfo(cameraInfo);
    }


    public void setRecordingMode() {
        // Without a shotlist the session is ended before a cancelled recording finishes.
        if (!shotlistEnabled) {
            ((ZypeApplication) getApplication()).endSession(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it routes through the confirmation dialog.
        showStopConfirmation();
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before super.onDestroy so no countdown tick touches the views of a
        // destroyed activity.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showStopConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancel only closes the dialog. Confirm stops the start player if a countdown is running,
        // ends the session when there is no shotlist, and finishes with RESULT_CANCELED.
        builder.setCancelable(true)
                .setMessage(RecorderResources.Strings.stop_recording_message)
                .setNegativeButton(RecorderResources.Strings.cancel, null)
                .setPositiveButton(RecorderResources.Strings.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if(isCountingDown(RecordActivity.this)){
                                try {
                                    // MediaPlayer.stop throws IllegalStateException when the
                                    // player was already released, for example by the completion
                                    // listener; that case is only logged.
                                    startPlayer.stop();
                                    startPlayer.reset();
                                } catch (IllegalStateException e) {
                                    AppLog.logException(e, false);
                                }
                            }
                            setRecordingMode();
                            finishRecording(settings, Activity.RESULT_CANCELED);
                        } catch (Exception ex) {
                            AppLog.logException(ex, false);
                        }
                    }
                })
                ;
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void exitOnFailure() {
        // Generic failure code used when camera setup or recording start throws.
        exitWithCode(-12);
    }

    public void exitWithCode(int code) {
        // The error toast is skipped once onCountdownFinished has marked the recorder stopped.
        if (!recorderStopped) {
            Toast.makeText(this, getResources().getString(RecorderResources.Strings.recorder_error), Toast.LENGTH_LONG).show();
        }

        String.format("Exiting camera: recorderStop:[%b], recorderClean:[%b], error: [%d]", recorderStopped, recorderCleaned, code);

        finishRecording(settings, code);
    }

    public Size2 getRealScreenSize() {
        return getDisplaySize(true);
    }

    @SuppressLint("NewApi")
    public Size2 getDisplaySize(boolean real) {
        Size2 result;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (real) {
            display.getRealSize(size);
            result = new Size2(size.x, size.y);
        } else {
            display.getSize(size);
            result = new Size2(size.x, size.y);
        }
        return result;
    }

    // Listener for Record button
    public final void initRecordButton() {
        Button button = findViewById(RecorderResources.Id.record_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the orientation warning is up, a tap only plays recordPlayer and is
                // ignored.
                if (warningShown) {
                    AppLog.error("RecordActivity :: recordStart :: orientation error !!!");
                    recordPlayer.start();
                    return;
                }

                if (countdownIdle) {
                    long seconds = getElapsedSeconds();
                    // State 0 becomes 1 and starts recording, hiding zoom, switch and stop. In
                    // state 1 a tap stops only after more than 3 elapsed seconds: 3 s is ignored,
                    // 4 s moves to state 2. State 2 ignores all taps.
                    switch (recordingState) {
                        case 0:
                            recordingState = 1;
                            beginRecording();
                            findViewById(RecorderResources.Id.zoom_button).setVisibility(View.INVISIBLE);
                            findViewById(RecorderResources.Id.switch_camera_button).setVisibility(View.INVISIBLE);
                            findViewById(RecorderResources.Id.stop_button).setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            if (seconds > 3) {
                                recordingState = 2;
                                onCountdownFinished();
                            }
                            break;
                    }
                }
            }
        });
    }

    public void initTorchIcon() {
        ImageView image = findViewById(RecorderResources.Id.torch_icon);
        isVideoStabilisationSupported();
    }

    public void resetTextView(){
        // Uses GONE rather than INVISIBLE, so the prompt frees its layout space while recording.
        TextView start = findViewById(RecorderResources.Id.start_text);
        start.clearAnimation();
        start.setVisibility(View.GONE);
    }

    public void resetBlinkingView(){
        View rec = findViewById(RecorderResources.Id.rec_indicator);
        rec.clearAnimation();
        // Alpha is restored to 1 so the indicator stays fully visible after the pulse is cleared
        // mid-fade.
        rec.setAlpha(1.0f);
        
    }
}
