/*
 * Base recorder activity that reads the launching intent into a RecorderResult, routes hardware
 * keys, holds the screen wake lock and returns the result. loadParameters starts from the JSON
 * result extra and then overrides single fields from individual extras, and updateInfoViews later
 * reads those fields to fill the header and info views. finishRecording shows the system UI again,
 * releases the wake lock, calls the subclass's stopRecording and then returnResult, which attaches
 * the settings as JSON and finishes the activity. onPause runs finishRecording with
 * RESULT_CANCELED, and onDestroy calls stopRecording again, so subclasses get stopRecording more
 * than once in a normal exit.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ScaleUtils;
import app.video.VideoQuality;
import com.melrebex.diagnostics.AppLog;

abstract public class RecorderDataActivity extends Activity {

    /** Object used to hold recorder settings in the received intent. */
    public RecorderResult settings = null;
    /** When false, hardware key presses are consumed and ignored. */
    public boolean acceptingKeys = true;

    /** Wake lock that keeps the screen on while recording. */
    public PowerManager.WakeLock wakeLock;
    /** An object used to lock operations accepting key pressed events from hardware.*/
    public final Object keyLock = new Object();
    /** Flag used to indicate whether the shotlist has been enabled by the caller. */
    public boolean shotlistEnabled = false;


    /**
     * These negative codes stay clear of the platform's RESULT_OK (-1), RESULT_CANCELED (0) and
     * RESULT_FIRST_USER (1).
     */
    final public static int RESULT_CANCELLED = -12;
    final public static int RESULT_UNKNOWN_ERROR = -101;
    final public static int RESULT_STORAGE_ERROR = -102;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This is a second call after finishRecording has already stopped the recording through
        // onPause, so stopRecording implementations must cope with repeated calls.
        stopRecording();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        event.toString();

        // While keys are blocked, returning true consumes every key, including back and volume, so
        // none reaches the default handling.
        synchronized(keyLock)
        {
            if (acceptingKeys == false)
            {
                return true;
            }
        }

        // Volume-down and focus keys are always consumed and never reach the system, so they
        // neither change the volume nor trigger focus handling.
        if ( keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_FOCUS )
        {
            // Only the down press of volume-up, camera or enter acts as a tap on the record
            // button, so a single press fires once rather than once per action.
            if ( event.getAction() == KeyEvent.ACTION_DOWN  && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_ENTER ) )
            {
                Button button = findViewById(RecorderResources.Id.recordButton);
                // callOnClick runs the button's click listener directly, so the key follows the
                // same code path as a screen tap.
                button.callOnClick();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen always ends the session and reports it as cancelled, so recording
        // doesn't continue in the background.
        finishRecording(settings, RESULT_CANCELED);
    }

    /**
     * Subclasses release their recording resources here, and both onDestroy and finishRecording
     * call it.
     */
    public abstract void stopRecording();


    public void loadParameters()
    {
        try
        {
            // Starting from an empty result gives the field assignments below an object to write
            // into even when there are no extras or no JSON extra.
            settings = new RecorderResult(null);
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                if (extras.containsKey("CITNOW_VIDEO_RECORDER_RESULT"))
                {
                    // The JSON result goes first, so every individual extra read after it
                    // overrides the matching field.
                    settings = new RecorderResult(extras.getString("CITNOW_VIDEO_RECORDER_RESULT"));
                }


                if (extras.containsKey("record_video_file_path"))
                {
                    settings.filePath = extras.getString("record_video_file_path");
                }

                if (extras.containsKey("record_video_session_folder_path"))
                {
                    settings.sessionFolderPath = extras.getString("record_video_session_folder_path");
                }

                if (extras.containsKey("record_video_bookmarks_file_path"))
                {
                    settings.bookmarksFilePath = extras.getString("record_video_bookmarks_file_path");
                }

                if (extras.containsKey("record_video_camera_id"))
                {
                    settings.cameraId = extras.getInt("record_video_camera_id");
                    // A camera id of -1 means "use the saved preference", which getDefaultCameraId
                    // resolves.
                    if ( settings.cameraId == -1 )
                    {
                        settings.cameraId = getDefaultCameraId();
                    }
                }

                if (extras.containsKey("record_video_camera_switch_enabled") )
                {
                    settings.cameraSwitchEnabled = extras.getBoolean("record_video_camera_switch_enabled");
                }

                if (extras.containsKey("record_video_logo_flag") )
                {
                    settings.logoEnabled = extras.getBoolean("record_video_logo_flag");
                }

                if (extras.containsKey("record_video_quality"))
                {
                    // Quality is resolved for the chosen camera, so the camera extra has to be
                    // read before this one.
                    settings.quality = VideoQuality.fromString(
                            extras.getString("record_video_quality")
                            ,settings.cameraId
                    );
                    // An unrecognised quality string falls back to a fixed profile instead of
                    // leaving quality null.
                    if ( settings.quality == null )
                    {
                        settings.quality = VideoQuality.fromString(
                                "720p_1.2Mb_30fps"
                                ,settings.cameraId
                        );
                    }

                    // The file path is copied into the quality object here, so the path extra must
                    // already have been read above.
                    settings.quality.videoFilePath = settings.filePath;
                    settings.quality.videoQuality = settings.quality.toString();
                }

                if (extras.containsKey("record_video_view_header"))
                {
                    settings.viewHeader = extras.getString("record_video_view_header");
                }

                if (extras.containsKey("record_video_view_info"))
                {
                    settings.viewInfo = extras.getString("record_video_view_info");
                }

                if (extras.containsKey("record_video_view_header_visible_flag"))
                {
                    settings.viewHeaderVisible = extras.getBoolean("record_video_view_header_visible_flag");
                }

                if (extras.containsKey("record_video_view_info_visible_flag") )
                {
                    settings.viewInfoVisible = extras.getBoolean("record_video_view_info_visible_flag");
                }


                if (extras.containsKey("record_video_view_screen_mode") )
                {
                    settings.screenMode = ScaleUtils.ScaleMode.fromName(extras.getString("record_video_view_screen_mode"));
                }


                if (extras.containsKey("record_video_camera_torch_flag") )
                {
                    settings.torchEnabled = extras.getBoolean("record_video_camera_torch_flag");
                }


                if (extras.containsKey("record_video_camera_countdown_flag") )
                {
                    settings.countdownEnabled = extras.getBoolean("record_video_camera_countdown_flag");
                }

                if (extras.containsKey("record_video_bookmarking_flag") )
                {
                    settings.bookmarkingEnabled = extras.getBoolean("record_video_bookmarking_flag");
                }


                if (extras.containsKey("record_video_multipart_flag") )
                {
                    settings.multipartEnabled = extras.getBoolean("record_video_multipart_flag");
                }

                if (extras.containsKey("record_video_counter") )
                {
                    settings.counter = extras.getInt("record_video_counter");
                }

                if (extras.containsKey("videos_duration_sum") )
                {
                    settings.videosDurationSum = extras.getInt("videos_duration_sum");
                }


                if (extras.containsKey("record_video_record_ac_timeout") )
                {
                    settings.recordAcTimeout = extras.getInt("record_video_record_ac_timeout");
                }

                if (extras.containsKey("record_video_shotlist_enabled_tag") )
                {
                    // This flag is kept on the activity, not in settings.
                    shotlistEnabled = extras.getBoolean("record_video_shotlist_enabled_tag");
                }

                if (extras.containsKey("record_video_exterior_enabled") )
                {
                    // Only the presence of the key is checked, so the extra enables exterior mode
                    // whatever value it carries.
                    settings.exteriorEnabled = true;
                }


            }


        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
            // Any failure while reading extras finishes the activity with RESULT_FIRST_USER and
            // returns whatever settings were built up to that point.
            returnResult(settings, RESULT_FIRST_USER);
        }
    }


    @SuppressLint("NewApi")
    public void updateInfoViews()
    {
        try
        {
            TextView viewHeader = findViewById(RecorderResources.Id.viewHeader);
            // Text is replaced only when a non-empty value was supplied, so otherwise the layout's
            // own text stays, while visibility is set in every case.
            if ( settings.viewHeader != null && settings.viewHeader.isEmpty() == false )
            {
                viewHeader.setText(settings.viewHeader);
            }
            if ( settings.viewHeaderVisible == true )
            {
                viewHeader.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHeader.setVisibility(View.GONE);
            }

            TextView viewInfo = findViewById(RecorderResources.Id.viewInfo);
            if ( settings.viewInfo != null && settings.viewInfo.isEmpty() == false )
            {
                viewInfo.setText(settings.viewInfo);
            }
            if ( settings.viewInfoVisible == true )
            {
                viewInfo.setVisibility(View.VISIBLE);
            }
            else
            {
                viewInfo.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e,false);
            // A missing view or unloaded settings ends the activity the same way as a failed
            // loadParameters.
            returnResult(settings, RESULT_FIRST_USER);
        }
    }

    private int getDefaultCameraId()
    {
        // The back camera is used unless the app's private preferences hold a saved camera id.
        int defaultId = Camera.CameraInfo.CAMERA_FACING_BACK;

        SharedPreferences prefs = this.getSharedPreferences(
                getResources().getString(RecorderResources.Strings.preferencesName),
                Context.MODE_PRIVATE);

        String defaultCameraKey = getResources().getString(RecorderResources.Strings.defaultCameraKey);

        if (prefs.contains(defaultCameraKey))
            defaultId = prefs.getInt(defaultCameraKey, Camera.CameraInfo.CAMERA_FACING_BACK);
        return defaultId;
    }

    public void releaseWakeLock()
    {
        try
        {
            // Nulling the field after release means a second call does nothing instead of
            // releasing twice.
            if (wakeLock != null)
            {
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public void acquireWakeLock()
    {
        try
        {
            PowerManager powerManager = (PowerManager) RecorderDataActivity.this.getSystemService(Context.POWER_SERVICE);
            // The dim-screen lock keeps the display on while recording; each call replaces the
            // field with a new lock, and releaseWakeLock releases only the lock held in this
            // field.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Recorder.RecorderApplication");
            wakeLock.acquire();
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public void finishRecording(RecorderResult recorderSettingsBundle, int resultCode)
    {
        // The order matters: the UI and wake lock are restored before the recorder stops, and
        // returnResult comes last because it calls finish.
        showSystemUi();

        releaseWakeLock();

        stopRecording();

        // The result is built from the settings field, not from the argument passed in.
        returnResult(settings, resultCode);
    }

    @SuppressLint("NewApi")
    public void hideSystemUi()
    {
        try
        {
            View cameraSurface = findViewById(RecorderResources.Id.cameraSurface);
            if (cameraSurface != null)
            {
                // Low-profile mode dims the navigation controls during recording, and showSystemUi
                // undoes it; failures are ignored on purpose.
                cameraSurface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
        catch (Exception ex){}
    }

    public void returnResult(RecorderResult settings, int returnCode)
    {
        // With no settings, the activity finishes without setting any result.
        if ( settings != null )
        {
            // The launching intent is reused as result data, so the caller gets its original
            // extras back together with the updated JSON result.
            Intent resultData = this.getIntent();
            resultData.putExtra("CITNOW_VIDEO_RECORDER_RESULT", settings.toJsonString());
            setResult(returnCode, resultData);
        }

        finish();
    }

    @SuppressLint("NewApi")
    public void showSystemUi()
    {
        try
        {
            View cameraSurface = findViewById(RecorderResources.Id.cameraSurface);
            if (cameraSurface != null)
            {
                cameraSurface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        catch (Exception ex){}
    }

}
