/*
 * Runs one recording session as a sequence of clips and turns them into a single output.mp4 in the
 * session folder. onCreate reads settings and launch extras, may ask for a purpose or a multipart
 * choice, and then calls startNextVideo, which launches a recorder screen for result.
 * onActivityResult stores each returned clip as a segment and either ends the session or hands the
 * segment list to a preview screen. onVideosDone, startEncoding, encodeSegments and
 * transcodeVideos build the output by renaming one clip or by merging several, and then open the
 * follow-up screen. videoCount, videoSegments, currentVideo and sessionFolder are shared by these
 * steps, and the activityPaused and finishPending flags hold back openResultScreen until the
 * screen is visible.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import camera.CameraInfo;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.shotlist.FastStartMoovTask;

import composer.Composer;
import composition.Composition;
import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;
import app.config.VideoSegmentData;
import app.config.VideoSegmentList;
import com.melrebex.diagnostics.AppLog;

import encoder.EncodeParams;
import ffmpeg.FfmpegTask;
import app.video2.MediaUtils;
import app.info3.AppInfo;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import output.OutputSpec;
import app.session.AppStatus;
import app.session.SessionTools;
import transcoder.TranscodeJob;
import transcoder.TranscodeListener;
import transcoder.Transcoding;
import app.util.FileRemover;
import app.util.FileUtils;
import app.util.ScaleUtils;
import app.video.BookmarkList;
import app.video.SegmentList;
import app.video.VideoFrameTools;
import app.video.VideoQuality;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Other classes start and extend this screen. As MergeCallback it receives onMergeFinished, and as
 * FastStartMoovTask.FinishListener it receives onFinished. Encoding runs under a wake lock and an
 * ongoing notification, and the notification is cleared again from the composer callbacks and from
 * onDestroy.
 */
public abstract class RecorderActivity extends Activity implements MergeCallback, FastStartMoovTask.FinishListener {

    /**
     * Key for the segment list as JSON. onCreate parses it back into videoSegments, and the
     * preview screen is sent the compact form under the same key.
     */
    public final static String SESSION_DATA_EXTRA                = "capture_video_session_data";
    /**
     * Key for a clip path that replaces videoFilePath in onCreate.
     */
    public final static String VIDEO_FILE_EXTRA                  = "capture_video_file";
    /**
     * Key for the summed segment durations that is sent to the recorder, both on a normal launch
     * and on a camera switch.
     */
    public final static String DURATION_SUM_EXTRA                = "videos_duration_sum";

    /**
     * Fixed id of the transcoding notification, so clearCurrentNotification can cancel it with a
     * null tag.
     */
    public final static int NOTIFICATION_ID = 59996;

    /**
     * General settings loaded in onCreate. They drive the recorder extras, the photo-count check
     * in openResultScreen and the encode quality.
     */
    public ServerConfig    recordSettings;
    /**
     * Holds the path of the clip being recorded and the multipart flag, and both are passed to the
     * recorder. It is created empty in onCreate.
     */
    public      RecorderResult          recorderResult                = null;
    /**
     * Clip paths are built by joining this folder directly to a file name, so it has to end with a
     * path separator.
     */
    public String                       sessionFolder;
    public String                       videoFilePath;
    /**
     * Sequence number of the most recent clip. It starts at the number of restored segments, and
     * startNextVideo raises it before each launch.
     */
    public int                          videoCount                    = 0;
    /**
     * Incremented by every stored segment's duration on each launchRecorder call, and then sent to
     * the recorder.
     */
    public int durationSum = 0;

    /**
     * Clips that have already been recorded. A clip joins this list only after the recorder
     * returns RESULT_OK.
     */
    public SegmentList                  videoSegments = new SegmentList();
    /**
     * Segment for the clip currently being recorded. onActivityResult moves it into videoSegments
     * and then sets it to null.
     */
    public SegmentList.Segment          currentVideo;

    /**
     * Set by acquireWakeLock. releaseWakeLock sets it back to null after releasing it.
     */
    public PowerManager.WakeLock    wakeLock;

    public boolean     resumeFromExtra         = false;

    /**
     * Minimum free memory, in MiB, that startEncoding requires before it encodes without first
     * showing the retry dialog.
     */
    public static int MIN_MEMORY_MB = 512;
    /**
     * Pending composer job. encodeSegments cancels it before it starts a new one.
     */
    public Future encodeFuture;

    /**
     * Starts the next clip, or ends the session when more clips are not allowed.
     */
    public void startNextVideo() {
        try {
            Locale locale = Locale.ENGLISH;
            String logMessage = String.format(locale,
                    "RecorderActivity :: nextVideo :: init :: videoCounter: [%d] :: recorderVideoSegmentsEnabled: [%b]",
                    videoCount, recordSettings.recorderVideoSegmentsEnabled);
            // The count is raised before the check, so it is the number of the clip about to
            // start. In a new session 0 becomes 1 and that clip is recorded.
            videoCount++;

            // Without the playback flag the session allows one clip only. A second call raises the
            // count to 2 and goes straight to onVideosDone.
            if (!ZypeApplication.isPlaybackFlag() && videoCount > 1) {

                onVideosDone();
            } else {

                // The new segment takes the sequence number, and updateFileName builds its file
                // name from it. The full path goes into recorderResult, which is what
                // launchRecorder sends to the recorder.
                currentVideo = new SegmentList.Segment();
                currentVideo.sequenceNumber = videoCount;
                currentVideo.updateFileName();
                videoFilePath = String.format("%s%s", sessionFolder, currentVideo.fileName);
                recorderResult.filePath = videoFilePath;

                logMessage = String.format(locale, "RecorderActivity :: nextVideo :: end :: videoCounter: [%d]", videoCount);
                launchRecorder();
            }
        } catch (Exception ex) {

            // Errors are only logged, so a failure here leaves the user on this screen with no
            // recorder open.
            AppLog.logException(ex, false);
        }
    }

