/*
 * Immutable pair of a video frame size and a frame-rate range. The constructor copies both
 * arguments into new instances, so later changes by the caller cannot reach a profile. equals and
 * hashCode compare both parts, so profiles work as set or map keys, and toString shows only the
 * upper rate, for example "1280x720 @ 30FPS".
 */
package camera;

import android.util.Range;
import android.util.Size;

public class VideoProfile {

    public final Size size;
    public final Range<Integer> fpsRange;

    public VideoProfile(Size size, Range<Integer> fpsRange) {
        // Size has no copy-constructor
        this.size = new Size(size.getWidth(), size.getHeight());
        this.fpsRange = new Range<>(fpsRange.getLower(), fpsRange.getUpper());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoProfile) {
            VideoProfile that = (VideoProfile) obj;
            return this.size.equals(that.size) && this.fpsRange.equals(that.fpsRange);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * size.hashCode() + fpsRange.hashCode();
    }

    @Override
    public String toString() {
        return size.toString() + " @ " + fpsRange.getUpper() + "FPS";
    }

}
