package video.processing;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.renderscript.RenderScript;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * VideoProcessor's task: takes frameCount frames at even steps through the video and saves them
 * as frameNNN.jpg beside it, telling the listener of each one and of the end.
 */
public class ConfigurationRecord extends AsyncTask<File, String, Integer> {

    public final RenderScript renderScript;
    public ShotlistUploadTask listener = null;
    public int frameCount = 60;

    public ConfigurationRecord(RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    @Override
    public Integer doInBackground(File... files) {
        File video = files[0];
        int saved = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = time == null ? 0 : Long.parseLong(time) * 1000L;
            for (int i = 0; i < frameCount && !isCancelled(); i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / frameCount, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    AppLog.error("ConfigurationRecord :: no frame at " + i);
                    continue;
                }
                File out = new File(video.getParentFile(), String.format(Locale.ENGLISH, "frame%03d.jpg", saved));
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } finally {
                    stream.close();
                }
                saved++;
                publishProgress(out.getAbsolutePath());
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return saved;
    }

    @Override
    public void onProgressUpdate(String... frames) {
        if (listener != null) listener.onFrameReady(frames[0]);
    }

    @Override
    public void onPostExecute(Integer saved) {
        if (listener != null) listener.onComplete();
    }
}
