package video;

import android.media.MediaMetadataRetriever;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.util.Arrays;

/**
 * A video file of a folder, taken by its index in name order, with its duration in ms.
 */
public class UploadFileEntry {

    public File source;
    public long duration;

    public static UploadFileEntry create(String directory, int index) {
        UploadFileEntry entry = new UploadFileEntry();
        File[] files = directory == null ? null : new File(directory).listFiles();
        if (files == null || index < 0 || index >= files.length) {
            entry.source = new File(directory == null ? "" : directory);
            return entry;
        }
        Arrays.sort(files);
        entry.source = files[index];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(entry.source.getAbsolutePath());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (time != null) entry.duration = Long.parseLong(time);
        } catch (Exception e) {
            AppLog.logException(e, false);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return entry;
    }
}
