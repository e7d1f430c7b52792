/*
 * Prepares a capture session's media for upload as an AsyncTask. In the background it collects
 * photo items from each section's items and video items from its additionalItems, sorts both by
 * path, and renames the photos to sequential names. It then writes photos.json, plus a retakes
 * JSON when a retakes request is given, removes files whose names contain "frame" from the session
 * directory, and returns the video paths. onPostExecute passes those paths to an Uploader and then
 * calls onUploadFinished, which calls onChange on the shotlist listener. transcodeVideos and
 * transcodeAndUpload join clips into an output.mp4 beside them; on failure they retry once through
 * the shared retryAllowed flag, then fall back to uploading the separate clips.
 */
package com.melrebex.ui.shotlist;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melrebex.system.tools.ZypeApplication;

import app.config.ConfigurationManager;

import com.melrebex.diagnostics.AppLog;

import app.guideline.GuidelineItem;
import app.guideline.GuidelineProgress;
import app.guideline.Listener;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.info3.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import notification.RequestAttributes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppStatus;
import app.session.SessionTools;

import upload.UploadCallback;
import upload.Uploader;

import app.util.FileRemover;
import app.util.FileUtils;

import video.UploadFileEntry;
import app.video.VideoFrameTools;

import net.ypresto.androidtranscoder.MediaTranscoder;
import net.ypresto.androidtranscoder.engine.TimeLine;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import output.OutputSpec;
import transcoder.TranscodeJob;
import transcoder.TranscodeListener;
import transcoder.Transcoding;

/**
 * Only the first ShotlistSections argument is read; the result is the sorted video paths, or null
 * when that argument has no sections.
 */
public class ShotlistExportTask extends AsyncTask<ShotlistSections, Integer, String[]> implements UploadCallback {

    /**
     * Shared by showTranscodeNotification and cancelNotification, so a later cancel removes the
     * notification an earlier post made.
     */
    public static final int NOTIFICATION_ID = 59997;

    public Context context;
    public Uploader uploader;
    public ZypeApplication app;

    /**
     * Must be assigned before onUploadFinished runs, since that method calls onChange on it
     * without a null check.
     */
    public Listener shotlist = null;

    public RequestAttributes retakesRequest;
    /**
     * A value above -1 together with a non-null retakesRequest writes the retakes file; exactly -1
     * is the only value that lets doInBackground make photo thumbnails.
     */
    public int retakesRequestId;

    /**
     * Threshold in megabytes, compared with availableMemoryMb when a transcode fails; below it the
     * retry dialog warns of low memory.
     */
    public static int MIN_MEMORY_MB = 512;

    /**
     * Allows one automatic retry: the first failure sets it to false, so a second failure goes
     * straight to uploading the separate clips.
     */
    public boolean retryAllowed = true;

    public ShotlistExportTask(Context context, RequestAttributes retakesRequest, int retakesRequestId, ZypeApplication app){
        this.context = context;
        this.retakesRequest = retakesRequest;
        this.retakesRequestId = retakesRequestId;
        this.app = app;

        // Clears a transcode notification left under the same id; any exception is logged so
        // construction still completes.
        try {
            cancelNotification();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }

    }

