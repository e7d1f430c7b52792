// Stand-in for the vendor camera SDK's image-to-buffer helper (vendor SDK not served). A JPEG image gives
// a copy of its data; a YUV_420_888 image gives its pixels in NV21 order, in a direct buffer.
package com.samsung.android.sdk.camera.impl.internal;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public class ByteBufferHelper {

    public ByteBuffer getByteBuffer(Image image) {
        if (image.getFormat() == ImageFormat.JPEG) {
            ByteBuffer data = image.getPlanes()[0].getBuffer().duplicate();
            data.rewind();
            ByteBuffer copy = ByteBuffer.allocateDirect(data.remaining());
            copy.put(data);
            copy.rewind();
            return copy;
        }
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Unsupported image format 0x" + Integer.toHexString(image.getFormat()));
        }
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer nv21 = ByteBuffer.allocateDirect(width * height * 3 / 2);
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21.put(y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride()));
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21.put(v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride()));
                nv21.put(u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride()));
            }
        }
        nv21.rewind();
        return nv21;
    }
}
