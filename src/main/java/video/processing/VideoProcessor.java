/*
 * Builds a ConfigurationRecord on a RenderScript context and starts it on a video file once
 * setVideoPath finds the path non-empty and the file present. Listener and cancel calls pass
 * straight to that same task.
 */
package video.processing;

import android.content.Context;
import android.os.AsyncTask;
import android.renderscript.RenderScript;

import com.melrebex.diagnostics.AppLog;

import java.io.File;

public class VideoProcessor {
    public static final String FRAMES_FILE_NAME = "frames.txt";

    public Context context;
    public ConfigurationRecord task;

    public File videoFile = null;

    public int minDuration = 5;
    public int frameCount = 60;

    public boolean prepared = true;

    public VideoProcessor(Context context) {
        this.context = context;
        RenderScript renderScript = RenderScript.create(this.context);
        task = new ConfigurationRecord(renderScript);
    }

    public boolean setVideoPath(String path) {
        String error = "";

        // Each failing case logs its reason through AppLog and returns false; a null path throws
        // on isEmpty instead.
        if (!path.isEmpty() && !path.equals("")) {
            videoFile = new File(path);
            if (videoFile.exists()) {
                // prepared starts true, so this branch runs unless other code clears the field.
                if (prepared) {
                    task.execute(videoFile);
                    return true;
                } else error = "ZypeExterior :: prepare() not called";
            } else
                error = "ZypeExterior :: Video File Does not Exist: \"" + path + "\"";
        } else error = "ZypeExterior :: Empty Video File: \"" + path + "\"";

        AppLog.error(error);
        return false;
    }

    public void setListener(ShotlistUploadTask listener) {
        task.listener = listener;
    }

    public void cancel() {
        if (task != null)
            task.cancel(true);
    }
}
