/*
 * Wraps a platform CameraCharacteristics and reads its values through its own Key type. Each Key
 * holds a platform key, obtained in one of three ways: by reusing a CameraCharacteristics
 * constant, by building one from a name plus a type (a Class or a TypeReferenceForSDK) through
 * SDKUtil, or by acquiring one by a stable name through SDKUtil. Both get and getProtected unwrap
 * the Key and read the wrapped CameraCharacteristics; get rejects a Key whose platform key is
 * null, while getProtected returns null for it. The request, result and characteristics key lists
 * are built on their first call through SCameraMetadata.getKeysStatic, cached in fields and
 * returned as unmodifiable lists. The constructor hands the same CameraCharacteristics to the
 * superclass and also keeps it in mProperties.
 */
package com.samsung.android.sdk.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.PublicKey;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.internal.SamsungVendorKey;
import com.samsung.android.sdk.camera.internal.SyntheticKey;

import java.util.Collections;
import java.util.List;

/**
 * The properties describing a {@link SCameraDevice}.
 * <p>
 * This class wraps {@link android.hardware.camera2.CameraCharacteristics} and adds more constants used with the Camera.
 * </p>
 * <p>
 * Values are read with {@link #get} and the corresponding {@link SCameraCharacteristics.Key}.
 * </p>
 */
public final class SCameraCharacteristics extends SCameraMetadata<SCameraCharacteristics.Key<?>> {

    /**
     * Key is used to do camera characteristics field lookups with {@link SCameraCharacteristics#get}.
     * <p>
     * It wraps a {@link android.hardware.camera2.CameraCharacteristics.Key}.
     * </p>
     *
     * @param <T> the type of the field value
     */
    public static final class Key<T> {
        /**
         * Name used for hashCode, toString and getName, and for equality whenever the platform key
         * is null.
         */
        private final String mName;
        /**
         * Platform key that get and getProtected pass to CameraCharacteristics.get; the code
         * treats null here as a key it cannot read.
         */
        public final CameraCharacteristics.Key<T> mKey;

        /**
         * Copies the name from the platform key, so hashCode and toString match the wrapped
         * constant's name.
         */
        private Key(CameraCharacteristics.Key<T> key) {
            mName = key.getName();
            mKey = key;
        }

        /**
         * Takes a type reference so a generic value type such as Range<Integer>, which a plain
         * Class token cannot express, still yields a typed platform key.
         */
        private Key(String name, TypeReferenceForSDK<T> typeReference) {
            mName = name;
            mKey = SDKUtil.createCameraCharacteristicsKey(name, typeReference);
        }

        /**
         * For non-generic value types: the Class is wrapped in a specialized type reference, then
         * handled like the type-reference constructor.
         */
        private Key(String name, Class<T> type) {
            mName = name;
            mKey = SDKUtil.createCameraCharacteristicsKey(name, TypeReferenceForSDK.createSpecializedTypeReference(type));
        }

        /**
         * mName comes from the first argument, while the platform key is looked up by stableName,
         * so the two strings can differ; whatever SDKUtil returns is stored as mKey unchanged.
         */
        private Key(String name, String stableName) {
            mName = name;
            mKey = SDKUtil.acquireCameraCharacteristicsKey(stableName);
        }

        @Override
        public final boolean equals(Object o) {
            // With no platform key, equality falls back to comparing the two name fields with ==,
            // that is, by String reference rather than by content.
            if (mKey == null) {
                return (o instanceof Key) && ((Key)o).mName == mName;
            } else {
                // With a platform key, the other Key must also hold a non-null platform key that
                // equals this one; the names are not compared in this branch.
                return (o instanceof Key) && ((Key)o).mKey != null && ((Key)o).mKey.equals(mKey);
            }
        }

        public String getName() {
            return mName;
        }

        @Override
        public final int hashCode() {
            // Hashes only the name, so two Keys wrapping equal platform keys hash alike as long as
            // their names match, as they do for keys built from a platform constant.
            return mName.hashCode();
        }

        @Override
        public String toString() {
            // For example, LENS_POSE_ROTATION prints as
            // SCameraCharacteristics.Key(android.lens.poseRotation).
            return String.format("SCameraCharacteristics.Key(%s)", mName);
        }
    }

