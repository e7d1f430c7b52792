// Stand-in for the video composer the code names (no public library was found under these names):
// compose joins the composition's sources, in the order they were added, into the output MP4 with
// isoparser (tracks appended, no re-encoding, no cross-fades), on a worker thread, and reports to
// the listener on the main thread.
package composer;

import android.os.Handler;
import android.os.Looper;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;

import composition.Composition;
import encoder.EncodeParams;
import transcoder.TranscodeJob;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCancelled();

        void onSuccess();

        void onError(Exception e);
    }

    private static final Composer instance = new Composer();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Composer get() {
        return instance;
    }

    public Future compose(final Composition composition, final String outputPath, final EncodeParams params, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        return executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    List<DataSource> sources = new ArrayList<DataSource>();
                    for (FileDescriptor descriptor : composition.sources.values()) {
                        sources.add(new FileDataSourceImpl(new FileInputStream(descriptor).getChannel()));
                    }
                    TranscodeJob.concat(sources, outputPath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(1.0);
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
                return null;
            }
        });
    }
}
