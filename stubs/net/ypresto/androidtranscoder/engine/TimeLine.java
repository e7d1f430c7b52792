// Stand-in for the time line of the fork of ypresto's android-transcoder (served by no registry):
// named input channels and segments that list which channels play and for how long. The stand-in
// transcoder (MediaTranscoder) only reads the channels, in the order they were added.
package net.ypresto.androidtranscoder.engine;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TimeLine {

    public enum Filter {
        OPACITY_UP_RAMP, OPACITY_DOWN_RAMP
    }

    public final LinkedHashMap<String, FileDescriptor> channels = new LinkedHashMap<String, FileDescriptor>();
    public final List<Segment> segments = new ArrayList<Segment>();

    public TimeLine addChannel(String name, FileDescriptor descriptor) {
        channels.put(name, descriptor);
        return this;
    }

    public Segment createSegment() {
        Segment segment = new Segment();
        segments.add(segment);
        return segment;
    }

    public class Segment {
        public final List<String> outputs = new ArrayList<String>();
        public long durationMs = -1;

        public Segment output(String channel) {
            outputs.add(channel);
            return this;
        }

        public Segment output(String channel, Filter filter) {
            outputs.add(channel);
            return this;
        }

        public Segment duration(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public TimeLine timeLine() {
            return TimeLine.this;
        }
    }
}