    // Runs on UI thread
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        try {

            // Removes any transcoding notification left from an earlier run before the layout is
            // set.
            clearCurrentNotification();
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }

        setContentView(R.layout.activity_recorder);

        try {

            ConfigurationManager configManager = new ConfigurationManager(this);
            recordSettings = configManager.getGeneralSettings();

            // Starts from an empty result. Its filePath and multipartEnabled are filled in later
            // by startNextVideo and the purpose result.
            recorderResult = new RecorderResult(null);

            ZypeApplication application = (ZypeApplication) getApplication();

            // The session is marked as started only while no request token exists.
            if (application.getRequestToken().isEmpty()) {

                // Mark the session as started
                application.setSessionStarted(Boolean.TRUE);
            }

            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // Load the preset segment data
                if (extras.containsKey(SESSION_DATA_EXTRA)) {

                    // Restores the clips already recorded. The count matches the list size, so the
                    // next clip is numbered after them.
                    String segmentData = extras.getString(SESSION_DATA_EXTRA);
                    videoSegments = new SegmentList(segmentData);
                    videoCount = videoSegments.size();
                }

                // video_result is read back here when the screen is started again after a clip.
                // RESULT_CANCELED means the last clip is thrown away.
                if (extras.containsKey("video_result")) {

                    int result = extras.getInt("video_result");
                    if (result == RESULT_CANCELED) {

                        // We remove the last one that was added to the list
                        videoSegments.removeLast();
                        // The count is kept equal to the list size after the last segment is
                        // removed, so the discarded clip's number is used again.
                        videoCount = videoSegments.size();

                        if (extras.containsKey("video_file_path")) {

                            videoFilePath = extras.getString("video_file_path");

                            // We remove the bookmarking items for this file
                            File bookmarksFile = new File(SessionTools.getSessionFile("bookmarks.json", application.getRequestToken()));
                            // Bookmarks that point at the discarded file are removed, and the list
                            // is written back as JSON with an indent of 4.
                            if (bookmarksFile.exists()) {

                                BookmarkList bookmarkList = new BookmarkList(bookmarksFile);
                                bookmarkList.removeBookmarksFor(videoFilePath);
                                FileUtils.writeFile(bookmarksFile, bookmarkList.toJson(4) , true);
                            }

                            // The result of the delete only changes a log message, so the flow
                            // carries on whether or not the file was removed.
                            boolean deleted = FileUtils.deleteFile(videoFilePath, false);
                            if (deleted == true) {

                                String logMessage = String.format("PhotoActivity :: onCreate :: photo deleted :: %s", videoFilePath);
                            } else {

                                String logMessage = String.format("PhotoActivity :: onCreate :: photo cannot be deleted :: %s", videoFilePath);
                            }
                        }
                    }
                }

                if (extras.containsKey(VIDEO_FILE_EXTRA)) {

                    videoFilePath = extras.getString(VIDEO_FILE_EXTRA);
                }

                if (extras.containsKey(getResources().getString(R.string.resume_extra_key))) {

                    // Only the key's presence matters. It makes isMultipartSession return true.
                    resumeFromExtra = true;
                }
            }

            // When video count keeps zero we clear stored session
            if (videoCount == 0) {

                // With no recorded clips, the stored session id is dropped from shared
                // preferences.
                clearStoredSession();
            }

