// Stand-in for the output settings of the video transcoder the code names (size and bit rate of the
// encoded video). The transcoder stand-in (transcoder.Transcoding) does not re-encode, so they are
// only kept.
package output;

public class OutputSpec {
    public final int width;
    public final int height;
    public final long bitRate;

    OutputSpec(int width, int height, long bitRate) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public static Builder create(int width, int height) {
        return new Builder(width, height);
    }

    public static class Builder {
        private final int width;
        private final int height;
        private long bitRate = -1;

        Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Builder bitRate(long bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public OutputSpec build() {
            return new OutputSpec(width, height, bitRate);
        }
    }
}
