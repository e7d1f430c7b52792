/*
 * Adds video recording to the shot-list photo activity. It starts an external recorder for a
 * GuidelineItem and chains the follow-up screens through request codes in onActivityResult. A
 * normal video goes from the recorder (86454685) to a picker review (438458) and then to
 * onVideoAccepted. An exterior 360 video goes from the recorder (68655864) to an extracting
 * preview (4865468), then to a confirmation preview (36464687), and then to onVideoAccepted.
 * createRecordIntent sets currentItem, videoPath and thumbPath, and the result handlers read them
 * back. A result is therefore applied to whichever item was set most recently. Subclasses supply
 * onVideoAccepted.
 */
package com.melrebex.ui.shotlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import camera.CameraInfo;
import camera.RecorderResult;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.exterior360.ExteriorPreviewActivity;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import com.melrebex.diagnostics.AppLog;

import app.guideline.GuidelineItem;

import java.util.Calendar;
import java.util.Locale;

import app.session.SessionTools;

import app.util.ScaleUtils;

public abstract class ShotlistVideoActivity extends ShotlistPhotoActivity {

    public static final String EXTRA_CAPTURE_VIDEO_SESSION_DATA = "capture_video_session_data";

    /**
     * 0xF7, i.e. 247. The recorder returns this code to ask to keep recording, and the 86454685
     * branch then relaunches it.
     */
    public static final int RESULT_CODE_CONTINUE_RECORDING = 0x000000F7;

    /**
     * The extra key the non-exterior player reads the video path from in playRecording.
     */
    public static final String EXTRA_VIDEO_PATH = "video_path";

    public static final int REQUEST_CODE_EXTERIOR_INSTRUCTIONS = 86644564;

    /**
     * Loaded in onCreate. createRecordIntent reads it, so recording can only start after onCreate.
     */
    public ServerConfig settings;

    public String thumbPath;

