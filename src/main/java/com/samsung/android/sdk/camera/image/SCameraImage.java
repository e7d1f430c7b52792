/*
 * Holds one native image, referenced by a long address from SCameraImageInterface, and caches its
 * width, height and format in fields. Constructors create the image blank, from a raw buffer, from
 * JPEG bytes, from a Bitmap, from a file, or by wrapping an existing address. Most public methods
 * first check that the native core is loaded, then treat mWidth == -1 as "no image". Exports to
 * Bitmap, JPEG bytes or files make temporary native images with nativeConvertImageFormat and
 * delete them afterwards; RGB24 always passes through YUYV first on those paths. The native image
 * is freed by release(), which resets every field to -1, or by finalize() while mWidth is still
 * set.
 */
package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;

/**
 * This is a class for image processing module
 *
 */

public class SCameraImage {

    public static final int FORMAT_RGB24 = 0;
    public static final int FORMAT_NV21 = 3;
    public static final int FORMAT_YUYV = 4;
    /**
     * FORMAT_DEFAULT is the format the single-argument file constructor decodes into.
     */
    public static final int FORMAT_DEFAULT = FORMAT_NV21;

    /**
     * RGBA32 is absent from SUPPORTED_FORMAT, so every constructor that calls isAvailableFormat
     * rejects it, yet the Bitmap constructor creates images in it and getBitmap converts into it.
     */
    private static final int FORMAT_RGBA32 = 2;

    public static final int PROCESSING_MODE_AP = 0;
    public static final int PROCESSING_MODE_CL_NEON = 1;

    /**
     * isAvailableFormat scans this array, so adding a value here makes the checking constructors
     * accept that format.
     */
    public static final int[] SUPPORTED_FORMAT = {FORMAT_RGB24, FORMAT_NV21, FORMAT_YUYV};

    public static final String TAG = "SEC_SDK/SCameraImage";

    /**
     * The -1 values mark "no image": mWidth is the guard most methods test, getBpp tests mFormat,
     * and release tests the address for both 0 and -1.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mFormat = -1;
    private long mNativeImageAddr = -1;

    /**
     * Reads the size and format back from the native image rather than storing the arguments.
     */
    public SCameraImage(int width, int height, int format) {
        SDKUtil.Log.v(TAG, "SCameraImage Null buffer");
        // Checked before any native call, because every SCameraImageInterface method needs the
        // loaded core.
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        if (!isAvailableFormat(format) || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("error while create SCameraImage width : " + width
                    + ", height : " + height + ", format : " + format);
        }

        mNativeImageAddr = SCameraImageInterface.nativeCreateSIImage(width, height, format);
        mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
        mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
        mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
    }

    /**
     * Wraps a caller-supplied raw pixel buffer whose length must exactly match width, height and
     * the format's bits per pixel.
     */
    public SCameraImage(int width, int height, int format, byte[] data) {
        SDKUtil.Log.v(TAG, "SCameraImage from YuvBuffer");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        if (data == null) {
            throw new IllegalArgumentException("data does not exist");
        }
        if (!isAvailableFormat(format) || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("error while create SCameraImage width : " + width
                    + ", height : " + height + ", format : " + format);
        }

        mNativeImageAddr =
                SCameraImageInterface.nativeCreateSIImagefromYuvBuffer(width, height, format, data);
        // These fields must be set before the size check, because getBpp throws "Null image."
        // while mFormat is -1.
        mWidth = width;
        mHeight = height;
        mFormat = format;
        // The size is checked only after the native image is created, so a mismatch calls
        // release() to free it before throwing. For example, if getBpp returns 12 for a 640x480
        // image, the buffer must be 12 * 307200 / 8 = 460800 bytes.
        if (getBpp() * (width * height) / 8 != data.length) {
            release();
            throw new IllegalArgumentException("yuvbuffer size is not fit for given format");
        }
    }