    /**
     * Shared by the request and result key getters. It checks the metadata class, then asks
     * getKeysStatic for that class's keys filtered by availKeys, passing a null instance so that
     * only the class is consulted.
     */
    private <TKey> List<TKey> getAvailableKeyList(Class<?> metadataClass,
            Class<TKey> keyClass, List<?> availKeys) {

        // Throws AssertionError when given SCameraMetadata itself or a class outside its
        // hierarchy, so only concrete metadata classes such as SCaptureRequest or SCaptureResult
        // get through.
        if (metadataClass.equals(SCameraMetadata.class)) {
            throw new AssertionError(
                    "metadataClass must be a strict subclass of SCameraMetadata");
        } else if (!SCameraMetadata.class.isAssignableFrom(metadataClass)) {
            throw new AssertionError(
                    "metadataClass must be a subclass of "
                    + "SCameraMetadata");
        }

        // The unmodifiable wrapper keeps callers from changing the list that the getters cache and
        // return on every later call.
        return Collections.unmodifiableList(
                SCameraMetadata.getKeysStatic(metadataClass, keyClass, /*instance*/null, availKeys));
    }

    /**
     * Get a camera characteristics field value.
     *
     * @param key The characteristics field to read.
     *
     * @return The value of that key, or {@code null} if the key is not set.
     *
     * @throws IllegalArgumentException if the key was not valid
     */
    public <T> T get(Key<T> key) {
        // Must run before the mKey read below, which would otherwise fail with a
        // NullPointerException on a null key.
        Precondition.checkNotNull(key, "key must not be null");

        // Check that key is readable, as well as delegate.
        if (key.mKey == null) {
            // A Key whose platform key is null is reported as an invalid argument here, whereas
            // getProtected quietly returns null for the same Key.
            throw new IllegalArgumentException("Invalid key");
        }

        // The platform CameraCharacteristics.get returns null when this camera does not report the
        // field, which gives the null result documented above.
        return mProperties.get(key.mKey);
    }

    /**
     * Same object the constructor passes to the superclass; get, getProtected and all three
     * key-list getters read from it.
     */
    public final CameraCharacteristics mProperties;

    /** Keys **/

    @PublicKey
    public static final Key<int[]> COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES = new Key<int[]>(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);

