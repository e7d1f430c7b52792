/*
 * Reads sixty numbered JPEG frame files from a folder on a background thread and passes their raw
 * bytes, in order, to a SessionData started at 1920x1080 with an output.mp4 path in the public
 * Downloads directory. doInBackground calls start once, then addFrame for each file that reads,
 * then finish; a frame that fails to read is logged and skipped.
 */
package video.processing;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class VideoFrameTask extends AsyncTask<String, Void, Void> {

    public String framesDir;
    /**
     * With framesDir "/x" and number 7 the pattern "/x/frame%03d.jpg" yields "/x/frame007.jpg";
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public String getFramePath(int number) {
        String framePattern = framesDir + "/frame%03d.jpg";
        return String.format(Locale.ENGLISH, framePattern, number);
    }

    public VideoFrameTask(String dir) {
        super();
        this.framesDir = dir;
    }

    public static byte[] readFileBytes(File f) throws IOException {
        final RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            final long length = raf.length();
            // The cast truncates lengths of 2^31 bytes or more, so comparing it back to the long
            // catches files too large for one array.
            final int len = (int) length;
            if (len != length) {
                throw new IOException("File size >= 2 GB");
            }
            final byte[] data = new byte[len];
            raf.readFully(data);
            return data;
        } finally {
            raf.close();
        }
    }

    @Override
    public Void doInBackground(String... strings) {
        SessionData av = new SessionData();
        av.start(1920, 1080,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile()
                        + "/output.mp4", "Exterior 360", "Processing video");

        // Indices 0 to 59 map to frame000.jpg through frame059.jpg.
        for (int i = 0; i < 60; i++) {
            try {
                File f = new File(getFramePath(i));
                byte[] bmap = readFileBytes(f);

                av.addFrame(bmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        av.finish();

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);
    }
}