    /**
     * Decodes a JPEG byte array. An RGB24 request is decoded to YUYV first, then converted, and
     * the intermediate image is deleted.
     */
    public SCameraImage(int format, byte[] data) {
        SDKUtil.Log.v(TAG, "SCameraImage from JpegBuffer");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        if (data == null) {
            throw new IllegalArgumentException("data does not exist");
        }

        long temp = 0;
        if (!isAvailableFormat(format)) {
            throw new IllegalArgumentException("Format is not supported");
        } else {
            if (format == FORMAT_RGB24) {
                temp = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(FORMAT_YUYV, data);
                // A returned address of 0 or -1 means the native decode failed, so no image is
                // stored.
                if (temp == 0 || temp == -1) {
                    throw new IllegalArgumentException("file is invalid");
                }
                mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(temp, format);
                SCameraImageInterface.nativeDeleteSIImage(temp);
                temp = mNativeImageAddr;
            } else {
                mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(format, data);
                temp = mNativeImageAddr;
                if (temp == 0 || temp == -1) {
                    throw new IllegalArgumentException("Buffer is not Jpeg format");
                }
            }

            // temp and mNativeImageAddr hold the same address in both branches, so all three reads
            // query the final image.
            mWidth = SCameraImageInterface.nativeGetWidth(temp);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }
    }

    /**
     * Adopts an existing native address without the core check. Because release and finalize
     * delete it, this object takes ownership. An address of 0 gives a null image whose size fields
     * stay -1.
     */
    public SCameraImage(long nativeImageAddr) {
        SDKUtil.logImageUsage();
        SDKUtil.Log.v(TAG, "SCameraImage copied");
        mNativeImageAddr = nativeImageAddr;
        if (nativeImageAddr == 0) {
            mWidth = -1;
            mHeight = -1;
            mFormat = -1;
        } else {
            mWidth = SCameraImageInterface.nativeGetWidth(nativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }

    }

    /**
     * A failed Bitmap conversion does not throw. The fields stay -1, so later calls fail with
     * "Null image." or return -1.
     */
    public SCameraImage(Bitmap bitmap) {
        SDKUtil.Log.v(TAG, "SCameraImage from Bitmap");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        mNativeImageAddr =
                SCameraImageInterface.nativeCreateSIImagefromBitmap(bitmap, FORMAT_RGBA32);
        if (mNativeImageAddr == -1 || mNativeImageAddr == 0) {
            mWidth = -1;
            mHeight = -1;
            mFormat = -1;
        } else {
            mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }
    }

    /**
     * Decodes a file that must exist into FORMAT_DEFAULT, throwing if the native result is 0 or
     * -1.
     */
    public SCameraImage(String filepath) {
        SDKUtil.Log.v(TAG, "SCameraImage from filePath");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        if (filepath == null) {
            throw new IllegalArgumentException("filepath is null");
        }
        File file = new File(filepath);
        if (!file.exists()) {
            throw new IllegalArgumentException("file does not exist");
        } else {
            mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, FORMAT_DEFAULT);
            if (mNativeImageAddr == 0 || mNativeImageAddr == -1) {
                throw new IllegalArgumentException("file is invalid");
            } else {
                mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
                mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
                mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
            }
        }
    }

    /**
     * Same decode as the single-argument file constructor but in a chosen format, with RGB24 going
     * through YUYV as in the JPEG-buffer constructor.
     */
    public SCameraImage(String filepath, int format) {
        SDKUtil.Log.v(TAG, "SCameraImage from Filepath");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        SDKUtil.logImageUsage();
        if (filepath == null) {
            throw new IllegalArgumentException("filepath is null");
        }
        File file = new File(filepath);
        if (!file.exists()) {
            throw new IllegalArgumentException("file does not exist");
        } else {
            long temp = 0;
            if (!isAvailableFormat(format)) {
                throw new IllegalArgumentException("Format is not supported");
            } else {
                if (format == FORMAT_RGB24) {
                    temp = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, FORMAT_YUYV);
                    if (temp == 0 || temp == -1) {
                        throw new IllegalArgumentException("file is invalid");
                    }
                    // The YUYV intermediate is deleted right after conversion, so only the
                    // converted image is kept.
                    mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(temp, format);
                    SCameraImageInterface.nativeDeleteSIImage(temp);
                    temp = mNativeImageAddr;
                } else {
                    mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, format);
                    temp = mNativeImageAddr;
                    if (temp == 0 || temp == -1) {
                        throw new IllegalArgumentException("file is invalid");
                    }
                }
            }

