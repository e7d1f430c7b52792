package com.samsung.android.sdk.camera.image;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.internal.SDKUtil;

/**
 * The SDK class for image processing core
 *
 * @hide
 */
public class SCameraImageCore {
    /**
     * Used as the log tag, for example when a format conversion is skipped because the source
     * already has the requested format.
     */
    public static final String TAG = "SEC_SDK/" + SCameraImageCore.class.getSimpleName();

    /**
     * Shared message for every method that finds the native core library not loaded; each entry
     * point checks this before touching native memory.
     */
    private static final String NATIVE_NOT_FOUND = "Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.";

    /**
     * Constructor is not available; the processing methods are static.
     */
    private SCameraImageCore() {
    }

    /**
     * Calculates affine transform matrix for rotation.
     *
     * @param matrix a destination 3x3 affine transform matrix
     * @param degrees rotation angle in degrees
     * @param pivotX x-axis pivot point
     * @param pivotY y-axis pivot point
     */
    public static void calculateAffineRotation(SCameraImageMatrix matrix, float degrees, float pivotX, float pivotY) {
        // Checked before the matrix is read, because getWidth, getValues and setValues throw the
        // same exception when the core is not loaded.
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        // A width of -1 marks a matrix that was released or built from a raw address, so it is
        // rejected here the same way as null.
        if (matrix == null || matrix.getWidth() == -1) {
            throw new IllegalArgumentException("Input matrix is null");
        } else if (matrix.getHeight() != 3 || matrix.getWidth() != 3) {
            throw new IllegalArgumentException("Illegal dimension of transform matrix. must be 3*3.");
        }

        // The values go through android.graphics.Matrix, whose setValues and getValues use a
        // 9-element row-major array, which is why only 3x3 matrices are accepted.
        float[] values = matrix.getValues();
        android.graphics.Matrix filter = new android.graphics.Matrix();
        filter.setValues(values);

        // postRotate multiplies the rotation on the left (M = R * M), so it is applied after any
        // transform already stored in the matrix.
        filter.postRotate(degrees, pivotX, pivotY);

        // The same array is reused for the result, then written back to native memory; setValues
        // requires exactly width * height = 9 entries.
        filter.getValues(values);
        matrix.setValues(values);
    }

    /**
     * Calculates affine transform matrix for scale.
     * <br> Note that the calculation is a procedure concatenating the transform operation to the matrix.
     * If Matrix M calculates previous operations, after calculation M is M = S * M, S is scale transform matrix.
     * <br> <br>A scale matrix is as follows,
     * <br> | sx 0 0 |
     * <br> | 0 sy 0 |
     * <br> | 0 0 1 |
     *
     * @param matrix a destination 3x3 affine transform matrix
     * @param sx x-axis scale ratio (e.g. 0.5 is half x-axis, 2.0 is double x-axis)
     * @param sy y-axis scale ratio (e.g. 0.5 is half y-axis, 2.0 is double y-axis)
     */
    public static void calculateAffineScale(SCameraImageMatrix matrix, float sx, float sy) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (matrix == null || matrix.getWidth() == -1) {
            throw new IllegalArgumentException("Input matrix is null");
        } else if (matrix.getHeight() != 3 || matrix.getWidth() != 3) {
            throw new IllegalArgumentException("Illegal dimension of transform matrix. must be 3*3.");
        }

        float[] values = matrix.getValues();
        android.graphics.Matrix filter = new android.graphics.Matrix();
        filter.setValues(values);

        // postScale concatenates on the left, M = S * M; scaling (0, 0) with sx = 2 and sy = 0.5
        // turns a point (10, 10) into (20, 5).
        filter.postScale(sx, sy);

