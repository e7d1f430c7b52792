// Stand-in for the on-device vision library's input image (the library is not served by any registry here):
// holds a bitmap, or a frame buffer with its metadata, for a detector.
package image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageFrame {
    public final Bitmap bitmap;
    public final ByteBuffer buffer;
    public final FrameMetadata metadata;

    private ImageFrame(Bitmap bitmap, ByteBuffer buffer, FrameMetadata metadata) {
        this.bitmap = bitmap;
        this.buffer = buffer;
        this.metadata = metadata;
    }

    public static ImageFrame fromBitmap(Bitmap bitmap) {
        return new ImageFrame(bitmap, null, null);
    }

    public static ImageFrame fromByteBuffer(ByteBuffer buffer, FrameMetadata metadata) {
        return new ImageFrame(null, buffer, metadata);
    }
}