            mWidth = SCameraImageInterface.nativeGetWidth(temp);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }
    }

    /**
     * Linear search over SUPPORTED_FORMAT, so RGBA32 and any other unlisted value return false.
     */
    public static boolean isAvailableFormat(int format) {
        for (int i = 0; i < SUPPORTED_FORMAT.length; i++) {
            if (SUPPORTED_FORMAT[i] == format) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the native image only while mWidth is set. release() sets it to -1, so an image
     * released earlier is not deleted a second time here.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (mWidth != -1) {
                SCameraImageInterface.nativeDeleteSIImage(mNativeImageAddr);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * RGBA32 images are read directly. RGB24 goes through YUYV and then RGBA32, and other formats
     * convert straight to RGBA32. The ARGB ints then fill an ARGB_8888 Bitmap of the cached size.
     */
    public Bitmap getBitmap() {
        SDKUtil.Log.v(TAG, "getBitmap");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        long temp = 0;
        long tempold = 0;
        int[] getdata = null;
        Bitmap out;

        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }

        if (mFormat == SCameraImage.FORMAT_RGBA32) {
            getdata = SCameraImageInterface.nativeGetArgb(mNativeImageAddr);
            out = Bitmap.createBitmap(getdata, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        } else {
            if (mFormat == SCameraImage.FORMAT_RGB24) {
                tempold = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr,
                                                                    FORMAT_YUYV);
                temp = SCameraImageInterface.nativeConvertImageFormat(tempold, FORMAT_RGBA32);
                // The YUYV intermediate is freed at once; the RGBA32 copy is freed after its
                // pixels are read.
                SCameraImageInterface.nativeDeleteSIImage(tempold);
                getdata = SCameraImageInterface.nativeGetArgb(temp);
                out = Bitmap.createBitmap(getdata, mWidth, mHeight, Bitmap.Config.ARGB_8888);

            } else {
                temp = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr,
                                                                FORMAT_RGBA32);
                getdata = SCameraImageInterface.nativeGetArgb(temp);
                out = Bitmap.createBitmap(getdata, mWidth, mHeight, Bitmap.Config.ARGB_8888);
            }

            // Reached only for non-RGBA32 sources, where temp is a converted copy and never the
            // owned image.
            SCameraImageInterface.nativeDeleteSIImage(temp);
        }
        return out;
    }

    /**
     * Downscales into a new Bitmap. Both sides must be at least 100 and no larger than the source:
     * for a 1920x1080 source, 640x360 passes, 50x50 fails as too small and 2000x1000 fails as too
     * big.
     */
    public Bitmap getBitmap(int width, int height) {
        SDKUtil.Log.v(TAG, "getBitmap witdh : " + width + " height " + height);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        long temp = 0;
        long resizedTemp = 0;
        long convTemp = 0;
        Bitmap out;
        int[] getdata = null;

        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }
        if (width < 100 || height < 100) {
            throw new IllegalArgumentException("Too small to resize.");
        }
        if (width > mWidth || height > mHeight) {
            throw new IllegalArgumentException("Too Big to resize.");
        }
        // The resize target is always NV21, so a source in any other format is converted to NV21
        // before nativeResize.
        resizedTemp = SCameraImageInterface.nativeCreateSIImage(width, height,
                FORMAT_NV21);

        // The Bitmap uses the size reported by the native target image, not the requested
        // arguments.
        int resizeWidth = SCameraImageInterface.nativeGetWidth(resizedTemp);
        int resizeHeight = SCameraImageInterface.nativeGetHeight(resizedTemp);

        temp = mNativeImageAddr;

        if (mFormat != FORMAT_NV21) {
            convTemp = SCameraImageInterface.nativeConvertImageFormat(temp, FORMAT_NV21);
            temp = convTemp;
        }

        SCameraImageInterface.nativeResize(temp, resizedTemp);

        // temp differs from the owned address only when a conversion copy was made, so only that
        // copy is deleted.
        if (temp != mNativeImageAddr) {
            SCameraImageInterface.nativeDeleteSIImage(convTemp);
        }

        // convert format to ARGB
        convTemp = SCameraImageInterface.nativeConvertImageFormat(resizedTemp, FORMAT_RGBA32);
        // The NV21 target is no longer needed once it has been converted to RGBA32.
        SCameraImageInterface.nativeDeleteSIImage(resizedTemp);

        getdata = SCameraImageInterface.nativeGetArgb(convTemp);
        out = Bitmap.createBitmap(getdata, resizeWidth, resizeHeight,
                Bitmap.Config.ARGB_8888);

        SCameraImageInterface.nativeDeleteSIImage(convTemp);
        return out;
    }

    /**
     * Returns the native bits-per-pixel of the current format. The constructors and setPixels use
     * it to check buffer lengths.
     */
    public int getBpp() {
        SDKUtil.Log.v(TAG, "getBpp");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        int out = 0;
        // Guarded by mFormat rather than mWidth; both are -1 after release or a failed Bitmap or
        // address constructor.
        if (mFormat != -1) {
            out = SCameraImageInterface.nativeGetBpp(mNativeImageAddr);
        } else {
            throw new IllegalArgumentException("Null image.");
        }
        return out;
    }

    /**
     * Returns -1 after release or after a constructor that left the image null.
     */
    public int getFormat() {
        SDKUtil.Log.v(TAG, "getFormat " + mFormat);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        return mFormat;
    }

    public int getHeight() {
        SDKUtil.Log.v(TAG, "getHeight " + mHeight);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        return mHeight;
    }

    public int getWidth() {
        SDKUtil.Log.v(TAG, "getWidth " + mWidth);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        return mWidth;
    }

    /**
     * Returns the raw address with no checks. This object still owns it, so deleting it elsewhere
     * would make release and finalize delete it again.
     */
    public long getImageAddr() {
        return mNativeImageAddr;
    }

    /**
     * RGB24 is encoded through a temporary YUYV copy, which is deleted after encoding; other
     * formats are encoded directly.
     */
    public byte[] getJpegStream() {
        SDKUtil.Log.v(TAG, "getJpegStream");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }

        byte[] out = null;
        long temp = 0;

        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }

        if (mFormat == SCameraImage.FORMAT_RGB24) {
            temp = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_YUYV);
            out = SCameraImageInterface.nativeGetJpeg(temp);
            SCameraImageInterface.nativeDeleteSIImage(temp);
        } else {
            out = SCameraImageInterface.nativeGetJpeg(mNativeImageAddr);
        }
        return out;
    }

    public int getPixel(int x, int y) {
        SDKUtil.Log.v(TAG, "getPixel " + x + " " + y);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }
        // Coordinates are zero-based and exclusive at the top: for a 640-wide image, x = 639 is
        // the last accepted column and x = 640 throws.
        if (x < 0 || x >= mWidth || y < 0 || y >= mHeight) {
            throw new IllegalArgumentException("wrong point");
        }
        return SCameraImageInterface.nativeGetPixel(mNativeImageAddr, x, y);
    }

    public byte[] getPixels() {
        SDKUtil.Log.v(TAG, "getPixels");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }

        // Returns the whole native pixel buffer in the image's own format; setPixels writes a
        // buffer of the same layout.
        return SCameraImageInterface.nativeReadData(mNativeImageAddr);
    }

    /**
     * Can be called more than once. Later calls skip the delete because the address is already -1,
     * and the reset fields make finalize skip its delete.
     */
    public void release() {
        SDKUtil.Log.v(TAG, "release");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        // Addresses of 0 or -1 never reached a live native image, so nothing is deleted for them.
        if (mNativeImageAddr != -1 && mNativeImageAddr != 0) {
            SCameraImageInterface.nativeDeleteSIImage(mNativeImageAddr);
            mNativeImageAddr = -1;
        }
        mWidth = -1;
        mHeight = -1;
        mFormat = -1;
    }

    public void saveAsJpeg(String pathname, int quality) {
        SDKUtil.Log.v(TAG, "saveAsJpeg");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        int result = 0;
        long temp = 0;

        // The quality check runs before the path and image checks, so a bad quality is reported
        // first even on a null image.
        Precondition.checkArgumentInRange(quality, 1, 100, "quality");

        if (pathname == null) {
            throw new IllegalArgumentException("pathname is null");
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Data is null");
        }

        if (mFormat == SCameraImage.FORMAT_RGB24) {
            // The temporary YUYV copy is deleted before the result is checked, so a failed save
            // still frees it.
            temp = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_YUYV);
            result = SCameraImageInterface.nativeSaveAsJpeg(temp, pathname, quality);
            SCameraImageInterface.nativeDeleteSIImage(temp);
            // A native result of -1 means the file could not be written.
            if (result == -1) {
                throw new IllegalArgumentException("Can not make file from given path");
            }
        } else {
            result = SCameraImageInterface.nativeSaveAsJpeg(mNativeImageAddr, pathname, quality);
            if (result == -1) {
                throw new IllegalArgumentException("Can not make file from given path");
            }
        }
    }

    /**
     * Writes the native pixel buffer to the path as it is; a -1 result is turned into an
     * exception.
     */
    public void saveAsRaw(String pathname) {
        SDKUtil.Log.v(TAG, "saveAsRaw");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        if (pathname == null) {
            throw new IllegalArgumentException("pathname is null");
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Data is null");
        }

        int result = SCameraImageInterface.nativeSaveAsRaw(mNativeImageAddr, pathname);

        if (result == -1) {
            throw new IllegalArgumentException("Can not make file from given path");
        }
    }

    /**
     * Only RGB24 images accept writes. The format check runs before the null-image check, so a
     * released image, whose mFormat is -1, fails with "Format is not supported".
     */
    public void setPixel(int x, int y, int value) {
        SDKUtil.Log.v(TAG, "setPixel " + x + " " + y);
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        if (mFormat != FORMAT_RGB24) {
            throw new IllegalArgumentException("Format is not supported");
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }

        if (x < 0 || x >= mWidth || y < 0 || y >= mHeight) {
            throw new IllegalArgumentException("wrong point");
        }

        SCameraImageInterface.nativeSetPixel(mNativeImageAddr, x, y, value);
    }

    /**
     * Replaces the whole pixel buffer. The length must be exactly width * height * bpp / 8: if
     * getBpp returns 24 for a 100x100 image, exactly 30000 bytes are accepted.
     */
    public void setPixels(byte[] data) {
        SDKUtil.Log.v(TAG, "setPixels");
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException("Camera SDK package is not initialized " +
                    "or Device does not support SCAMERA_IMAGE feature.");
        }
        if (mWidth == -1) {
            throw new IllegalArgumentException("Null image.");
        }
        if (data == null) {
            throw new IllegalArgumentException("null buffer");
        }
        // getBpp is called for both bounds, and each call makes a separate native query and log
        // entry.
        if (data.length < (mWidth * mHeight) * getBpp() / 8) {
            throw new IllegalArgumentException("too short buffer");
        }
        if (data.length > (mWidth * mHeight) * getBpp() / 8) {
            throw new IllegalArgumentException("too long buffer");
        }

        SCameraImageInterface.nativeWriteData(mNativeImageAddr, data);
    }
}