    /**
     * Most keys below wrap a CameraCharacteristics constant, so their names and value types are
     * those of the platform key.
     */
    @PublicKey
    public static final Key<int[]> CONTROL_AE_AVAILABLE_ANTIBANDING_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);

    @PublicKey
    public static final Key<int[]> CONTROL_AE_AVAILABLE_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);

    @PublicKey
    public static final Key<Range<Integer>[]> CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = new Key<Range<Integer>[]>(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

    @PublicKey
    public static final Key<Range<Integer>> CONTROL_AE_COMPENSATION_RANGE = new Key<Range<Integer>>(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

    @PublicKey
    public static final Key<Rational> CONTROL_AE_COMPENSATION_STEP = new Key<Rational>(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

    @PublicKey
    public static final Key<int[]> CONTROL_AF_AVAILABLE_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_EFFECTS = new Key<int[]>(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);

    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_SCENE_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);

    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);

    @PublicKey
    public static final Key<int[]> CONTROL_AWB_AVAILABLE_MODES = new Key<int[]>(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);

    /**
     * Like the other platform-backed keys, this one is built from its CameraCharacteristics
     * constant; the extra SyntheticKey annotation does not change how it is constructed.
     */
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AE = new Key<Integer>(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AWB = new Key<Integer>(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AF = new Key<Integer>(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);

    /**
     * Built from a name and a stable name, so the platform key is acquired at runtime through
     * SDKUtil rather than taken from a CameraCharacteristics constant.
     */
    @PublicKey
    public static final Key<Boolean> CONTROL_AE_LOCK_AVAILABLE = new Key<Boolean>("android.control.aeLockAvailable", "CONTROL_AE_LOCK_AVAILABLE");

    @PublicKey
    public static final Key<Boolean> CONTROL_AWB_LOCK_AVAILABLE = new Key<Boolean>("android.control.awbLockAvailable", "CONTROL_AWB_LOCK_AVAILABLE");

    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_MODES = new Key<int[]>("android.control.availableModes", "CONTROL_AVAILABLE_MODES");

    @PublicKey
    public static final Key<int[]> EDGE_AVAILABLE_EDGE_MODES = new Key<int[]>(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);

    @PublicKey
    public static final Key<Boolean> FLASH_INFO_AVAILABLE = new Key<Boolean>(CameraCharacteristics.FLASH_INFO_AVAILABLE);

    @PublicKey
    public static final Key<int[]> HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES = new Key<int[]>(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);

    @PublicKey
    public static final Key<Size[]> JPEG_AVAILABLE_THUMBNAIL_SIZES = new Key<Size[]>(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);

    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_APERTURES = new Key<float[]>(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);

    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_FILTER_DENSITIES = new Key<float[]>(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);

    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_FOCAL_LENGTHS = new Key<float[]>(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

    @PublicKey
    public static final Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION = new Key<int[]>(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);

    @PublicKey
    public static final Key<Float> LENS_INFO_HYPERFOCAL_DISTANCE = new Key<Float>(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);

    @PublicKey
    public static final Key<Float> LENS_INFO_MINIMUM_FOCUS_DISTANCE = new Key<Float>(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

    @PublicKey
    public static final Key<Integer> LENS_INFO_FOCUS_DISTANCE_CALIBRATION = new Key<Integer>(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);

    @PublicKey
    public static final Key<Integer> LENS_FACING = new Key<Integer>(CameraCharacteristics.LENS_FACING);

    @PublicKey
    public static final Key<float[]> LENS_POSE_ROTATION = new Key<float[]>("android.lens.poseRotation", "LENS_POSE_ROTATION");

    @PublicKey
    public static final Key<float[]> LENS_POSE_TRANSLATION = new Key<float[]>("android.lens.poseTranslation", "LENS_POSE_TRANSLATION");

    /**
     * Unlike the neighbouring lens keys, this one builds its platform key from the name and
     * float[].class instead of acquiring it by a stable name.
     */
    @PublicKey
    public static final Key<float[]> LENS_INTRINSIC_CALIBRATION = new Key<float[]>("android.lens.intrinsicCalibration", float[].class);

    @PublicKey
    public static final Key<float[]> LENS_RADIAL_DISTORTION = new Key<float[]>("android.lens.radialDistortion", "LENS_RADIAL_DISTORTION");

    @PublicKey
    public static final Key<int[]> NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES = new Key<int[]>(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_RAW = new Key<Integer>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC = new Key<Integer>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC_STALLING = new Key<Integer>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);

    @PublicKey
    public static final Key<Integer> REQUEST_MAX_NUM_INPUT_STREAMS = new Key<Integer>("android.request.maxNumInputStreams", "REQUEST_MAX_NUM_INPUT_STREAMS");

    @PublicKey
    public static final Key<Byte> REQUEST_PIPELINE_MAX_DEPTH = new Key<Byte>(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);

    @PublicKey
    public static final Key<Integer> REQUEST_PARTIAL_RESULT_COUNT = new Key<Integer>(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);

    @PublicKey
    public static final Key<int[]> REQUEST_AVAILABLE_CAPABILITIES = new Key<int[]>(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);

    @PublicKey
    public static final Key<Float> SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = new Key<Float>(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

    /**
     * The value is the platform StreamConfigurationMap object, which get returns as it comes from
     * the wrapped characteristics.
     */
    @PublicKey
    @SyntheticKey
    public static final Key<StreamConfigurationMap> SCALER_STREAM_CONFIGURATION_MAP = new Key<StreamConfigurationMap>(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

    @PublicKey
    public static final Key<Integer> SCALER_CROPPING_TYPE = new Key<Integer>(CameraCharacteristics.SCALER_CROPPING_TYPE);

    @PublicKey
    public static final Key<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = new Key<Rect>(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

    @PublicKey
    public static final Key<Range<Integer>> SENSOR_INFO_SENSITIVITY_RANGE = new Key<Range<Integer>>(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);

    @PublicKey
    public static final Key<Integer> SENSOR_INFO_COLOR_FILTER_ARRANGEMENT = new Key<Integer>(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);

    @PublicKey
    public static final Key<Range<Long>> SENSOR_INFO_EXPOSURE_TIME_RANGE = new Key<Range<Long>>(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);

    @PublicKey
    public static final Key<Long> SENSOR_INFO_MAX_FRAME_DURATION = new Key<Long>(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);

    @PublicKey
    public static final Key<SizeF> SENSOR_INFO_PHYSICAL_SIZE = new Key<SizeF>(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);

    @PublicKey
    public static final Key<Size> SENSOR_INFO_PIXEL_ARRAY_SIZE = new Key<Size>(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);

    @PublicKey
    public static final Key<Integer> SENSOR_INFO_WHITE_LEVEL = new Key<Integer>(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);

    @PublicKey
    public static final Key<Integer> SENSOR_INFO_TIMESTAMP_SOURCE = new Key<Integer>(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);

    @PublicKey
    public static final Key<Boolean> SENSOR_INFO_LENS_SHADING_APPLIED = new Key<Boolean>("android.sensor.info.lensShadingApplied", "SENSOR_INFO_LENS_SHADING_APPLIED");

    @PublicKey
    public static final Key<Rect> SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE = new Key<Rect>("android.sensor.info.preCorrectionActiveArraySize", "SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE");

    @PublicKey
    public static final Key<Integer> SENSOR_REFERENCE_ILLUMINANT1 = new Key<Integer>(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);

    @PublicKey
    public static final Key<Byte> SENSOR_REFERENCE_ILLUMINANT2 = new Key<Byte>(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM1 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM2 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_COLOR_TRANSFORM1 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_COLOR_TRANSFORM2 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_FORWARD_MATRIX1 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_FORWARD_MATRIX1);

    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_FORWARD_MATRIX2 = new Key<ColorSpaceTransform>(CameraCharacteristics.SENSOR_FORWARD_MATRIX2);

    @PublicKey
    public static final Key<BlackLevelPattern> SENSOR_BLACK_LEVEL_PATTERN = new Key<BlackLevelPattern>(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);

    @PublicKey
    public static final Key<Integer> SENSOR_MAX_ANALOG_SENSITIVITY = new Key<Integer>(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);

    @PublicKey
    public static final Key<Integer> SENSOR_ORIENTATION = new Key<Integer>(CameraCharacteristics.SENSOR_ORIENTATION);

    @PublicKey
    public static final Key<int[]> SENSOR_AVAILABLE_TEST_PATTERN_MODES = new Key<int[]>(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);

    @PublicKey
    public static final Key<int[]> SHADING_AVAILABLE_MODES = new Key<int[]>("android.shading.availableModes", "SHADING_AVAILABLE_MODES");

    @PublicKey
    public static final Key<int[]> STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES = new Key<int[]>(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);

    @PublicKey
    public static final Key<Integer> STATISTICS_INFO_MAX_FACE_COUNT = new Key<Integer>(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);

    @PublicKey
    public static final Key<boolean[]> STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES = new Key<boolean[]>(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);

    @PublicKey
    public static final Key<int[]> STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES = new Key<int[]>("android.statistics.info.availableLensShadingMapModes", "STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES");

    @PublicKey
    public static final Key<Integer> TONEMAP_MAX_CURVE_POINTS = new Key<Integer>(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);

    @PublicKey
    public static final Key<int[]> TONEMAP_AVAILABLE_TONE_MAP_MODES = new Key<int[]>(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);

    @PublicKey
    public static final Key<Integer> INFO_SUPPORTED_HARDWARE_LEVEL = new Key<Integer>(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

    @PublicKey
    public static final Key<Integer> SYNC_MAX_LATENCY = new Key<Integer>(CameraCharacteristics.SYNC_MAX_LATENCY);

    @PublicKey
    public static final Key<Integer> REPROCESS_MAX_CAPTURE_STALL = new Key<Integer>("android.reprocess.maxCaptureStall", "REPROCESS_MAX_CAPTURE_STALL");

    @PublicKey
    public static final Key<Boolean> DEPTH_DEPTH_IS_EXCLUSIVE = new Key<Boolean>("android.depth.depthIsExclusive", "DEPTH_DEPTH_IS_EXCLUSIVE");

    /**
     * Keys from here on have names outside the android namespace and are built from a name and a
     * type. The anonymous TypeReferenceForSDK subclass keeps the full Range<Integer> type
     * argument.
     */
    @SamsungVendorKey
    @PublicKey
    public static final Key<Range<Integer>> LIVE_HDR_INFO_LEVEL_RANGE = new Key<Range<Integer>>("samsung.android.control.liveHdrLevelRange", new TypeReferenceForSDK<Range<Integer>>() {});

    @SamsungVendorKey
    @PublicKey
    public static final Key<int[]> METERING_AVAILABLE_MODES = new Key<int[]>("samsung.android.control.meteringAvailableMode", int[].class);

    /**
     * boolean.class is a Class<Boolean>, so the primitive class token fits the Key<Boolean>
     * constructor taking Class<T>.
     */
    @SamsungVendorKey
    @PublicKey
    public static final Key<Boolean> PHASE_AF_INFO_AVAILABLE = new Key<Boolean>("samsung.android.control.pafAvailableMode", boolean.class);

    @SamsungVendorKey
    @PublicKey
    public static final Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODE = new Key<int[]>("samsung.android.lens.info.availableOpticalStabilizationOperationMode", int[].class);

    /**
     * The superclass and mProperties receive the same object, so both read identical values.
     */
    public SCameraCharacteristics(CameraCharacteristics properties) {
        super(properties);
        mProperties = properties;
    }

    /**
     * Returns the list of keys supported by this {@link SCameraCharacteristics} for querying
     * with a {@link android.hardware.camera2.CaptureRequest}.
     *
     * @return List of keys supported by this CameraCharacteristics for use with
     *         CaptureRequests.
     */
    public List<SCaptureRequest.Key<?>> getAvailableCaptureRequestKeys() {
        // Builds the list on the first call only; every later call returns the cached list without
        // consulting the platform again.
        if (mAvailableRequestKeys == null) {
            // The cast goes through Object because SCaptureRequest.Key.class has the raw type
            // Class<SCaptureRequest.Key>, which cannot be cast directly to the
            // wildcard-parameterized Class.
            mAvailableRequestKeys = getAvailableKeyList(
                    SCaptureRequest.class, (Class<SCaptureRequest.Key<?>>) (Object) SCaptureRequest.Key.class,
                    mProperties.getAvailableCaptureRequestKeys());
        }

        return mAvailableRequestKeys;
    }

    /**
     * Returns the list of keys supported by this {@link SCameraCharacteristics} by querying
     * with a {@link android.hardware.camera2.CaptureResult}.
     *
     * @return List of keys supported by this CameraCharacteristics for use with
     *         CaptureResults.
     */
    public List<SCaptureResult.Key<?>> getAvailableCaptureResultKeys() {
        if (mAvailableResultKeys == null) {
            // Same lazy pattern as the request keys, filtered this time by the platform's
            // available result keys.
            mAvailableResultKeys = getAvailableKeyList(
                    SCaptureResult.class, (Class<SCaptureResult.Key<?>>) (Object) SCaptureResult.Key.class,
                    mProperties.getAvailableCaptureResultKeys());
        }

        return mAvailableResultKeys;
    }

    /**
     * Null until getAvailableCaptureRequestKeys first runs.
     */
    private List<SCaptureRequest.Key<?>> mAvailableRequestKeys;
    /**
     * Null until getAvailableCaptureResultKeys first runs.
     */
    private List<SCaptureResult.Key<?>> mAvailableResultKeys;
    /**
     * Null until getKeys first runs.
     */
    private List<Key<?>> mKeys;

    @Override
    public Class<Key<?>> getKeyClass() {
        // Same raw-to-parameterized cast through Object as in the key-list getters; getKeys passes
        // this token to getKeysStatic.
        return (Class<Key<?>>)(Object) Key.class;
    }

    @Override
    public List<Key<?>> getKeys() {
        // Unlike getAvailableKeyList, this passes this as the instance, filtered by the platform's
        // own key list.
        if (mKeys == null) {
            mKeys = Collections.unmodifiableList(
                    SCameraMetadata.getKeysStatic(SCameraCharacteristics.class, getKeyClass(), this, mProperties.getKeys()));
        }

        return mKeys;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProtected(Key<?> key) {
        // The raw platform key type lets a Key of any value type be passed to
        // CameraCharacteristics.get; the unchecked cast on return relies on the caller's T
        // matching that Key's type.
        CameraCharacteristics.Key key2 = key.mKey;
        if (key2 == null) {
            // Returns null instead of throwing, which is how this path differs from the public
            // get.
            return null;
        }
        return (T) mProperties.get(key2);
    }
}
