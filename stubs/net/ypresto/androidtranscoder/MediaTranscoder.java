// Stand-in for the transcoder of the fork of ypresto's android-transcoder (served by no registry):
// it appends the time line's channels, in order, into the output MP4 with isoparser (no re-encoding,
// no cross-fades) on a worker thread and reports to the listener on the main thread.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;

import net.ypresto.androidtranscoder.engine.TimeLine;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import transcoder.TranscodeJob;

public class MediaTranscoder {

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    private static final MediaTranscoder INSTANCE = new MediaTranscoder();

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    public void transcodeVideo(final TimeLine timeLine, final String outPath, MediaFormatStrategy strategy, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DataSource> sources = new ArrayList<DataSource>();
                    for (FileDescriptor descriptor : timeLine.channels.values()) {
                        sources.add(new FileDataSourceImpl(new FileInputStream(descriptor).getChannel()));
                    }
                    TranscodeJob.concat(sources, outPath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeProgress(1.0);
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }
        }).start();
    }
}
