package com.samsung.android.sdk.camera.image;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;

/**
 * SCameraImageMatrix contains a width x height float matrix backed by native memory,
 * used for example as a 3 x 3 transform matrix to warp camera data.
 *
 * @hide
 */
public class SCameraImageMatrix {
    private static final String NATIVE_NOT_FOUND = "Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.";

    /**
     * -1 means the matrix has no native data: either it was never sized or it was released.
     * Callers test getWidth() == -1 to detect this.
     */
    private int mWidth = -1, mHeight = -1;
    private long mMatrixAddr = -1;

    /**
     * Constructor
     * @param width width
     * @param height height
     */
    public SCameraImageMatrix(int width, int height) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Too small size. width : " + width + ", height : " + height);
        }

        // Allocates native memory that this object owns until release() is called.
        mMatrixAddr = SCameraImageInterface.nativeCreateSMMarixf(width, height);
        mWidth = width;
        mHeight = height;
    }

    /**
     * Constructor
     *
     * @param address the address of matrix data
     */
    public SCameraImageMatrix(long address) {
        // Wraps an existing native matrix address, but width and height stay -1, so getAt,
        // getValues, setAt and setValues throw and the core methods treat it as null.
        mMatrixAddr = address;
    }

    /**
     * Gets matrix address
     *
     * @return the matrix address
     */
    public long getAddress() {
        return mMatrixAddr;
    }

    /**
     * Gets value corresponding on the point position
     *
     * @param col column of position
     * @param row row of position
     * @return the value specified by the position
     */
    public float getAt(int col, int row) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Matrix does not intialized.");
        } else if (col < 0 || col >= mWidth || row < 0 || row >= mHeight) {
            throw new IllegalArgumentException("wrong point");
        }

        return SCameraImageInterface.nativeGetSMMatrixfAt(mMatrixAddr, col, row);
    }

    /**
     * Gets vertical size.
     *
     * @return Vertical size.
     */
    public int getHeight() {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        return mHeight;
    }

    /**
     * Gets values in matrix
     *
     * @return The whole values in the matrix
     */
    public float[] getValues() {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Matrix does not intialized.");
        }

        // The returned array has width * height entries, so a 3x3 matrix gives 9 values.
        return SCameraImageInterface.nativeGetSMMatrixf(mMatrixAddr);
    }

    /**
     * Gets horizontal size
     *
     * @return Horizontal size
     */
    public int getWidth() {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }
        return mWidth;
    }

    /**
     * Releases source data.
     * <br> The matrix cannot use after call this function.
     */
    public void release() {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        // The -1 guard makes a second release a no-op instead of freeing the same native memory
        // twice.
        if (mMatrixAddr != -1) {
            SCameraImageInterface.nativeDeleteSMMatrixf(mMatrixAddr);
            mMatrixAddr = -1;
        }

        // Resetting the size marks the object as unusable, so later accessors throw instead of
        // reaching freed memory.
        mWidth = mHeight = -1;
        mMatrixAddr = -1;
    }

    /**
     * Sets matrix value corresponding on the position
     *
     * @param col column of position
     * @param row row of position
     * @param value the new value of the position
     */
    public void setAt(int col, int row, float value) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Matrix does not intialized.");
        } else if (col < 0 || col >= mWidth || row < 0 || row >= mHeight) {
            throw new IllegalArgumentException("wrong point");
        }

        SCameraImageInterface.nativeSetSMMatrixfAt(mMatrixAddr, col, row, value);
    }

    /**
     * Sets values in matrix
     *
     * @param data the data source of new values
     */
    public void setValues(float[] data) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (mWidth == -1) {
            throw new IllegalArgumentException("Matrix does not intialized.");
        } else if (data == null) {
            throw new IllegalArgumentException("data is null");
        } else if (data.length != mWidth * mHeight) {
            throw new IllegalArgumentException("wrong buffer size");
        }

        SCameraImageInterface.nativeSetSMMatrixf(mMatrixAddr, data);
    }
}
