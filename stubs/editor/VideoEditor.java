// Stand-in for the video editor the code names (no public library was found under these names):
// export joins the composition's sources, in the order they were added, into the output MP4 with
// isoparser (tracks appended, no re-encoding, no transitions) on a worker thread, and reports to
// the callback on the main thread.
package editor;

import android.os.Handler;
import android.os.Looper;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;

import composition.VideoComposition;
import transcoder.TranscodeJob;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoEditor {

    public interface Callback {
        void onStart();

        void onSuccess();

        void onError(Exception exception);

        void onProgress(double progress);
    }

    private static final VideoEditor instance = new VideoEditor();

    public static VideoEditor getInstance() {
        return instance;
    }

    /**
     * maxDurationMs is kept for the caller's sake; the joined output is not cut.
     */
    public void export(final VideoComposition composition, final String outputPath, long maxDurationMs, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                    List<DataSource> sources = new ArrayList<DataSource>();
                    for (FileDescriptor descriptor : composition.sources.values()) {
                        sources.add(new FileDataSourceImpl(new FileInputStream(descriptor).getChannel()));
                    }
                    TranscodeJob.concat(sources, outputPath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(1.0);
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
