// Stand-in for the vendor camera SDK's bitmap helper (vendor SDK not served). The buffer holds the width
// and height as two ints in native order, then the RGBA_8888 pixels.
package com.samsung.android.sdk.camera.impl.internal;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap decodeRgbaBitmap(ByteBuffer buffer, Bitmap reuse) {
        if (buffer == null || buffer.capacity() < 8) {
            return null;
        }
        buffer.order(ByteOrder.nativeOrder());
        buffer.position(0);
        int width = buffer.getInt();
        int height = buffer.getInt();
        if (width <= 0 || height <= 0 || buffer.remaining() < width * height * 4) {
            return null;
        }
        Bitmap bitmap = reuse;
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height || !bitmap.isMutable()) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.copyPixelsFromBuffer(buffer.slice());
        return bitmap;
    }
}
