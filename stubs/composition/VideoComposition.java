// Stand-in for the video editor's composition the code names (no public library was found under
// these names): keyed sources and tracks of clips and transitions. The editor stand-in
// (editor.VideoEditor) joins the sources in the order they were added; the tracks are kept but not
// rendered.
package composition;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoComposition {

    public enum Effect { OPACITY_DOWN_RAMP, OPACITY_UP_RAMP }

    public final Map<String, FileDescriptor> sources = new LinkedHashMap<String, FileDescriptor>();
    public final List<String> tracks = new ArrayList<String>();

    public void addSource(String key, FileDescriptor descriptor) {
        sources.put(key, descriptor);
    }

    public Track track() {
        return new Track();
    }

    /**
     * One track of the composition, kept as text, for example "clip A at 4600".
     */
    public class Track {
        private final StringBuilder text = new StringBuilder();

        public Track clip(String key) {
            text.append("clip ").append(key).append(' ');
            return this;
        }

        public Track transition(String key, Effect effect) {
            text.append("transition ").append(key).append(' ').append(effect).append(' ');
            return this;
        }

        public Track at(long timeMs) {
            text.append("at ").append(timeMs).append(' ');
            return this;
        }

        public VideoComposition end() {
            tracks.add(text.toString().trim());
            return VideoComposition.this;
        }
    }
}
