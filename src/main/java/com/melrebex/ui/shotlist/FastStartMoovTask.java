/*
 * Moves an MP4 file's metadata to a fast-start layout in the background and notifies a listener
 * when done. doInBackground writes the rewritten copy to a temp file in the same directory,
 * renames it over the original if it was produced, then creates a checksum file for whatever file
 * now sits at that path. onPostExecute then calls the listener on the main thread.
 */
package com.melrebex.ui.shotlist;

import android.os.AsyncTask;
import android.util.Log;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.IOException;

import qtfaststart.QtFastStart;

import app.util.FileRemover;

public class FastStartMoovTask extends AsyncTask<String, Void, String> {

    /**
     * onPostExecute calls this without a null check, so it has to be set before the task runs.
     */
    public FinishListener listener;

    public FastStartMoovTask(FinishListener listener) {
        super();
        this.listener = listener;
    }

    public interface FinishListener {
        void onFinished();
    }

    @Override
    public String doInBackground(String... params) {
        File output = new File(params[0]);
        // The temp file sits next to the input, so the rename below stays within one directory.
        File outputTemp = new File(output.getParent(), "/output_temp.mp4");

        if (output.exists()) {
            Log.e("output", output.getAbsolutePath());
            Log.e("output size", Long.toString(output.length()));

            try {
                // Both exceptions are only logged, and the flow goes on to the existence check
                // below.
                final boolean isInplace = QtFastStart.fastStart(output, outputTemp);
                Log.e("fasted", Boolean.toString(isInplace));
                Log.e("outputTemp", outputTemp.getAbsolutePath());
                Log.e("outputTemp size", Long.toString(outputTemp.length()));
            } catch (QtFastStart.QtFastStartException e) {
                AppLog.logException(e, false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Whether the temp file exists decides the outcome. If it does not, the original is
            // left as it was, but a checksum is still made for it.
            if (!outputTemp.exists()) {
                AppLog.error("FastStartMoovTask :: QtFastStart messed up output!");
            } else {
                outputTemp.renameTo(new File(params[0]));
            }
            // A new File is built so that the size logged below is read from the file now at that
            // path.
            output = new File(params[0]);

            Log.e("output", output.getAbsolutePath());
            Log.e("output size", Long.toString(output.length()));

            FileRemover remover = new FileRemover(output);
            remover.createChecksumFile();

        } else {
            AppLog.error("FastStartMoovTask :: output file does not exist!");
        }

        // The result is always null and is only handed to onPostExecute.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        listener.onFinished();
    }
}
