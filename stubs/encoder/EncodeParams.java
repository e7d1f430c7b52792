// Stand-in for the encoding settings of the video composer the code names (no public library was
// found under these names): video size, bit rate and two more values the code passes as -1. The
// composer stand-in (composer.Composer) does not re-encode, so they are only kept.
package encoder;

import android.util.Size;

public class EncodeParams {
    public final Size size;
    public final int videoBitRate;
    public final int frameRate;
    public final int audioBitRate;

    public EncodeParams(Size size, int videoBitRate, int frameRate, int audioBitRate) {
        this.size = size;
        this.videoBitRate = videoBitRate;
        this.frameRate = frameRate;
        this.audioBitRate = audioBitRate;
    }
}