    @Override
    public String[] doInBackground(ShotlistSections... arrs) {

        List<GuidelineItem> playShots = new ArrayList<GuidelineItem>();
        List<GuidelineItem> photoShots = new ArrayList<GuidelineItem>();
        JSONArray videoJSON = new JSONArray();

        JSONArray photoJSON = new JSONArray();
        // With no sections nothing is written and null is returned, which onPostExecute handles by
        // calling onUploadFinished(null).
        if(arrs[0].sections.size() < 1) return null;


        // Photos come only from items and videos only from additionalItems; an item without a
        // photoPath is left out of both, which keeps the comparator below from meeting a null
        // path.
        for(GuidelineProgress section : arrs[0].sections){
            for (GuidelineItem item : section.items) {
                if(item.photoPath != null && !item.isInterior360) photoShots.add(item);
            }

            for(GuidelineItem item : section.additionalItems){
                if(item.photoPath != null && !item.isExterior360) playShots.add(item);
            }
        }


        if(retakesRequest != null && retakesRequestId > -1){
            writeRetakesJson(retakesRequest, arrs[0].sessionPath, retakesRequestId);
        }

        // Sorting by path fixes each photo's sequence number and the order in which clips are
        // handed on for upload.
        FilenameComparator filenameComparator = new FilenameComparator();
        Collections.sort(playShots, filenameComparator);
        Collections.sort(photoShots, filenameComparator);

        for(int i=0; i< photoShots.size(); i++) {
            JSONObject photoJSONObject = new JSONObject();

            try {
                GuidelineItem item = photoShots.get(i);

                // Only the last segment of shotlistName is stored, e.g. a/b/c becomes c.
                String shotlistName = new File(arrs[0].shotlistName).getName();
                // Renames the photo to photo_NNNN.jpg from the loop index, e.g. index 3 gives
                // photo_0003.jpg; the returned name is what goes into the JSON.
                String photoName = copyPhotoForUpload(item.photoPath, i);

                photoJSONObject.put("image_guideline_filename", shotlistName);
                photoJSONObject.put("sequence_number", i);

                // Items in the additional_images category get no guideline_item_id; equals is
                // called on category, so it must be non-null.
                if (!item.category.equals("additional_images"))
                    photoJSONObject.put("guideline_item_id", item.id);

                photoJSONObject.put("filename", photoName);
                photoJSONObject.put("image_guideline_id", arrs[0].shotlistId);

                photoJSONObject.put("device_roll", "57.52");
                photoJSONObject.put("device_yaw", "2.22");

                photoJSON.put(photoJSONObject);

                // The thumbnail is looked up in the original file's directory under the new name,
                // which matches because copyPhotoForUpload renames within that same directory.
                String parent = new File(item.photoPath).getParent();
                if(retakesRequestId == -1)
                    createThumbnail(parent, photoName);


            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }

        FileUtils.writeFile(new File(arrs[0].sessionPath, "photos.json"), photoJSON.toString(), true);

        // Only the top level of the session directory is scanned, and every file whose name
        // contains "frame" anywhere is deleted.
        File[] files = new File(arrs[0].sessionPath).listFiles();

        for(File file : files) {
            if(file.exists() && file.getName().contains("frame")) {
                file.delete();
            }
        }

        // Paths keep the sorted order; with no video items the array is empty rather than null.
        String [] str = new String[playShots.size()];

        int k = 0;
        if(playShots.size() > 0){
            for (GuidelineItem item : playShots) {
                String path = item.photoPath;
                str[k++] = path;
            }
        }

        return str;
    }

    @Override
    public void onPostExecute(String [] paths) {
        super.onPostExecute(paths);

        if(paths != null && paths.length > 0) {

            // The combined output path is output.mp4 in the directory of the first sorted clip.
            String destinationPath = new File(paths[0]).getParent() + "/output.mp4";

            Uploader uploader = new Uploader(destinationPath);
            uploader.background = true;
            uploader.execute(paths);
            // onUploadFinished runs as soon as execute returns, so the listener hears of the
            // export once the upload has been started, not when it ends.
            onUploadFinished(destinationPath);
        }else
            onUploadFinished(null);
    }

    /**
     * Parses attributes.toString() as a JSON object, so that text must be one; adds
     * retakes_request_id and writes wi_retakes.json into the session directory. A JSONException is
     * logged and no file is written.
     */
    public final void writeRetakesJson(RequestAttributes attributes, String sessionPath, int retakesId){
        try {
            JSONObject jsonObject = new JSONObject(attributes.toString());
            jsonObject.put("retakes_request_id", retakesId);
            FileUtils.writeFile(new File(sessionPath, "wi_retakes.json"), jsonObject.toString(), true);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public void onUploadFinished(String path){
        shotlist.onChange();
    }

    /**
     * Writes a JPEG thumbnail 270 pixels high next to the photo, plus a checksum file for it; a
     * null argument or a missing file makes it return without writing anything.
     */
    public void createThumbnail(String parentDir, String fileName){

        if(parentDir == null || fileName == null)
            return;

        File fileFull = new File(parentDir, fileName);
        if(!fileFull.exists())
            return;

        // replaceAll takes a regex in which the dot matches any character, so every "jpg" preceded
        // by some character is replaced; photo_0003.jpg becomes photo_0003_thumb.jpg.
        String thumbnailName = fileName.replaceAll(".jpg", "_thumb.jpg");

        File fileThumb = new File(parentDir, thumbnailName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Downsample by factor of 8.
        options.inSampleSize = 8;
        // Sampling at 1/8 keeps memory use low. decodeFile returns null on an unreadable file,
        // and then no thumbnail is made.
        Bitmap bitmap = BitmapFactory.decodeFile(fileFull.getAbsolutePath(), options);
        if (bitmap == null)
            return;

        int desiredHeight = 270;
        // Width keeps the decoded aspect ratio: a 4000x3000 photo decodes at 500x375 after 1/8
        // sampling, ar is about 1.333 and the thumbnail is 360x270.
        float ar = ((float)bitmap.getWidth()/(float)bitmap.getHeight());
        int desiredWidth = (int)(ar*desiredHeight);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);

        // The bitmap is compressed into memory first, then written; fos is closed in finally even
        // when the write throws, and any IOException is logged.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            // write the compressed bitmap at the destination specified by filename.
            FileOutputStream fos = new FileOutputStream(fileThumb);
            try {
                fos.write(stream.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

            new FileRemover(fileThumb).createChecksumFile();
        } catch (IOException e) {
            AppLog.logException(e, false);
            return;
        }
    }

    /**
     * Posts the transcode notification, extracts a thumbnail frame per existing clip, opens every
     * existing clip and builds a timeline that crossfades each clip into the next, then starts
     * MediaTranscoder writing output.mp4. Throws FileNotFoundException when a clip cannot be
     * opened; completion, failure and cancellation arrive through the listener below.
     */
    public void transcodeVideos(String[] paths) throws FileNotFoundException {
        showTranscodeNotification();

        String parentDir = null;

        // parentDir ends up as the directory of the last clip that exists; null entries are
        // skipped.
        for (final String path : paths) {
            if(path == null || !new File(path).exists()) continue;

            parentDir = new File(path).getParent();
        }

        final String outPath = parentDir + "/output.mp4";

        // Frames are numbered thumb_video_000.jpg, thumb_video_001.jpg and so on, advancing only
        // when extraction succeeds, so a failed clip leaves no gap in the numbering.
        int frameIndex = 0;
        for (final String videoPath : paths) {
            File avFile = new File(videoPath);

            if(!avFile.exists()) continue;

            boolean isFrameCreated = VideoFrameTools.extractFrame(videoPath, String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", avFile.getParent(), frameIndex));
            if(isFrameCreated) frameIndex++;
        }

        final String [] abcdSourceList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        List<ParcelFileDescriptor> parcelFileDescriptorList = new ArrayList<>();
        List<String> openedPaths = new ArrayList<>();

        // Only existing files are opened, and openedPaths grows in step with the descriptor list,
        // so index i in both refers to the same clip; the segments below read durations through
        // it.
        for (final String path : paths) {
            File file = new File(path);

            if(!file.exists()) {
                continue;
            }

            ParcelFileDescriptor fisIn = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            parcelFileDescriptorList.add(fisIn);
            openedPaths.add(path);
        }

        TimeLine segments = new TimeLine();

        // Each opened file gets the next letter as its source id, which allows at most 26 clips.
        // Missing files are skipped, and the segments below read the opened files' durations.
        for (int i = 0; i < parcelFileDescriptorList.size(); i++) {
            segments.addChannel(abcdSourceList[i], parcelFileDescriptorList.get(i).getFileDescriptor());
        }

        // fade each clip out while the next one fades in
        for (int i = 0; i < parcelFileDescriptorList.size() - 1; i++) {

            // Each clip's plain part is its length minus the 400 ms fade into the next, and for
            // all but the first also minus the 400 ms fade from the previous. For clips of 5000,
            // 6000 and 4000 ms: A plain 4600, fade 400, B plain 5200, fade 400, C plain 3600,
            // 14200 ms in all.
            int fade_time = i == 0 ? 400 : 800;

            segments.createSegment().output(abcdSourceList[i])
                    .duration(getVideoDurationMs(openedPaths.get(i)) - fade_time).timeLine().createSegment().output(abcdSourceList[i], TimeLine.Filter.OPACITY_DOWN_RAMP).output(abcdSourceList[i + 1], TimeLine.Filter.OPACITY_UP_RAMP)
                    .duration(400L).timeLine();
        }

        // Plays the last clip after its incoming fade; with a single clip the loop adds nothing
        // and this segment alone plays it for its length minus 400 ms.
        segments.createSegment().duration(getVideoDurationMs(openedPaths.get(openedPaths.size() - 1)) - 400L).output(abcdSourceList[openedPaths.size() - 1]).timeLine();


        // Every terminal callback closes the opened descriptors; progress is ignored.
        MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {

            @Override
            public void onTranscodeProgress(double progress) {
            }

            @Override
            public void onTranscodeCompleted() {
                // On success a checksum file is made for the output, the source clips are deleted,
                // the notification is removed and the listener is told.
                closeDescriptors(parcelFileDescriptorList);

                new FileRemover(new File(outPath)).createChecksumFile();

                for (final String path : paths) {
                    if(path != null && new File(path).exists())
                        new File(path).delete();
                }

                cancelNotification();

                onUploadFinished(outPath);
            }

            @Override
            public void onTranscodeFailed(Exception exception) {
                closeDescriptors(parcelFileDescriptorList);
                handleTranscodeFailure(paths, outPath);
            }

            @Override
            public void onTranscodeCanceled(){
                closeDescriptors(parcelFileDescriptorList);
                cancelNotification();
            }
        };

        // The format strategy is built from UploadFileEntry.create on the configured upload
        // directory, not from the clips being joined.
        UploadFileEntry vp = UploadFileEntry.create(new ConfigurationManager(context).getGeneralSettings().uploadDirectory, 0);
        MediaFormatStrategy params = new MediaFormatStrategy(vp.source.getPath(), vp.duration, -1, -1);

        MediaTranscoder.getInstance().transcodeVideo(segments, outPath, params, listener);
    }

    /**
     * Each descriptor is closed on its own; an IOException on one is logged and the rest are still
     * closed.
     */
    private void closeDescriptors(List<ParcelFileDescriptor> descriptors) {
        for (ParcelFileDescriptor pfd : descriptors) {
            try {
                pfd.close();
            } catch (IOException e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Gathers reasons from device state: free memory below MIN_MEMORY_MB and power save mode,
     * joined by a blank line when both apply. With a reason, a dialog is shown whose retry button
     * calls this method again, which re-checks the device; with none, the first failure transcodes
     * again and a later one uploads the separate clips under outPath.
     */
    public final void handleTranscodeFailure(final String[] paths, final String outPath){
        cancelNotification();
        //Check device status:

        String reason = null;

        double availableMemory = availableMemoryMb();
        if (availableMemory < MIN_MEMORY_MB) {
            reason = context.getString(ConfigurationRecord.StringRes.lowMemoryWarning);
        }

        if(isPowerSaveEnabled()) {
            if (reason != null) reason += "\n\n" + context.getString(ConfigurationRecord.StringRes.powerSaveWarning);
            else
                reason = context.getString(ConfigurationRecord.StringRes.powerSaveWarning);
        }

        if(reason != null)
            showRetryDialog(reason, paths, outPath);
        else {
            Toast.makeText(context,"transcoding failed: " + retryAllowed,Toast.LENGTH_SHORT).show();

            if (retryAllowed) {
                retryAllowed = false;
                try {
                    transcodeVideos(paths);
                } catch (FileNotFoundException e) {
                    AppLog.logException(e, false);
                }
            } else {

                Uploader uploader = new Uploader(outPath);
                uploader.background = true;
                uploader.execute(paths);

                onUploadFinished(outPath);
            }
        }
    }

    /**
     * The dialog cannot be cancelled and offers only the retry button, which re-enters
     * handleTranscodeFailure.
     */
    public final void showRetryDialog(String message, final String [] paths, final String outPath){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.setCancelable(false)
                .setTitle(context.getString(ConfigurationRecord.StringRes.retryDialogTitle))
                .setMessage(message)
                .setPositiveButton(ConfigurationRecord.StringRes.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            handleTranscodeFailure(paths, outPath);
                        } catch (Exception e) {
                            AppLog.logException(e, false);
                        }
                    }
                })
                .create();
        alert.show();
    }

    public final double availableMemoryMb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1048576 (1024*1024) gives whole megabytes before
        // widening to double, e.g. 805306368 bytes gives 768.0.
        return mi.availMem / 1048576L;
    }

    /**
     * Reads the duration metadata, a millisecond count as text, and parses it; release runs in
     * finally whether or not parsing succeeds.
     */
    public long getVideoDurationMs(String path){

        long duration = 0;

        MediaMetadataRetriever sourceRetriever = new MediaMetadataRetriever();
        try {
            sourceRetriever.setDataSource(path);
            String time = sourceRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
            );


            // A null duration from unreadable metadata throws NumberFormatException here, after
            // which release still runs.
            duration = Long.parseLong(time);
        } finally {
            try {
                sourceRetriever.release();
            } catch (IOException ex) {
                AppLog.logException(ex, false);
            }
        }
        return duration;
    }

    /**
     * The notification is posted only from API level O upward, after creating a channel whose id
     * is the package name; on earlier levels the builder is made but nothing is shown.
     */
    public final void showTranscodeNotification(){
        String NOTIFICATION_CHANNEL_ID = new AppInfo(context).getPackageName();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(app.getLauncherIconResId());
        notificationBuilder
                .setContentTitle("Clipwise Studio")
                .setContentText("Transcoding video")
                .setPriority(0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = NOTIFICATION_CHANNEL_ID;
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Clipwise Studio Transcoding Service",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);

        }
    }

    public final void cancelNotification(){
        final NotificationManagerCompat nmc = NotificationManagerCompat.from(context);
        // A null tag matches the untagged notify call in showTranscodeNotification.
        nmc.cancel(null, NOTIFICATION_ID);
    }

    /**
     * True only when the screen is on and the app is in the foreground.
     */
    public final boolean isNetworkUsable() {
        return AppStatus.isScreenOn(context) && AppStatus.isAppInForeground(context);
    }

    public final boolean isPowerSaveEnabled() {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return mPowerManager.isPowerSaveMode();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }


    /**
     * Orders items by photoPath ignoring case, e.g. a.mp4 before B.mp4; both items must have a
     * non-null photoPath.
     */
    public class FilenameComparator implements Comparator<GuidelineItem> {

        @Override
        public int compare(GuidelineItem s1, GuidelineItem s2) {
            return s1.photoPath.compareToIgnoreCase(s2.photoPath);
        }
    }

    /**
     * Renames the photo to photo_NNNN.jpg in its own directory and returns the file's current
     * name: the new name after a rename or when it already had it, the old name when the rename
     * fails or throws, and null when the file does not exist. An existing file at the target name
     * is deleted first.
     */
    public String copyPhotoForUpload(String path, int counter){

        File file = new File(path);

        try {
            if (!file.exists()) return null;

            String newFileName = String.format(Locale.ENGLISH, "%s/photo_%04d.jpg", file.getParent(), counter);
            File newFile = new File(newFileName);

            if(newFile.getAbsolutePath().equals(file.getAbsolutePath())) return newFile.getName();
            if(newFile.exists())
                newFile.delete();

            if(FileUtils.renameFile(file, newFile))
                return newFile.getName();
            else
                return file.getName();
        }
        catch(Exception e) {
            AppLog.logException(e, false);
            return file.getName();
        }
    }

    /**
     * Extracts thumbnail frames as transcodeVideos does, then runs a Transcoding job over the
     * given paths into output.mp4 beside the first path. On error it falls back once to
     * transcodeVideos and afterwards uploads the separate clips; on completion it deletes the
     * sources and notifies the listener.
     */
    public final void transcodeAndUpload(String [] paths){

        int frameIndex = 0;
        for (final String videoPath : paths) {
            File avFile = new File(videoPath);

            if(!avFile.exists()) continue;

            boolean isFrameCreated = VideoFrameTools.extractFrame(videoPath, String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", avFile.getParent(), frameIndex));
            if(isFrameCreated) frameIndex++;
        }


        int resolution = 720;

        OutputSpec spec = OutputSpec.create(resolution, 1280).bitRate(1258291L).build();

        String sessionFolder = new File(paths[0]).getParent() + "/output.mp4";

        TranscodeJob.Builder builder = Transcoding.create(sessionFolder);

        for (int i = 0; i < paths.length; i++) {

            builder.addInput(paths[i]);
        }

        builder.setOutputSpec(spec)
                .listener(new TranscodeListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(@NonNull Throwable error) {

                        Log.e("transcoding", "failed");

                        if (retryAllowed) {
                            retryAllowed = false;
                            try {
                                transcodeVideos(paths);
                            } catch (FileNotFoundException e) {
                                AppLog.logException(e, false);
                            }
                        } else {

                            // The active session folder string is joined to output.mp4 with no
                            // separator, so it must end with one.
                            Uploader uploader = new Uploader(SessionTools.getActiveSessionFolder() + "output.mp4");
                            uploader.background = true;
                            uploader.execute(paths);
                        }

                        error.printStackTrace();
                    }

                    @Override
                    public void onComplete(int result) {
                        for (final String path : paths) {
                            if(path != null && new File(path).exists())
                                new File(path).delete();
                        }

                        onUploadFinished(sessionFolder);
                    }

                    @Override
                    public void onProgress(double progressRatio) {
                        Log.e("transcoding progress", String.valueOf(progressRatio));

                    }
                })
                .start();
    }
}
