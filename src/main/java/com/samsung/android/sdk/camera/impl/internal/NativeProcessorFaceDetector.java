/*
 * Runs face detection through a native processor and turns its result into a FaceInfo. Each input
 * path (Bitmap, camera Image, file, or a separate stream buffer) passes a buffer, dimensions and a
 * format code to native_sendData. It then reads nine ints from the returned native buffer in
 * platform byte order and releases that buffer. Every processing call first checks that the
 * processor is not closed, and a null native result is returned to the caller as null. initialize
 * sets the isInitialized flag after native_initialize, so later calls return early.
 */
package com.samsung.android.sdk.camera.impl.internal;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class NativeProcessorFaceDetector extends NativeProcessor {
    private static final String TAG = "SEC_SDK/NativeProcessorFaceDetector";

    /**
     * Registers the processor under a fixed name with an empty parameter set.
     */
    public NativeProcessorFaceDetector() {
        super("com.samsung.android.sdk.camera.processor.facedetector", new NativeProcessorParameters());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();

        // A repeated call only logs and returns, so native_initialize is not run again while
        // isInitialized is true.
        if (isInitialized) {
            SDKUtil.Log.v(TAG, "initialize - reentering");
            return;
        }

        native_initialize();

        isInitialized = true;
    }

    /**
     * Holds one detection result. The fields are in the same order as the nine ints read from the
     * native buffer, so reordering either side shifts every value into the wrong field.
     */
    public static class FaceInfo {
        public final int mWidth;
        public final int mHeight;
        public final int mFaceNum;
        public final int mFaceLeft;
        public final int mFaceTop;
        public final int mFaceRight;
        public final int mFaceBottom;
        public final int mSkinToneMin;
        public final int mSkinToneMax;

        public FaceInfo(int width, int height, int faceNum, int faceLeft, int faceTop, int faceRight,
                        int faceBottom, int skinToneMin, int skinToneMax) {
            mWidth = width;
            mHeight = height;
            mFaceNum = faceNum;
            mFaceLeft = faceLeft;
            mFaceTop = faceTop;
            mFaceRight = faceRight;
            mFaceBottom = faceBottom;
            mSkinToneMin = skinToneMin;
            mSkinToneMax = skinToneMax;
        }
    }

    public FaceInfo processImage(Bitmap bitmap) {
        throwIfProcessorIsClosed();
        // The direct buffer is sized to the bitmap's full pixel byte count so copyPixelsToBuffer
        // has room for every pixel.
        ByteBuffer containerBuffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(containerBuffer);
        ByteBuffer byteBuffer = native_sendData(0, containerBuffer, bitmap.getWidth(), bitmap.getHeight(),
                1);
        if (byteBuffer != null) {
            // The native buffer is read in platform byte order from its start. Java evaluates the
            // nine getInt arguments left to right, so they fill width, height, face count, the
            // four box edges and then the skin tone range, in that order.
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.position(0);
            FaceInfo faceInfo = new FaceInfo(byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(),
                    byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt());
            // The values are already copied into FaceInfo, so the native memory can be released
            // before returning.
            NativeUtil.releaseNativeHeap(byteBuffer);
            return faceInfo;
        }
        return null;
    }

    public FaceInfo processImage(Image image) {
        throwIfProcessorIsClosed();
        // Only the first plane's buffer is sent, tagged as JPEG, with the image's own width and
        // height.
        ByteBuffer byteBuffer = native_sendData(0, image.getPlanes()[0].getBuffer(), image.getWidth(), image.getHeight(),
                ImageFormat.JPEG);
        if (byteBuffer != null) {
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.position(0);
            FaceInfo faceInfo = new FaceInfo(byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(),
                    byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt());
            NativeUtil.releaseNativeHeap(byteBuffer);
            return faceInfo;
        }
        return null;
    }

    public FaceInfo processImage(String file) throws IOException {
        throwIfProcessorIsClosed();
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileChannel fileChannel = fileInputStream.getChannel()) {
            // The buffer holds the whole file, with the channel size cast to int.
            ByteBuffer directBuffer = ByteBuffer.allocateDirect((int) fileChannel.size());
            // An empty file reads zero bytes and falls through to return null.
            if (directBuffer != null && fileChannel.read(directBuffer) > 0) {
                // The read left the position at the end of the data, and rewind sets it back to 0
                // before the buffer is passed on.
                directBuffer.rewind();
                // Width and height are passed as 0 here, unlike the other paths.
                ByteBuffer byteBuffer = native_sendData(0, directBuffer, 0, 0, ImageFormat.JPEG);
                if (byteBuffer != null) {
                    byteBuffer.order(ByteOrder.nativeOrder());
                    byteBuffer.position(0);
                    FaceInfo faceInfo = new FaceInfo(byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(),
                            byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt());
                    NativeUtil.releaseNativeHeap(byteBuffer);
                    return faceInfo;
                }
            }
        }
        return null;
    }

    public FaceInfo processStreamImage(Image image, ByteBuffer yuvBuffer) {
        throwIfProcessorIsClosed();
        // The image supplies only the dimensions; the pixel data comes from yuvBuffer, labelled
        // NV21.
        ByteBuffer byteBuffer = native_sendData(0, yuvBuffer, image.getWidth(), image.getHeight(),
                ImageFormat.NV21);
        if (byteBuffer != null) {
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.position(0);
            FaceInfo faceInfo = new FaceInfo(byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(),
                    byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt(), byteBuffer.getInt());
            NativeUtil.releaseNativeHeap(byteBuffer);
            return faceInfo;
        }
        return null;
    }

}
