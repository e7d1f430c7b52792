// Stand-in for the on-device vision library's image metadata (the library is not served by any registry
// here): format, size and rotation of a frame buffer, set through the Builder.
package image;

public class FrameMetadata {
    public final int format;
    public final int width;
    public final int height;
    public final int rotation;

    private FrameMetadata(Builder builder) {
        format = builder.format;
        width = builder.width;
        height = builder.height;
        rotation = builder.rotation;
    }

    public static class Builder {
        private int format;
        private int width;
        private int height;
        private int rotation;

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public FrameMetadata build() {
            return new FrameMetadata(this);
        }
    }
}