            // Exit if session id is empty
            if (application.getRequestToken().isEmpty()) {
                // An empty request token ends the screen before any recorder starts.
                AppLog.error("RecordActivity :: onCreate :: empty session id.");
                finish();
            } else {
                // Check if the data folder exists
                sessionFolder = application.getSessionFolder();
                File folder = new File(sessionFolder);
                // The folder must exist and be writable, because every clip and output.mp4 is
                // written there.
                if (!folder.exists() || !folder.canWrite()) {
                    AppLog.error("RecordActivity :: onCreate :: session folder does not exist or cannot write to it.");
                    finish();
                } else {
                    ServerConfig settings = configManager.getGeneralSettings();
                    // The purpose picker is shown only when multipart is required, nothing is
                    // stored yet, this is not a request or resume session, and shotlists are off.
                    // Its result comes back as request code PURPOSE_REQUEST_CODE.
                    if (isMultipartRequired() && (ZypeApplication.getStoredValue() == -1) && !isMultipartSession() && !settings.shotlistEnabled){

                        startActivityForResult(new Intent(this, VideoPurposeSelectionActivity.class), VideoPurposeSelectionActivity.PURPOSE_REQUEST_CODE);
                    }else if(isMultipartRequired() && videoCount < 1){

                        // Multipart applies, but no clip has been recorded yet, so the user is
                        // asked first. Both answers go on to startNextVideo.
                        showFirstVideoDialog(this);
                    } else {

                        // Recording starts at once. For example, a restored session with two
                        // segments records clip 3.
                        startNextVideo();
                    }
                }
            }
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }
    }

    @Override
    public void onPause() {
        // Records that the screen is hidden, so onFinished postpones opening the result screen.
        Log.e("RecorderActivity", "onPause :: activityPaused: " + Boolean.toString(activityPaused));
        activityPaused = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("RecorderActivity", "onResume :: activityPaused: " + Boolean.toString(activityPaused));

        // The result screen is opened here if encoding finished while the screen was paused.
        if (activityPaused && finishPending) {
            openResultScreen();
        }

        activityPaused = false;
        super.onResume();
    }

    /**
     * Chooses the next screen. The photo screen wins when the photo limits form a valid range:
     * maximum 5 and minimum 0 qualify, but maximum 3 and minimum 3 do not. Otherwise the enabled
     * flag selects the shot-list metadata screen, and the metadata entry screen is the fallback.
     */
    public final void openResultScreen() {
        Intent intent = new Intent();
        if(recordSettings.photoCountMaximum > 0 && recordSettings.photoCountMinimum >= 0 && recordSettings.photoCountMaximum > recordSettings.photoCountMinimum)
            intent.setClassName(this, "com.melrebex.ui.activity.CitNowPhotoActivity");
        else if(ZypeApplication.isEnabledFlag() == true) {
            intent.setClassName(this, "com.melrebex.ui.activity.CitNowMetadataShotlistActivity");
            intent.putExtra("session_completed", true);
        }
        else {
            intent.setClassName(this, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
            // Request or resumed sessions tell the metadata entry screen that it serves a request.
            if(isMultipartSession())
                intent.putExtra("isRequest", true);
        }

        // This screen finishes before the next one starts, so back navigation does not return to
        // it.
        finish();
        startActivity(intent);
    }

    /**
     * Merges the clips with the transcoder into output.mp4 next to the first clip, so videos must
     * not be empty. Thumbnails are taken first.
     */
    public final void transcodeVideos(String[] videos) {

        acquireWakeLock();

        int index = 0;
        for (String videoPath : videos) {
            File file = new File(videoPath);
            if (file.exists()) {
                // The thumbnail index grows only on success, so numbers have no gaps. If the
                // second of three extractions fails, the third clip gets thumb_video_001.
                String thumbnailPath = String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", file.getParent(), index);
                boolean success = VideoFrameTools.extractFrame(videoPath, thumbnailPath);
                if (success) {
                    index++;
                }

            }
        }

        // Output is 720 by 1280 at a bit rate of 1258291.
        OutputSpec spec  = OutputSpec
                                    .create(720, 1280)
                                    .bitRate(1258291L)
                                    .build();
        String outputFile = new File(videos[0]).getParent() + "/output.mp4";
        TranscodeJob.Builder setup = Transcoding.create(outputFile);
        for (String videoFile : videos) {
            setup.addInput(videoFile);
        }

        setup.setOutputSpec(spec).listener(new TranscodeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(double progress) {
                Log.e("transcoding progress", String.valueOf(progress));
            }

            // On completion a checksum file is written for the output, the source clips are
            // deleted, the wake lock is released and the result screen opens.
            @Override
            public void onComplete(int code) {
                FileRemover fr = new FileRemover(new File(outputFile));
                fr.createChecksumFile();

                for (String video : videos) {
                    if ((video != null) && (new File(video).exists() == true))
                        new File(video).delete();
                }

                releaseWakeLock();
                openResultScreen();
            }

            // On failure the same clips go to the ffmpeg task instead, writing over output.mp4 in
            // the session folder. The wake lock is released straight away.
            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("transcoding", "failed");
                e.printStackTrace();

                FfmpegTask ffmpegTask = new FfmpegTask(sessionFolder + "output.mp4");
                ffmpegTask.overwrite = true;
                ffmpegTask.execute(videos);
                releaseWakeLock();
            }
        }).start();


    }

    /**
     * Reads the duration in milliseconds from the file's metadata. A missing or non-numeric value
     * throws from parseLong, and the retriever is released in every case.
     */
    public long getVideoDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(path);
            duration = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                // The release error is logged rather than thrown, so a duration that was read is
                // still returned.
                retriever.release();
            } catch (IOException e) {
                AppLog.logException(e, false);
            }
        }

        return duration;
    }


    /**
     * Called when a merge task finishes. The output sits beside the first clip, because the
     * leading slash in the child name still resolves inside the parent folder.
     */
    @Override
    public void onMergeFinished(String[] videos) {

        File f = new File(new File(videos[0]).getParent(),  "/output.mp4");

        FileRemover fr = new FileRemover(f);
        // A checksum file is created for the merged output before the thumbnails are taken and the
        // sources are deleted.
        fr.createChecksumFile();

        Log.e("Ffmpeg", "finished");
        int index = 0;
        for (String videoPath : videos) {
            File file = new File(videoPath);
            if (file.exists()) {
                String thumbnailPath = String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", file.getParent(), index);
                boolean success = VideoFrameTools.extractFrame(videoPath, thumbnailPath);
                if (success) {
                    index++;
                }

            }
        }
        // Source clips are deleted only after all the thumbnails have been extracted from them.
        for (String video : videos) {
            if ((video != null) && (new File(video).exists() == true))
                new File(video).delete();
        }
        openResultScreen();
    }

    /**
     * Progress value seen at the last comparison made by checkEncodeStuck.
     */
    public double lastProgress = 0;
    /**
     * Number of progress ticks since the last comparison.
     */
    public int progressCounter = 0;
    /**
     * Number of ticks between two stuck comparisons.
     */
    public static final int STUCK_THRESHOLD = 2000;

    /**
     * Called on each progress tick. lastProgress is only compared and refreshed after more than
     * 2000 ticks; a value equal to the stored one then counts as stuck. The dialog shows at most once
     * until Retry resets stuckDialogAllowed.
     */
    public final void checkEncodeStuck(double progress, String[] videos) {
       // For example, progress 0.42 at tick 2001 is stored, and if the next comparison 2001 ticks
       // later also sees 0.42, the toast shows.
       progressCounter++;
       if(progressCounter > STUCK_THRESHOLD)
       {
           if(lastProgress == progress) {

               // The toast appears on every stuck comparison, while the dialog depends on
               // stuckDialogAllowed.
               Toast.makeText(this, "encoding is stuck", Toast.LENGTH_SHORT).show();
               if(stuckDialogAllowed)
               showStuckDialog(videos);
           }
           // The stored value and the counter are refreshed after every comparison, whether it
           // found the job stuck or not.
           lastProgress = progress;
           progressCounter = 0;
       }
   }

    /**
     * Returns true when the app's build string contains "Web".
     */
    public final boolean isWebUploadMode(){
        AppInfo appInfo = new AppInfo(this);
        String buildVariant = appInfo.getBuild();
        if(buildVariant.contains("Web"))
            return true;
        else
            return false;
    }

    /**
     * Logs the top activity, activity count and description of up to 10 running tasks.
     */
    public final void logRunningActivities(Context context){
        ActivityManager  activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo info : taskInfo){
            int id = info.id;
            String pp = info.topActivity.getShortClassName();
            int bb = info.numActivities;
            CharSequence desc = info.description;
            Log.e("ActivitiesList", "activity: " + pp + " No: " + bb + " desc: " + desc);
        }
    }

    // For multipart; ask first run
    public final void setSegmentsFlagValue(boolean value) {

        // Update internal flag
        ZypeApplication.setLiveFlag(value);
    }

    /**
     * Removes only the stored session id key. apply writes it asynchronously.
     */
    public final void clearStoredSession() {

        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.shared_prefs_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(getResources().getString(R.string.session_id_key));
        editor.apply();
    }

    /**
     * Sends the recorder screen the clip path, folders, quality and settings flags, the clip
     * counter and the summed durations.
     */
    public void launchRecorder() {
        try {

            ZypeApplication application = (ZypeApplication) getApplication();

            Intent intent = new Intent();
            intent.putExtra("record_video_file_path", recorderResult.filePath);
            intent.putExtra("record_video_session_folder_path", application.getSessionFolder());
            intent.putExtra("record_video_bookmarks_file_path", SessionTools.resolveSessionPath("bookmarks.json"));
            intent.putExtra("record_video_quality", recordSettings.recorderVideoQuality);
            // A camera id of -1 is passed here, and the recorder gets no specific camera from this
            // screen.
            intent.putExtra("record_video_camera_id", -1);
            intent.putExtra("record_video_view_screen_mode", ScaleUtils.ScaleMode.fullscreenFit.toString());
            intent.putExtra("record_video_camera_torch_flag", recordSettings.recorderTorchEnabled);
            intent.putExtra("record_video_camera_countdown_flag", recordSettings.countdownEnabled);
            intent.putExtra("record_video_bookmarking_flag", recordSettings.recorderAllowBookmarking);
            intent.putExtra("record_video_multipart_flag", recorderResult.multipartEnabled);
            intent.putExtra("record_video_counter", videoCount);

            // Each stored segment's duration is added to durationSum, which is sent to the
            // recorder.
            for (SegmentList.Segment segment : videoSegments) {
                durationSum += segment.duration;
            }

            intent.putExtra(DURATION_SUM_EXTRA, durationSum);

            CameraInfo cameraInfo = new CameraInfo(this);
            // The legacy-camera check decides which recorder class is started.
            String activityClassName = RecorderResult.getActivityClassName(cameraInfo.isLegacyCamera());
            intent.setClassName(this, activityClassName);
            // The result comes back to onActivityResult as request code RECORD_RESULT_CODE. onDestroy
            // also uses it to close the recorder.
            startActivityForResult(intent, RecorderResult.RECORD_RESULT_CODE);
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }
    }

    // Runs on UI thread
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {

            // These log strings are only built and are not written anywhere.
            String logMessage = String.format("RecordActivity :: onActivityResult :: requestCode: [0x%X][%d]", requestCode, requestCode);
            logMessage = String.format("RecordActivity :: onActivityResult :: resultCode: [%d]", resultCode);

            // PURPOSE_REQUEST_CODE is the purpose picker started from onCreate. On RESULT_OK the
            // multipart flag is read from the application, and recording starts.
            if (requestCode == VideoPurposeSelectionActivity.PURPOSE_REQUEST_CODE) {

                // Video purpose selected
                if (resultCode == Activity.RESULT_OK) {
                    recorderResult.multipartEnabled = ZypeApplication.isPlaybackFlag();
                    startNextVideo();
                    return;
                }
            } else {

                // Results for other request codes, or results without the recorder extra, are
                // ignored and leave this screen open.
                if (requestCode != RecorderResult.RECORD_RESULT_CODE || !intent.hasExtra("CITNOW_VIDEO_RECORDER_RESULT")) {
                    return;
                }

                RecorderResult recResult = null;

                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    if (bundle.containsKey("CITNOW_VIDEO_RECORDER_RESULT")) {

                        // A parsed result exists only when the extra is present and not empty.
                        // Otherwise recResult stays null and the code takes the non-OK branch.
                        String RecorderActivityResultString = bundle.getString("CITNOW_VIDEO_RECORDER_RESULT");
                        if (null != RecorderActivityResultString) {
                            if (false == RecorderActivityResultString.isEmpty()) {

                                logMessage = String.format("RecordActivity :: onActivityResult :: RecorderActivityResultString: [%s]", RecorderActivityResultString);
                                recResult = new RecorderResult(RecorderActivityResultString);
                            }
                        }
                    }
                }

                if (recResult != null && resultCode == Activity.RESULT_OK) {

                    logMessage = String.format("PhotoActivity :: onActivityResult :: capturePhotoDoneFlag: [%b]", recResult.done);
                    // The recorder reports that the session is done, so the output is built now
                    // and this screen stays open for the encoding callbacks.
                    if (recResult.done == true) {

                        onVideosDone();
                        return;
                    }

                    logMessage = String.format("RecorderActivity :: onActivityResult :: video :: %s", videoFilePath);

                    logMessage = String.format("RecorderActivity :: onActivityResult :: video saved :: %s", videoFilePath);

                    logMessage = String.format("RecorderActivity :: onActivityResult :: videoData :: %s", currentVideo.toJson());

                    // The clip's duration is read from the path the recorder returned, and then
                    // the clip joins the list. currentVideo is cleared, so it is not added twice.
                    if (currentVideo != null) {
                        String videoPath = recResult.filePath;
                        currentVideo.duration = (MediaUtils.getVideoDurationMs(this, videoPath));
                        videoSegments.add(currentVideo);
                        currentVideo = null;
                    }


                    // The preview screen gets the segment JSON and the clip path, which are the
                    // extras onCreate reads back. After it starts, control reaches finish at the
                    // end of this method.
                    Intent previewIntent = new Intent();
                    previewIntent.setClassName(this, "com.melrebex.ui.activity.CitNowDeprecatedPickerRecordViewActivity");
                    previewIntent.putExtra(SESSION_DATA_EXTRA, videoSegments.toCompactJson());
                    previewIntent.putExtra("video_file_path", videoFilePath);
                    startActivity(previewIntent);
                } else {

                    // Start the recorder again with the returned result
                    if (recResult != null && resultCode == RecordActivity.SWITCH_CAMERA_CODE) {

                        CameraInfo cameraInfo = new CameraInfo(this);
                        Intent recorderIntent = new Intent();
                        recorderIntent.putExtra("CITNOW_VIDEO_RECORDER_RESULT", recResult.toJsonString());
                        recorderIntent.putExtra(DURATION_SUM_EXTRA, durationSum);
                        recorderIntent.setClassName(this, RecorderResult.getActivityClassName(cameraInfo.isLegacyCamera()));
                        startActivityForResult(recorderIntent, RecorderResult.RECORD_RESULT_CODE);
                        return;
                    }

                    // Any result other than OK, SWITCH_CAMERA_CODE or CANCELED leaves the screen open. A
                    // cancel falls through to finish().
                    if (resultCode != Activity.RESULT_CANCELED) {
                        return;
                    }
                }
            }

            // Reached after the preview starts, after a cancel, and after a purpose result that is
            // not RESULT_OK.
            finish();
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }
    }

    // This method is for escape key
    @Override
    public void onBackPressed() {

        // Back does not close the screen at once. The exit dialog decides.
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wake lock is released and the notification is cleared in case encoding was still
        // running when the screen went away.
        releaseWakeLock();
        // Closes the recorder started for RECORD_RESULT_CODE along with this screen.
        finishActivity(RecorderResult.RECORD_RESULT_CODE);
        clearCurrentNotification();
    }

    /**
     * Whole MiB of available memory. The long division truncates before the value becomes a
     * double, so 805306368 bytes gives 768.0.
     */
    public final double availableMemoryMb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem / 1048576L;
    }

    /**
     * Reports the system power-save mode, which startEncoding treats as a reason to ask before
     * encoding.
     */
    public final boolean isPowerSaveOn() {


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return pm.isPowerSaveMode();
    }

    public final void showTranscodeNotification() {
        // The channel id is the app's package name.
        String NOTIFICATION_CHANNEL_ID = new AppInfo(this).getPackageName();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        // The notification icon is the app's launcher icon, as for the shot list's export.
        int iconId = ((ZypeApplication)getApplication()).getLauncherIconResId();

        notificationBuilder.setSmallIcon(iconId);
        NotificationCompat.Builder builder = notificationBuilder
                .setContentTitle("Samplecam Video")
                .setContentText("Transcoding video")
                .setPriority(0);


        // The channel is created, and the notification posted, only on Android O or later. On
        // older versions nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Samplecam Video Transcoding Service";
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationManager.notify(NOTIFICATION_ID, builder.build());

        }
    }

    /**
     * Composes the clips with cross-fades into output.mp4 next to the first clip. The wake lock
     * and the notification are taken first, and the composer listener clears the notification.
     */
    public void encodeSegments(String[] videos) throws FileNotFoundException {
        acquireWakeLock();
        showTranscodeNotification();

        String outputFile = new File(videos[0]).getParent() + "/output.mp4";

        int index = 0;
        for (String videoPath : videos) {
            File file = new File(videoPath);
            if (file.exists()) {
                String thumbnailPath = String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", file.getParent(), index);
                boolean success = VideoFrameTools.extractFrame(videoPath, thumbnailPath);
                if (success) {
                    index++;
                }

            }
        }

        // One key per source, which limits a composition to 26 clips.
        String[] keys = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        final Composition composition = new Composition();
        List<ParcelFileDescriptor> descriptors = new ArrayList<>( );
        try {
            for (String source: videos) {
                // Every clip is opened read-only. If one is missing, the descriptors already
                // opened are closed and the exception goes to the caller.
                descriptors.add( ParcelFileDescriptor.open( new File(source), ParcelFileDescriptor.MODE_READ_ONLY) );
            }
        } catch (FileNotFoundException e) {
            closeDescriptors(descriptors);
            throw e;
        }

        for (int i = 0; i < descriptors.size(); i++) {
            composition.addSource( keys[i] , descriptors.get(i).getFileDescriptor( ) );
        }

        // Cross-fade each clip into the next one
        for (int i = 0; i < descriptors.size() - 1; i++) {
            int fadeDuration = i == 0 ? 400 : 800;
            composition.getTimeline()
                    .select( keys[i] )
                    .setOffset( getVideoDurationMs( videos[i] ) - fadeDuration );

            composition.getTimeline()
                    .fade( keys[i], Composition.Curve.OPACITY_DOWN_RAMP )
                    .to( keys[i + 1], Composition.Curve.OPACITY_UP_RAMP )
                    .setDuration( 400 )
                    .apply( );
        }
        // The last clip gets a 400 ms fade-in, and the offset passed is its length minus 400 ms.
        composition.getTimeline()
                .fadeIn( keys[videos.length - 1], 400 )
                .setOffset( getVideoDurationMs( videos[videos.length - 1] ) -  400)
                .select(  keys[videos.length - 1] )
                .apply( );

        Composer.Listener listener = new Composer.Listener( ) {
            @Override
            public void onProgress( double progress ) {
                // Every progress tick feeds the stuck check, which can show the retry dialog.
                checkEncodeStuck(progress, videos);
            }

            @Override
            public void onCancelled( ) {
                // The descriptors are owned by this job, so every listener callback closes them.
                closeDescriptors(descriptors);
                clearCurrentNotification();
            }

            @Override
            public void onSuccess( ) {
                closeDescriptors(descriptors);
                // Fast-start processing runs on output.mp4 in the session folder, and its
                // onFinished callback opens the result screen.
                new FastStartMoovTask(RecorderActivity.this).execute(sessionFolder + "output.mp4");
                clearCurrentNotification();
            }

            @Override
            public void onError( Exception e ) {
                closeDescriptors(descriptors);
                // By this point firstRun is false, so this retry goes to the ffmpeg path instead
                // of composing again.
                startEncoding(videos);
                clearCurrentNotification();
            }
        };


        // Size and bit rate come from the configured quality, with 0 passed as the fallback to
        // fromString.
        VideoQuality q = VideoQuality.fromString(this.recordSettings.recorderVideoQuality, 0);

        // An earlier composer job that is still active is cancelled, so two jobs do not write the
        // same output.
        if (encodeFuture != null && !encodeFuture.isCancelled()) {
            encodeFuture.cancel( true );
        }

        encodeFuture = Composer.get()
                .compose( composition, outputFile, new EncodeParams(
                                q.videoSize.toSize(),
                                q.videoBitRate,
                                -1,
                                -1),
                        listener );
    }



    /**
     * Each descriptor is closed on its own, so one failed close does not stop the rest.
     */
    private void closeDescriptors(List<ParcelFileDescriptor> descriptors) {
        for (ParcelFileDescriptor descriptor : descriptors) {
            try {
                descriptor.close();
            } catch (IOException e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Called when fast-start processing ends. It deletes every segment file, so the list must hold
     * at least one entry.
     */
    @Override
    public void onFinished() {

        String files[] = new String[videoSegments.size()];

        for (int i = 0; i < videoSegments.size(); i++) {
            String path = String.format("%s%s", sessionFolder, videoSegments.get(i).fileName);
            files[i] = path;
        }

        String parent = new File(files[0]).getParent();
        int videoCount = files.length;

        for (int i = 0; i < videoCount; i++) {

            if ((files[i] != null) && (new File(files[i]).exists() == true))
                new File(files[i]).delete();
        }

        // Opening the result screen waits for onResume when the screen is paused, and
        // finishPending carries that request across.
        finishPending = true;
        if(!activityPaused){
            openResultScreen();
        }

    }

    /**
     * Starts a merge task with this screen as its argument. The screen implements the merge
     * callback, and the file array is passed as a single element.
     */
    public final void startSaveTask(String[] files) {

        VideoMergeTask vmt = new VideoMergeTask(this);
        vmt.execute(new String[][]{files});
    }

    /**
     * Cancel only closes the dialog. OK ends the application session and finishes this screen.
     */
    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true)
            .setMessage(com.melrebex.camera2.photo.R.string.exit_message)
            .setNegativeButton(com.melrebex.camera2.photo.R.string.cancel, null)
            .setPositiveButton(com.melrebex.camera2.photo.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {

                        ((ZypeApplication)getApplication()).endSession(true);
                        finish();
                    } catch (Exception ex) {

                        AppLog.logException(ex, false);
                    }
                }
            });

        AlertDialog exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Asks whether the first video starts a multipart recording
     */
    public final void showFirstVideoDialog(Context context) {

        // The dialog cannot be dismissed. Both buttons store the multipart choice through
        // setSegmentsFlagValue before recording starts.
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle(R.string.multipart_dialog_title)
                .setMessage(R.string.multipart_dialog_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setSegmentsFlagValue(true);
                        startNextVideo();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setSegmentsFlagValue(false);
                        startNextVideo();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Called when encoding seems stuck
     */
    public final void showStuckDialog(final String[] videos) {

        // Cleared before the dialog is built, so later stuck ticks do not open more dialogs while
        // this one is showing.
        stuckDialogAllowed = false;

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.encoding_error))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert")
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // reset flag
                        stuckDialogAllowed = true;
                        dialog.dismiss();
                        // Retry re-runs the memory and power checks before encoding again.
                        startEncoding(videos);
                    }
                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel finishes the screen. onDestroy then releases the wake lock and
                        // clears the notification.
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Set to false while the stuck dialog is showing and set back to true by Retry.
     */
    public boolean stuckDialogAllowed = true;

    /**
     * Encodes only when memory and power allow it. For example, 400 MiB free with power save on
     * shows both messages, separated by a blank line.
     */
    public final void startEncoding(String[] videos) {
        String message = null;
        if(availableMemoryMb() < MIN_MEMORY_MB)
            message = getString(R.string.low_memory_message);
        if (isPowerSaveOn()) {
            if (message != null)
                message = message + "\n\n" + getString(R.string.power_save_message);
            else
                message = getString(R.string.power_save_message);
        }

        if (message != null) {
            // With any warning, the dialog is the only action taken, and its OK button calls this
            // method again.
            showRetryDialog(message, videos);
        }
        if (message == null) {
            // Only the first attempt uses the composer. Every later attempt goes to ffmpeg and
            // then fast-start processing.
            if (firstRun) {
                firstRun = false;
                try {
                    encodeSegments(videos);
                } catch (FileNotFoundException e) {
                    AppLog.logException(e, false);
                    releaseWakeLock();
                    clearCurrentNotification();
                    // firstRun is already false here, so the recursive call goes to the ffmpeg
                    // path and does not loop.
                    startEncoding(videos);
                }
            } else {
                FfmpegTask ffmpegTask = new FfmpegTask(sessionFolder + "output.mp4");
                ffmpegTask.overwrite = true;
                ffmpegTask.execute(videos);
                FastStartMoovTask task = new FastStartMoovTask(this);
                task.execute(sessionFolder + "output.mp4");
            }
        }

    }

    /**
     * Called when encoding cannot start yet
     */
    public final void showRetryDialog(String message, final String[] videos) {

        // The dialog cannot be cancelled, so OK, which runs the checks again, is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
               .setTitle(getString(R.string.encoding_error))
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                try {

                    startEncoding(videos);
                } catch (Exception ex) {

                    AppLog.logException(ex, false);
                }
            }
        });

        if (message != null) {
            builder.setMessage(message);
        }

        AlertDialog exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Builds the session output from videoSegments, with paths formed from the session folder and
     * each segment's file name.
     */
    public final void onVideosDone() {

        String logMessage = String.format(Locale.ENGLISH, "RecorderActivity :: videosDone :: number of videos: [%d]", videoSegments.size());

        int videoCount = videoSegments.size();
        String videos[] = new String[videoCount];
         FfmpegTask ffmpegTask = new FfmpegTask(sessionFolder + "output.mp4");


        for (int i = 0; i < videoSegments.size(); i++) {
            String path = String.format("%s%s", sessionFolder, videoSegments.get(i).fileName);
            videos[i] = path;
        }

        // Remove the stored thumbnail when several videos are merged
        File thumbnailFile = new File(((ZypeApplication)getApplication()).getThumbnailPath());
        // A stored thumbnail is kept for a single clip and deleted when more than one clip will be
        // merged.
        if (thumbnailFile.exists() == true)  {
            if (videoCount > 1) {

                thumbnailFile.delete();
            }
        }

        // One clip without the playback flag is renamed to output.mp4. The checksum file is
        // written only if the rename succeeded, but the result screen opens either way.
        if ((videoCount == 1) && (false == ZypeApplication.isPlaybackFlag())) {

            String videoFilePath = videos[0];
            File sourceFile = new File(videoFilePath);
            String destFilePath = sourceFile.getParent() + "/output.mp4";
            File destFile = new File(destFilePath);
            boolean rename_result = sourceFile.renameTo(destFile);
            if (rename_result == true) {
                FileRemover fr = new FileRemover(destFile);
                fr.createChecksumFile();
            }
            openResultScreen();
        } else {
            // Several clips, or the playback flag, send the clips to ffmpeg with overwrite on,
            // followed by fast-start processing whose callback opens the result screen.
            ffmpegTask.overwrite = true;
            ffmpegTask.execute(videos);
            FastStartMoovTask task = new FastStartMoovTask(this);
        
            task.execute(sessionFolder + "output.mp4");
        }
    }



    /**
     * True until startEncoding has made its first composer attempt.
     */
    public boolean firstRun = true;
    /**
     * Set in onPause and cleared in onResume.
     */
    public boolean activityPaused = false;
    /**
     * Set by onFinished so that onResume can open the result screen later.
     */
    public boolean finishPending = false;



    /**
     * Builds an ffmpeg filter graph that overlays the clips in time and cross-fades their audio,
     * leaving the outputs labelled [v] and [a]. At least two clips are needed. Clip durations are
     * summed into offset, which shifts each later clip's start in seconds, as offset/TB is read.
     */
    public String buildFilterGraph(ArrayList<VideoClip> videoClips) {
        float offset = 0.0f;
        StringBuilder filterGraph = new StringBuilder();
        filterGraph.append("[0:v]setpts=PTS-STARTPTS[v0];");
        for (int i = 1; i < videoClips.size(); i++) {
            offset += videoClips.get(i - 1).duration;
            // For durations 5 and 4 the entries are [1:v]...(5.0/TB)[v1] and [2:v]...(9.0/TB)[v2],
            // each with a 0.4 second fade-in of alpha.
            filterGraph.append("[" + i + ":v]format=yuv420p,fade=in:st=0:d=0.4:alpha=1,setpts=PTS-STARTPTS+(" + offset + "/TB)[v" + i + "];");
        }
        // The overlay labels grow digit by digit. For four clips the chain is [v0][v1] to [12],
        // [12][v2] to [123], then [123][v3] to [v].
        if (videoClips.size() >= 3) {
            StringBuilder overlay = new StringBuilder("12");
            filterGraph.append("[v0][v1]overlay[" + overlay.toString() + "];");
            for (int i = 2; i < videoClips.size(); i++) {
                if (i == videoClips.size() - 1) {
                    filterGraph.append("[" + overlay.toString() + "][v" + i + "]overlay,format=yuv420p[v];");
                } else {
                    filterGraph.append("[" + overlay.toString() + "][v" + i + "]overlay");
                    overlay.append(String.valueOf(i + 1));
                    filterGraph.append("[" + overlay.toString() + "];");
                }
            }
        } else {
            filterGraph.append("[v0][v1]overlay,format=yuv420p[v];");
        }
        // Audio is chained the same way. For four clips the chain is [0][1] to [a01], [a01][2] to
        // [a02], then [a02][3] to [a]. Every cross-fade lasts 0.4 seconds.
        if (videoClips.size() >= 3) {
            filterGraph.append("[0][1]acrossfade=d=0.4[a01];");
            for (int i = 2; i < videoClips.size(); i++) {
                if (i == videoClips.size() - 1) {
                    filterGraph.append("[a0").append(i - 1).append("][").append(i).append("]acrossfade=d=0.4[a]");
                } else {
                    filterGraph.append("[a0").append(i - 1).append("][").append(i).append("]acrossfade=d=0.4[a0").append(i).append("];");
                }
            }
        } else {
            filterGraph.append("[0][1]acrossfade=d=0.4[a]");
        }
        return filterGraph.toString();
    }

    /**
     * Builds one -i and path pair per clip in playlist order. Two clips give -i, p0, -i, p1,
     * because index i/2 picks the clip for each pair.
     */
    public String[] buildInputArgs(ArrayList<VideoClip> playlist) {
        String[] command = new String[playlist.size() * 2];
        for (int i = 0; i < playlist.size() * 2; i += 2) {
            command[i] = "-i";
            command[(i + 1)] = playlist.get(i / 2).path;
        }
        return command;
    }

    public float getVideoDurationSeconds(String videoFile) {
        // getVideoDurationMs releases its retriever even when the duration cannot be read.
        long timeInMilliseconds = getVideoDurationMs(videoFile);
        // The division is done on whole longs before the conversion to float, so 2500 ms gives
        // 2.0.
        return timeInMilliseconds / 1000;
    }

    /**
     * Logs and returns the same fixed class name whatever the settings hold.
     */
    public static String getRecorderActivityClassName(ServerConfig settings) {
        AppLog.info("com.melrebex.ui.activity.CitNowRecorderActivity");
        return "com.melrebex.ui.activity.CitNowRecorderActivity";
    }

    /**
     * Creates a new screen-dim wake lock with no timeout and keeps it in wakeLock. It stays held
     * until releaseWakeLock runs.
     */
    public void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "Zype.ZypeApplication:encoderWakeLockTag");
            wakeLock.acquire();
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }

    }

    public void releaseWakeLock() {
        try {

            // The field is set to null after release, so repeated calls from the callbacks and
            // from onDestroy do nothing.
            if (wakeLock != null) {

                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception ex) {

            AppLog.logException(ex, false);
        }
    }

    /**
     * Scans every configured purpose that has segments. It returns true as soon as a purpose is a
     * single audio-only track, or has a segment named auto_multipart, and the second case also
     * sets the debug flag.
     */
    public boolean isMultipartRequired(){
        boolean multiPart = false;
        ConfigurationManager configMaanger = new ConfigurationManager(this);
        VideoPurposeList purposeList = configMaanger.getPurposeSettings();
        if(purposeList != null){
            List<VideoPurposeData> videoPurposeData = purposeList.getPurposes();
            for (VideoPurposeData data : videoPurposeData) {
                VideoSegmentList config = data.videoSegments;
                if (config != null) {
                    List<VideoSegmentData> videoSegmentData = data.videoSegments.getSegments();
                    // The empty check comes first because isAudioOnlyTrack reads the first element
                    // before it checks the size.
                    if (!videoSegmentData.isEmpty()){
                        if (isAudioOnlyTrack(data.videoSegments.getSegments())) return true;
                        List<VideoSegmentData> segments = data.videoSegments.getSegments();
                        for (VideoSegmentData segmentData : segments){
                            if (segmentData.internalName.equals("auto_multipart")) {
                                ZypeApplication.setDebugFlag(true);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return  multiPart;
    }

    /**
     * A session counts as multipart when the application has a request id other than -1, or when
     * the screen was started with the resume extra.
     */
    public final boolean isMultipartSession(){
        boolean multipartSession = false;
        ZypeApplication application = (ZypeApplication)getApplication();
        int requestId = application.getRequestId();
        if(requestId != -1){
            multipartSession = true;
        }
        if(resumeFromExtra)
            multipartSession = true;
        return multipartSession;
    }


    public final boolean hasRecordPermissions(){
        // True only when the screen is on and the app is in the foreground.
        return  (AppStatus.isScreenOn(this) && AppStatus.isAppInForeground(this));

    }

    public final void clearCurrentNotification(){
        // The null tag matches how showTranscodeNotification posts it, by id only.
        NotificationManagerCompat.from(this).cancel(null, NOTIFICATION_ID);
    }

    /**
     * Returns true only for a list of exactly one segment whose maximum count is 100 and whose
     * internal name is "audi".
     */
    public boolean isAudioOnlyTrack(List<VideoSegmentData> videoSegmentData){
        boolean isAudioFile = false;
        VideoSegmentData zeroSegmentData = videoSegmentData.get(0);
        if(videoSegmentData.size() == 1 && zeroSegmentData.countMaximum == 100 && zeroSegmentData.internalName.equals("audi"))
            isAudioFile = true;
        return isAudioFile;
    }




}