    /**
     * Set together with thumbPath in createRecordIntent from one timestamp, so the two file names
     * share the same suffix.
     */
    public String videoPath;

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the chain is logged and ignored. This includes a null data intent
        // reaching a branch that reads its extras.
        try {
            final String requestCodeHex = String.format("PhotoActivity :: onActivityResult :: requestCode: [0x%X][%d]", requestCode, requestCode);
            final String resultCodeHex = String.format("PhotoActivity :: onActivityResult :: resultCode: [%d]", resultCode);

            RecorderResult recorderResult = null;
            switch (requestCode) {
                // Result of the picker review started from the 86454685 branch. OK stores the
                // video and thumbnail paths on the item and accepts it. Cancel deletes the files
                // and starts a new recording of the same item.
                case 438458: {
                    if (resultCode == Activity.RESULT_OK) {
                        currentItem.photoPath = videoPath;
                        currentItem.thumbnailPath = thumbPath;
                        onVideoAccepted();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        currentItem.thumbnailPath = thumbPath;
                        currentItem.deleteFiles();

                        startRecording(currentItem);
                    }
                }
                break;

                // Result of the extracting preview. OK points the item at the fixed exterior
                // output file and its first frame, then opens the exterior preview with
                // confirmation enabled. Cancel records again.
                case 4865468: {
                    if (resultCode == Activity.RESULT_OK) {
                        currentItem.photoPath = sessionFolder + "/exterior360output.mp4";
                        currentItem.thumbnailPath = ExteriorPreviewActivity.findFirstFrame(sessionFolder + "/exterior360output.mp4");

                        final Intent intent = new Intent();
                        intent.setClassName(this, "com.melrebex.ui.activity.CitNowExteriorPreviewActivity");
                        intent.putExtra("video_file_path", videoPath);
                        intent.putExtra("enable_confirmation", true);
                        startActivityForResult(intent, 36464687);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        startRecording(currentItem);
                    }
                }
                break;

                case 36464687: { // process final action, after accepting the file
                    // if the generic "confirmation" activity was used at the end, process the result...
                    if (resultCode == Activity.RESULT_OK) {
                        currentItem.photoPath = sessionFolder + "/exterior360output.mp4";
                        currentItem.thumbnailPath = ExteriorPreviewActivity.findFirstFrame(sessionFolder + "/exterior360output.mp4");
                        onVideoAccepted();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Rejecting at the confirmation step removes the item's files and records
                        // the item again.
                        currentItem.deleteFiles();

                        startRecording(currentItem);
                    }
                }
                break;

                // OK starts recording currentItem, and cancel clears its files. Both then fall
                // through, so data must be non-null here as well.
                case REQUEST_CODE_EXTERIOR_INSTRUCTIONS: {
                    if (resultCode == Activity.RESULT_OK) {
                        startRecording(currentItem);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        currentItem.deleteAndClearFiles();
                    }
                }
                // no break: the exterior recording result handling below runs as well

                case 68655864: {
                    // The recorder returns its result as a JSON string under this extra, which
                    // RecorderResult parses. Nothing happens if the extra is absent. OK takes the
                    // file path from the parsed result and opens the extracting preview under
                    // 4865468. Cancel clears the item's files.
                    if (data.hasExtra("CITNOW_VIDEO_RECORDER_RESULT")) {
                        final Bundle extras = data.getExtras();
                        if ((extras != null) && (extras.containsKey("CITNOW_VIDEO_RECORDER_RESULT"))) {
                            final String RecorderActivityResultString = extras.getString("CITNOW_VIDEO_RECORDER_RESULT");
                            if ((RecorderActivityResultString != null) && (!RecorderActivityResultString.isEmpty())) {
                                final String RecorderActivityResultStringMsg = String.format("RecordActivity :: onActivityResult :: RecorderActivityResultString: [%s]", RecorderActivityResultString);
                                recorderResult = new RecorderResult(RecorderActivityResultString);
                            }
                        }

                        if ((recorderResult != null) && (resultCode == Activity.RESULT_OK)) {
                            currentItem.photoPath = recorderResult.filePath;
                            currentItem.thumbnailPath = ExteriorPreviewActivity.findFirstFrame(currentItem.photoPath);

                            final Intent intent = new Intent();
                            intent.setClassName(this, "com.melrebex.ui.activity.CitNowExtractingPreviewActivity");
                            intent.putExtra("video_file_path", recorderResult.filePath);
                            startActivityForResult(intent, 4865468);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            currentItem.deleteAndClearFiles();
                        }
                    }
                }
                break;

                // Result of the normal recorder. OK sends videoPath and thumbPath to the picker
                // review under 438458.
                case 86454685: {
                    if (data.hasExtra("CITNOW_VIDEO_RECORDER_RESULT")) {
                        final Bundle extras = data.getExtras();
                        if ((extras != null) && (extras.containsKey("CITNOW_VIDEO_RECORDER_RESULT"))) {
                            final String RecorderActivityResultString = extras.getString("CITNOW_VIDEO_RECORDER_RESULT");
                            if ((RecorderActivityResultString != null) && (!RecorderActivityResultString.isEmpty())) {
                                final String RecorderActivityResultStringMsg = String.format("RecordActivity :: onActivityResult :: RecorderActivityResultString: [%s]", RecorderActivityResultString);
                                recorderResult = new RecorderResult(RecorderActivityResultString);
                            }
                        }

                        if ((recorderResult != null) && (resultCode == Activity.RESULT_OK)) {
                            final Intent intent = new Intent();
                            intent.setClassName(this, "com.melrebex.ui.activity.CitNowDeprecatedPickerRecordViewActivity");
                            intent.putExtra("video_file_path", videoPath);
                            intent.putExtra("photo_shotlist_enabled", true);
                            intent.putExtra("record_video_thumb_file_path", thumbPath);
                            startActivityForResult(intent, 438458);
                        } else if ((recorderResult != null) && (resultCode == RESULT_CODE_CONTINUE_RECORDING)) {
                            // The legacy-camera check chooses which recorder activity class
                            // RecorderResult names.
                            final CameraInfo cameraInfo = new CameraInfo(this);

                            final Intent intent = new Intent();
                            intent.putExtra("CITNOW_VIDEO_RECORDER_RESULT", recorderResult.toJsonString());
                            intent.setClassName(this, RecorderResult.activityClassName(cameraInfo.isLegacyCamera()));
                            startActivityForResult(intent, 86454685);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            currentItem.deleteAndClearFiles();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        } catch (final Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init server config
        final ConfigurationManager manager = new ConfigurationManager(this);
        settings = manager.getGeneralSettings();
    }

    /**
     * For example, index 3, previous value 12 and time 123456 give
     * "thumb_video_0003_0012_123456.jpg". %04d pads to four digits but keeps longer numbers whole.
     * The name is appended to sessionFolder with no separator added.
     */
    public String buildThumbPath(int presentationIndex, int previousRet, long time) {
        final String filename = String.format(Locale.ENGLISH, "thumb_video_%04d_%04d_%d.jpg", presentationIndex, previousRet, time);
        return String.format("%s%s", sessionFolder, filename);
    }

    public String buildVideoPath(int presentationIndex, int previousRet, long time) {
        final String filename = String.format(Locale.ENGLISH, "video_%04d_%04d_%d.mp4", presentationIndex, previousRet, time);
        return String.format("%s%s", sessionFolder, filename);
    }

    /**
     * Sets the shared currentItem, videoPath and thumbPath, then fills the recorder extras from
     * settings and the item. On any exception it logs and returns null. startRecording then fails
     * on the null intent, which its own catch logs.
     */
    public Intent createRecordIntent(GuidelineItem item) {

        try {
            long time = Calendar.getInstance().getTimeInMillis();

            thumbPath = buildThumbPath(item.presentationOrder, item.itemIndex, time);

            currentItem = item;
            videoPath = buildVideoPath(item.presentationOrder, item.itemIndex, time);
            currentItem.photoPath = videoPath;

            ZypeApplication application = (ZypeApplication) getApplication();

            // setup the intent parameters
            Intent intent = new Intent();
            // api
            intent.putExtra("record_video_file_path", currentItem.photoPath);
            intent.putExtra("record_video_session_folder_path", application.getSessionFolder());
            intent.putExtra("record_video_bookmarks_file_path", SessionTools.resolveSessionPath("bookmarks.json"));
            intent.putExtra("record_video_quality", settings.recorderVideoQuality);
            // ui
            intent.putExtra("record_video_view_screen_mode", ScaleUtils.ScaleMode.fullscreenFit.toString());
            intent.putExtra("record_video_camera_torch_flag", settings.recorderTorchEnabled);
            intent.putExtra("record_video_camera_countdown_flag", settings.countdownEnabled);
            intent.putExtra("record_video_bookmarking_flag", settings.recorderAllowBookmarking);

            // additional
            intent.putExtra("record_video_shotlist_enabled_tag", true);
            intent.putExtra("record_video_record_ac_timeout", currentItem.acTimeout);

            // Instructions are passed only when both the title and the text exist.
            if ((currentItem.displayName != null) && (currentItem.instructions != null)) {
                intent.putExtra("record_video_guideline_instructions_title_tag", currentItem.displayName);
                intent.putExtra("record_video_guideline_instructions_text_tag", currentItem.instructions);
            }

            // The camera string maps to a code, and the code maps to a camera id and a switch
            // flag. For example, "front_first" becomes code 2, then id 1 with switching allowed.
            // An unrecognised string stays at -1, which gives id -1 with switching allowed. A null
            // camera falls to the else branch: back camera, switching off.
            if (currentItem.camera != null) {
                int cameraCode = -1;
                switch (currentItem.camera) {
                    case "front_only": {
                        cameraCode = 0;
                    }
                    break;
                    case "back_only": {
                        cameraCode = 1;
                    }
                    break;
                    case "front_first": {
                        cameraCode = 2;
                    }
                    break;
                    case "back_first": {
                        cameraCode = 3;
                    }
                    break;
                }

                switch (cameraCode) {
                    case 0: {
                        intent.putExtra("record_video_camera_id", 1); // front facing camera
                    }
                    break;

                    case 1: {
                        intent.putExtra("record_video_camera_id", 0); // back facing camera
                    }
                    break;
                    case 2: {
                        intent.putExtra("record_video_camera_id", 1); // front facing camera (first)
                    }
                    break;

                    case 3: {
                        intent.putExtra("record_video_camera_id", 0); // back facing camera (first)
                    }
                    break;

                    default:
                        intent.putExtra("record_video_camera_id", -1); // default camera
                    break;
                }

                switch (cameraCode) {
                    case 0:
                    case 1: {
                        intent.putExtra("record_video_camera_switch_enabled", false);
                    }
                    break;

                    case 2:
                    case 3:
                    default: {
                        intent.putExtra("record_video_camera_switch_enabled", true);
                    }
                    break;
                }
            } else {
                intent.putExtra("record_video_camera_id", 0); // back facing camera
                intent.putExtra("record_video_camera_switch_enabled", false);
            }

            return intent;
        } catch (Exception e) {
            AppLog.logException(e, false);
        }

        return null;
    }

    /**
     * The result handler records currentItem, not this argument, so currentItem must already refer
     * to the item to record.
     */
    public void openExteriorInstructions(GuidelineItem item) {

        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowExteriorInstructions");
        startActivityForResult(intent, REQUEST_CODE_EXTERIOR_INSTRUCTIONS);
    }

    /**
     * A null item does nothing. An exterior 360 video opens the exterior preview, and any other
     * video opens the plain player, each under its own extra key.
     */
    public void playRecording(GuidelineItem item) {

        if (item != null) {
            final Intent playIntent = new Intent();
            final boolean exterior = item.isExterior360;
            final String videoUri = item.photoPath;
            String activityName;
            if (exterior) {
                activityName = "com.melrebex.ui.activity.CitNowExteriorPreviewActivity";
                playIntent.putExtra("video_file_path", videoUri);
            } else {
                activityName = "com.melrebex.camera2.tools.VideoPlayer";
                playIntent.putExtra(EXTRA_VIDEO_PATH, videoUri);
            }
            playIntent.setClassName(this, activityName);
            startActivity(playIntent);
        }
    }

    /**
     * The request code chosen here decides which onActivityResult branch handles the recording.
     * Exterior 360 items also get the exterior flag.
     */
    public void startRecording(GuidelineItem item) {
        try {
            final Intent intent = createRecordIntent(item);
            final CameraInfo cameraInfo = new CameraInfo(this);
            intent.setClassName(this, RecorderResult.activityClassName(cameraInfo.isLegacyCamera()));
            if (item.isExterior360) {
                intent.putExtra("record_video_exterior_enabled", true); // set 'true' if recording an exterior vehicle video
                startActivityForResult(intent, 68655864);
            } else {
                startActivityForResult(intent, 86454685);
            }
        } catch (final Exception e) {
            AppLog.logException(e, false);
        }
    }

    // called once the recorded video has been accepted
    public abstract void onVideoAccepted();
}
