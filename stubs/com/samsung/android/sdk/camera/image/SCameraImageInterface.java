// Stand-in for the vendor camera SDK's native image library interface (vendor SDK and its native
// libraries not served). The image classes check NativeProcessor.checkCoreBaseLoaded() first and refuse
// when the core is missing; any call that gets here answers "not supported".
package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;

final class SCameraImageInterface {

    private SCameraImageInterface() {
    }

    private static UnsupportedOperationException notSupported() {
        return new UnsupportedOperationException("Native image library is not supported on this device.");
    }

    static long nativeCreateSIImage(int width, int height, int format) {
        throw notSupported();
    }

    static long nativeCreateSIImagefromYuvBuffer(int width, int height, int format, byte[] data) {
        throw notSupported();
    }

    static long nativeCreateSIImagefromJpegBuffer(int format, byte[] data) {
        throw notSupported();
    }

    static long nativeCreateSIImagefromBitmap(Bitmap bitmap, int format) {
        throw notSupported();
    }

    static long nativeCreateSIImagefromFile(String filepath, int format) {
        throw notSupported();
    }

    static long nativeConvertImageFormat(long image, int format) {
        throw notSupported();
    }

    static void nativeDeleteSIImage(long image) {
        throw notSupported();
    }

    static int nativeGetWidth(long image) {
        throw notSupported();
    }

    static int nativeGetHeight(long image) {
        throw notSupported();
    }

    static int nativeGetFormat(long image) {
        throw notSupported();
    }

    static int nativeGetBpp(long image) {
        throw notSupported();
    }

    static int[] nativeGetArgb(long image) {
        throw notSupported();
    }

    static byte[] nativeGetJpeg(long image) {
        throw notSupported();
    }

    static int nativeGetPixel(long image, int x, int y) {
        throw notSupported();
    }

    static void nativeSetPixel(long image, int x, int y, int value) {
        throw notSupported();
    }

    static byte[] nativeReadData(long image) {
        throw notSupported();
    }

    static void nativeWriteData(long image, byte[] data) {
        throw notSupported();
    }

    static void nativeResize(long source, long destination) {
        throw notSupported();
    }

    static int nativeSaveAsJpeg(long image, String pathname, int quality) {
        throw notSupported();
    }

    static int nativeSaveAsRaw(long image, String pathname) {
        throw notSupported();
    }

    static long nativeEnhanceContrast(long image, int threshold, float variance) {
        throw notSupported();
    }

    static long nativeEqualizeHistogram(long image) {
        throw notSupported();
    }

    static long nativeFilterSpatial(long image, long filter) {
        throw notSupported();
    }

    static long nativeWarpAffine(long image, long matrix) {
        throw notSupported();
    }

    static long nativeProcessMedian(long image, int kernelSize) {
        throw notSupported();
    }

    static long nativeProcessSobel(long image, int thresholdMin) {
        throw notSupported();
    }

    static void nativeSetDataDivisionFlag(int flag) {
        throw notSupported();
    }

    static long nativeCreateSMMarixf(int width, int height) {
        throw notSupported();
    }

    static void nativeDeleteSMMatrixf(long matrix) {
        throw notSupported();
    }

    static float nativeGetSMMatrixfAt(long matrix, int col, int row) {
        throw notSupported();
    }

    static float[] nativeGetSMMatrixf(long matrix) {
        throw notSupported();
    }

    static void nativeSetSMMatrixfAt(long matrix, int col, int row, float value) {
        throw notSupported();
    }

    static void nativeSetSMMatrixf(long matrix, float[] data) {
        throw notSupported();
    }
}
