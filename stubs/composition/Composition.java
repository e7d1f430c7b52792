// Stand-in for the video composer's composition the code names (no public library was found under
// these names): keyed sources and a timeline of offsets and fades. The composer stand-in joins the
// sources in the order they were added; the timeline is kept but not rendered.
package composition;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Composition {

    public enum Curve { OPACITY_DOWN_RAMP, OPACITY_UP_RAMP }

    public final Map<String, FileDescriptor> sources = new LinkedHashMap<String, FileDescriptor>();
    private final Timeline timeline = new Timeline();

    public void addSource(String key, FileDescriptor descriptor) {
        sources.put(key, descriptor);
    }

    public Timeline getTimeline() {
        return timeline;
    }

    /**
     * The edits: each applied step is kept as text, for example "A offset 4600 fade 400".
     */
    public static class Timeline {
        public final List<String> steps = new ArrayList<String>();
        private StringBuilder step = new StringBuilder();

        public Timeline select(String key) {
            step.append(key).append(' ');
            return this;
        }

        public Timeline setOffset(long offsetMs) {
            step.append("offset ").append(offsetMs).append(' ');
            return this;
        }

        public Timeline fade(String key, Curve curve) {
            step.append(key).append(' ').append(curve).append(' ');
            return this;
        }

        public Timeline to(String key, Curve curve) {
            return fade(key, curve);
        }

        public Timeline fadeIn(String key, int durationMs) {
            step.append(key).append(" fade in ").append(durationMs).append(' ');
            return this;
        }

        public Timeline setDuration(int durationMs) {
            step.append("duration ").append(durationMs).append(' ');
            return this;
        }

        public void apply() {
            steps.add(step.toString().trim());
            step = new StringBuilder();
        }
    }
}
