// Stand-in for the vendor camera SDK's native helpers (vendor SDK and its native libraries not served).
// Nothing is allocated natively here, so releasing a native heap does nothing; the surface and format
// helpers answer "not supported".
package com.samsung.android.sdk.camera.impl.internal;

import android.content.Context;
import android.media.Image;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;

public final class NativeUtil {

    private NativeUtil() {
    }

    public static class BufferQueueAbandonedException extends Exception {
        public BufferQueueAbandonedException(String message) {
            super(message);
        }
    }

    public static void releaseNativeHeap(ByteBuffer buffer) {
    }

    public static int getNativeUtilVersion() {
        return 0;
    }

    public static boolean isFaceAlignmentSupported(Context context) {
        return false;
    }

    public static void convertFlexibleToNV21(Image image, ByteBuffer output) {
        throw notSupported();
    }

    public static Surface createPrivateSurface(Surface surface) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void connectSurface(Surface surface) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void disconnectSurface(Surface surface) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void configureSurface(Surface surface, int width, int height, int format, boolean yuvColor)
            throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static int detectSurfaceType(Surface surface) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void setSurfaceFormat(Surface surface, int format) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static Size getSurfaceSize(Surface surface) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void setTransformImage(Surface surface, Image image, boolean mirror) throws BufferQueueAbandonedException {
        throw notSupported();
    }

    public static void produceFrame(Surface surface, ByteBuffer data, int width, int height, int format)
            throws BufferQueueAbandonedException {
        throw notSupported();
    }

    private static UnsupportedOperationException notSupported() {
        return new UnsupportedOperationException("Native util is not supported on this device.");
    }
}
