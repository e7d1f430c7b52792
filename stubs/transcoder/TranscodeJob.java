// Stand-in for the video transcoder's job (see Transcoding): appends the video and audio tracks of
// the inputs into the output MP4 on a worker thread and reports to the listener on the main thread.
package transcoder;

import android.os.Handler;
import android.os.Looper;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import app.mp4.Mp4TrackReader;
import output.OutputSpec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TranscodeJob {

    /**
     * Appends the tracks of the sources, video to video and audio to audio, into outputPath.
     */
    public static void concat(List<DataSource> sources, String outputPath) throws IOException {
        List<Track> video = new ArrayList<Track>();
        List<Track> audio = new ArrayList<Track>();
        for (DataSource source : sources) {
            for (Track track : Mp4TrackReader.readTracks(source).getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    video.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audio.add(track);
                }
            }
        }
        Movie result = new Movie();
        if (!video.isEmpty()) {
            result.addTrack(new AppendTrack(video.toArray(new Track[0])));
        }
        if (!audio.isEmpty()) {
            result.addTrack(new AppendTrack(audio.toArray(new Track[0])));
        }
        Container out = new DefaultMp4Builder().build(result);
        FileOutputStream stream = new FileOutputStream(outputPath);
        try {
            out.writeContainer(stream.getChannel());
        } finally {
            stream.close();
        }
    }

    public static class Builder {
        private final String outputPath;
        private final List<String> inputs = new ArrayList<String>();
        private OutputSpec spec = null;
        private TranscodeListener listener = null;

        Builder(String outputPath) {
            this.outputPath = outputPath;
        }

        public Builder addInput(String path) {
            inputs.add(path);
            return this;
        }

        public Builder setOutputSpec(OutputSpec spec) {
            this.spec = spec;
            return this;
        }

        public Builder listener(TranscodeListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<DataSource> sources = new ArrayList<DataSource>();
                        for (String input : inputs) {
                            sources.add(new FileDataSourceImpl(input));
                        }
                        concat(sources, outputPath);
                        for (DataSource source : sources) {
                            source.close();
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(1.0);
                                listener.onComplete(0);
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
                }
            }).start();
        }
    }
}