        filter.getValues(values);
        matrix.setValues(values);

    }

    /**
     * Calculates affine transform matrix for skew.
     * <br> Note that the calculation is a procedure concatenating the transform operation to the matrix.
     *  If Matrix M calculates previous operations, after calculation M is M = K * M, K is skew transform matrix.
     * <br> <br> A skew matrix is as follows,
     * <br> | 1 kx 0 |
     * <br> | ky 1 0 |
     * <br> | 0 0 1 |
     *
     * @param matrix a destination 3x3 affine transform matrix
     * @param kx the skew tangent value for the x-axis
     * @param ky the skew tangent value for the y-axis
     */
    public static void calculateAffineSkew(SCameraImageMatrix matrix, float kx, float ky) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (matrix == null || matrix.getWidth() == -1) {
            throw new IllegalArgumentException("Input matrix is null");
        } else if (matrix.getHeight() != 3 || matrix.getWidth() != 3) {
            throw new IllegalArgumentException("Illegal dimension of transform matrix. must be 3*3.");
        }

        float[] values = matrix.getValues();
        android.graphics.Matrix filter = new android.graphics.Matrix();
        filter.setValues(values);

        // postSkew concatenates on the left, M = K * M; with kx = 0.5 the point (0, 10) moves to
        // (5, 10).
        filter.postSkew(kx, ky);

        filter.getValues(values);
        matrix.setValues(values);
    }

    /**
     * Calculates affine transform matrix for translation.
     * <br> Note that the calculation is a procedure concatenating the transform operation to the matrix.
     *  If Matrix M calculates previous operations, after calculation M is M = T * M, T is translate transform matrix.
     * <br> A translate matrix is as follows,
     * <br> | 1, 0, tx|
     * <br> | 0, 1, ty|
     * <br> | 0, 0,  1|
     *
     * @param matrix a destination 3x3 affine transform matrix
     * @param dx x-axis translation value
     * @param dy y-axis translation value
     */
    public static void calculateAffineTranslation(SCameraImageMatrix matrix, float dx, float dy) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (matrix == null || matrix.getWidth() == -1) {
            throw new IllegalArgumentException("Input matrix is null");
        } else if (matrix.getHeight() != 3 || matrix.getWidth() != 3) {
            throw new IllegalArgumentException("Illegal dimension of transform matrix. must be 3*3.");
        }

        float[] values = matrix.getValues();
        android.graphics.Matrix filter = new android.graphics.Matrix();
        filter.setValues(values);

        // postTranslate concatenates on the left, M = T * M, so the shift happens after the
        // earlier transforms; (dx, dy) = (3, 4) sends the origin to (3, 4).
        filter.postTranslate(dx, dy);

        filter.getValues(values);
        matrix.setValues(values);
    }

    /**
     * Converts image format.
     *
     * @param data the source image
     * @param destinationFormat the format to convert
     * @return a newly created converted format SCameraImage instance.
     */
    public static SCameraImage convertImageFormat(SCameraImage data, int destinationFormat) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        }

        if (!SCameraImage.isAvailableFormat(destinationFormat)) {
            throw new IllegalArgumentException("Unsupported format");
        }

        // When no conversion is needed, a new image is still built from the source pixels, so the
        // caller always gets an instance it can release independently.
        if (data.getFormat() == destinationFormat) {
            SDKUtil.Log.e(TAG, "No need to convert.");
            return new SCameraImage(data.getWidth(), data.getHeight(), data.getFormat(), data.getPixels());
        } else {
            // The native call returns the address of a new image, and the returned SCameraImage
            // wraps that address.
            return new SCameraImage(SCameraImageInterface.nativeConvertImageFormat(data.getImageAddr(), destinationFormat));
        }
    }

    /**
     * Enhances input image's contrast.
     * <br> Enhances contrast information increasing image contrast and reducing noise.
     *
     * @param data the source image
     * @param threshold filtering value (from 0 to 255) suppressing noise
     * @param variance a noise variance estimation. Range: 0.0 to 1.0
     * @return a newly created contrast enhanced image
     */
    public static SCameraImage enhanceContrast(SCameraImage data, int threshold, float variance) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        }

        // Both limits are inclusive: threshold runs from 0 to 255 and variance from 0.0 to 1.0;
        // NaN variance passes because comparisons with NaN are false.
        if (threshold < 0 || threshold > 255 || variance < 0.0f || variance > 1.0f) {
            throw new IllegalArgumentException("Does not support parameter");
        }

        SCameraImage converted = data;

        // The native filters are given format 3 input; other formats go through a temporary
        // converted copy first.
        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        }

        SCameraImage modified = new SCameraImage(SCameraImageInterface.nativeEnhanceContrast(converted.getImageAddr(), threshold, variance));

        // Only a temporary copy made here is released; when no conversion happened, converted is
        // the caller's image and must stay alive.
        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }

        return modified;
    }

    /**
     * Equalizes histogram for histogram based contrast adjustment.
     * <br> Increase image contrast using histogram equalization algorithm.
     *
     * @param data the source image
     * @return a newly created histogram equalized image
     */
    public static SCameraImage equalizeHistogram(SCameraImage data) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        }

        SCameraImage converted = data;

        // Same conversion rule as enhanceContrast: the native call gets a format 3 image.
        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        }
        SCameraImage modified = new SCameraImage(SCameraImageInterface.nativeEqualizeHistogram(converted.getImageAddr()));

        // The temporary copy is released only after the native call has produced the new image.
        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }

        return modified;
    }

    /**
     * Performs 2d-filtering through spatial domain.
     *
     * @param data the source image
     * @param filter the spatial filter matrix (e.g. 3 x 3 identity matrix is [0,0,0,0,1,0,0,0,0])
     * @return a newly created SCameraImage
     */
    public static SCameraImage filterSpatial(SCameraImage data, SCameraImageMatrix filter) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        // The filter matrix is passed by native address, and its dimensions are not checked here.
        if (data == null || filter == null || data.getWidth() == -1 || filter.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        }

        SCameraImage converted = data;

        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        }

        // converted holds a reference that may be temporary, so the native result must be created
        // before it is released below.
        SCameraImage modified = new SCameraImage(SCameraImageInterface.nativeFilterSpatial(converted.getImageAddr(), filter.getAddress()));

        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }

        return modified;
    }

    /**
     * Returns identity matrix.
     *
     * @return 3 X 3 identity matrix
     */
    public static SCameraImageMatrix getDefaultAffineMatrix() {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        // A new android.graphics.Matrix is the identity, so values becomes [1,0,0, 0,1,0, 0,0,1].
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        float[] values = new float[9];
        matrix.getValues(values);

        SCameraImageMatrix cmatrix = new SCameraImageMatrix(3, 3);
        cmatrix.setValues(values);

        return cmatrix;
    }

    /**
     * Applies affine transformation to data.
     *
     * @param data the source image
     * @param affineMatrix 3x3 affine transformation matrix
     * @return a new transformed SCameraImage instance
     */
    public static SCameraImage warpAffine(SCameraImage data, SCameraImageMatrix affineMatrix) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        SCameraImage modified, converted;
        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        } else if (affineMatrix == null || affineMatrix.getWidth() == -1) {
            throw new IllegalArgumentException("Input matrix is null");
        } else if (affineMatrix.getWidth() != 3 || affineMatrix.getHeight() != 3) {
            throw new IllegalArgumentException("Illegal dimension of transform matrix. must be 3*3.");
        }

        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        } else {
            converted = data;
        }

        modified = new SCameraImage(SCameraImageInterface.nativeWarpAffine(converted.getImageAddr(), affineMatrix.getAddress()));

        // Image addresses are compared so that the caller's own image is never released.
        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }
        return modified;
    }

    /**
     * Process Median Filter.
     *
     * @param data the source image
     * @param kernelSize the size of filter
     * @return a newly created median filtered image
     */
    public static SCameraImage processMedian(SCameraImage data, int kernelSize) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        } else if (kernelSize < 1) {
            throw new IllegalArgumentException("Does not support size" + kernelSize);
        }

        SCameraImage converted = data;

        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        }
        SCameraImage modified = new SCameraImage(SCameraImageInterface.nativeProcessMedian(converted.getImageAddr(), kernelSize));

        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }

        return modified;
    }

    /**
     * Process Sobel Edge detection.
     *
     * @param data the source image
     * @param thresholdMin the minimum threshold
     * @return a newly created edge detected image
     */
    public static SCameraImage processSobel(SCameraImage data, int thresholdMin) {
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }

        if (data == null || data.getWidth() == -1) {
            throw new IllegalArgumentException("Input data is null");
        } else if (thresholdMin < 0) {
            throw new IllegalArgumentException("Does not support threshold " + thresholdMin);
        }

        SCameraImage converted = data;

        if (data.getFormat() != 3) {
            converted = convertImageFormat(data, 3);
        }

        SCameraImage modified = new SCameraImage(SCameraImageInterface.nativeProcessSobel(converted.getImageAddr(), thresholdMin));

        if (converted.getImageAddr() != data.getImageAddr()) {
            converted.release();
        }

        return modified;
    }

    /**
     * Sets data division flag.
     *
     * @param flag the data type
     * @hide
     */
    public void setDataDivisionFlag(int flag) {
        // This is an instance method, but the constructor is private, so it can only be called
        // from within this class.
        if (!NativeProcessor.checkCoreBaseLoaded()) {
            throw new UnsupportedOperationException(NATIVE_NOT_FOUND);
        }
        SCameraImageInterface.nativeSetDataDivisionFlag(flag);
    }

}
