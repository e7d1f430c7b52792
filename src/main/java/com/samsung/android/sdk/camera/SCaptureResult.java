/*
 * Exposes the metadata of one capture through typed keys that wrap the platform's CaptureResult
 * keys. Each Key holds a display name and an underlying CaptureResult.Key, obtained in one of
 * three ways: by wrapping a framework constant, by resolving a native field name through SDKUtil,
 * or by creating a key from a name and a value type. Lookups in get and getProtected go straight
 * to the wrapped CaptureResult held in mResults. A key with no underlying camera key makes get
 * throw, while getProtected answers null for it. The static keys are built once when the class
 * loads, and each result also carries the request it answers, passed in at construction.
 */
package com.samsung.android.sdk.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.LensShadingMap;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.TonemapCurve;
import android.location.Location;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.PublicKey;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.internal.SamsungVendorKey;
import com.samsung.android.sdk.camera.internal.SyntheticKey;

import java.util.List;

/**
 * The subset of the results of a single image capture from the image sensor.
 *
 * <p>Contains a subset of the final configuration for the capture hardware (sensor, lens,
 * flash), the processing pipeline, the control algorithms, and the output
 * buffers.</p>
 *
 * <p>The {@link SCaptureRequest} used to capture the image can be retrieved by
 * {@link #getRequest}.</p>
 */
public class SCaptureResult extends SCameraMetadata<SCaptureResult.Key<?>> {
    /**
     * Request that produced this result, stored exactly as passed to the constructor and returned
     * by getRequest; the constructor does not check it for null.
     */
    private final SCaptureRequest mRequest;
    /**
     * <p>The camera result metadata instance.</p>
     */
    public final CaptureResult mResults;

    /**
     * Get a capture result field value.
     * Throws IllegalArgumentException if the key has no underlying camera key.
     */
    public <T> T get(Key<T> key) {
        // A null key fails here, before its mKey field is ever read.
        Precondition.checkNotNull(key, "key must not be null");

        // A key whose mKey is null has nothing to look up in the wrapped result, so get treats it
        // as invalid rather than returning null; callers that prefer a null answer for such keys
        // use getProtected instead.
        if (key.mKey != null) {
            return mResults.get(key.mKey);
        } else {
            throw new IllegalArgumentException("Invalid key");
        }
    }

    /**
     * The key entries that can be referenced for SCaptureResult.
     * See SCaptureResult field for more details.
     *
     * @param <T> The type of value stored by the key
     */
    public static final class Key<T> {
        /**
         * <p>The underlying camera key.</p>
         */
        public final CaptureResult.Key<T> mKey;
        /**
         * Name used by hashCode, toString and getName; for a wrapped framework key it is copied
         * from that key, otherwise it is the first string given where the key is declared.
         */
        private final String mName;

        /**
         * Wraps an existing framework key and copies its name, so the reported name and the camera
         * key always agree for keys built this way.
         */
        private Key(CaptureResult.Key<T> key) {
            mName = key.getName();
            mKey = key;
        }

        /**
         * Creates a captureresult key
         * :param name: string name of the key
         * :param type: class type of respective value
         */
        private Key(String name, Class<T> type) {
            // The value class is first turned into a type reference, and SDKUtil then builds the
            // camera key from it, so vendor keys declared with int.class get a key typed to their
            // value class.
            mName = name;
            mKey = SDKUtil.createCaptureResultKey(name, TypeReferenceForSDK
                    .createSpecializedTypeReference(type));
        }

        /**
         * The camera key is acquired through SDKUtil by the second string, the native field name,
         * while mName keeps the first string, so getName and the camera key come from different
         * strings.
         */
        private Key(String name, String nativeKey) {
            mName = name;
            mKey = SDKUtil.acquireCaptureResultKey(nativeKey);
        }

        /**
         * Same as the Class-based constructor, but takes an already built type reference instead
         * of a Class.
         */
        private Key(String mName, TypeReferenceForSDK<T> typeReferenceType) {
            this.mName = mName;
            this.mKey = SDKUtil.createCaptureResultKey(mName, typeReferenceType);
        }

        /**
         * Returns the key name.
         * Since there are samsung specific keys which are not the same as native
         * these getName would not return native key.
         * <p>We should use getName when we want to print samsung specific keys.</p>
         *
         * @return Name of the key.
         */
        public String getName() {
            return mName;
        }

        /**
         * The hash depends only on mName, so two keys that equals accepts must share a name for
         * hash-based maps and sets to find them.
         */
        @Override
        public final int hashCode() {
            return mName.hashCode();
        }

        /**
         * Whether obj is the same key as current.
         */
        @Override
        public final boolean equals(Object obj) {
            // Starts true; only the non-null branch can clear it, while the null branch overwrites
            // it outright.
            boolean ret = true;
            if (mKey == null) {
                ret = obj instanceof Key && ((Key<?>) obj).mName == mName;
            } else {
                // For a key that has a camera key, equality is decided by the wrapped
                // CaptureResult.Key alone, not by mName, and from this side an object whose mKey
                // is null never matches.
                if (!(obj instanceof Key && ((Key<?>) obj).mKey != null
                    && ((Key<?>) obj).mKey.equals(mKey))) {
                    ret = false;
                }
            }
            return ret;
        }

        /**
         * For example, TONEMAP_GAMMA prints as SCaptureResult.Key(android.tonemap.gamma), the
         * declared name rather than the native field name.
         */
        @Override
        public String toString() {
            return String.format("SCaptureResult.Key(%s)", this.mName);
        }
    }

    /**
     * @param results Represents the output metadata from a single capture
     * @param request Generic request for a single capture
     * @hide
     */
    public SCaptureResult(CaptureResult results, SCaptureRequest request) {
        // The same CaptureResult is handed to the base class and kept in mResults, which get,
        // getProtected, getFrameNumber and getSequenceId read from.
        super(results);
        this.mResults = results;
        this.mRequest = request;
    }

    /**
     * Get values of metadata not declared in SCaptureResult.Key class.
     * @param <T> Type of metadata result.
     * @param samsungName Key to look up.
     * @return Corresponding metadata value, or null if the key has no underlying camera key.
     */
    @Override
    public <T> T getProtected(Key<?> samsungName) {
        // Unlike get, there is no null check on the argument, so a null key throws a
        // NullPointerException at this field access.
        CaptureResult.Key cameraKey = samsungName.mKey;
        if (cameraKey == null) {
            return null;
        } else {
            // Because the camera key is used as a raw type, the cast to T is unchecked; a caller
            // that picks the wrong T only sees a ClassCastException where the value is used.
            return (T) mResults.get(cameraKey);
        }
    }

    /**
     * The {@link SCaptureRequest} associated with the {@link SCaptureResult}.
     *
     * @return SCaptureRequest for mRequest.
     */
    public SCaptureRequest getRequest() {
        return mRequest;
    }

    /**
     * Get the frame number associated with this result.
     *
     * @return frameNumber Frame number of this result
     */
    public long getFrameNumber() {
        // Read from the wrapped CaptureResult on every call; nothing is cached in this object.
        return mResults.getFrameNumber();
    }

    /**
     * Get the capture sequence id for this result.
     *
     * @return The sequence id
     * @hide
     */
    public int getSequenceId() {
        // Delegated to the wrapped result in the same way as getFrameNumber.
        return mResults.getSequenceId();
    }

    /**
     * The list of camera metadata keys for SCaptureResult.
     */
    @PublicKey
    public static final Key<Integer> COLOR_CORRECTION_MODE =
            new Key<>(CaptureResult.COLOR_CORRECTION_MODE);
    /**
     * Each key declared from here on with a CaptureResult constant wraps that constant, so its
     * name and its equality come from the framework key.
     */
    @PublicKey
    public static final Key<ColorSpaceTransform> COLOR_CORRECTION_TRANSFORM =
            new Key<>(CaptureResult.COLOR_CORRECTION_TRANSFORM);
    @PublicKey
    public static final Key<RggbChannelVector> COLOR_CORRECTION_GAINS =
            new Key<>(CaptureResult.COLOR_CORRECTION_GAINS);
    @PublicKey
    public static final Key<Integer> COLOR_CORRECTION_ABERRATION_MODE =
            new Key<>(CaptureResult.COLOR_CORRECTION_ABERRATION_MODE);
    @PublicKey
    public static final Key<Integer> CONTROL_AE_ANTIBANDING_MODE =
            new Key<>(CaptureResult.CONTROL_AE_ANTIBANDING_MODE);
    @PublicKey
    public static final Key<Integer> CONTROL_AE_EXPOSURE_COMPENSATION =
            new Key<>(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
    @PublicKey
    public static final Key<Boolean> CONTROL_AE_LOCK =
            new Key<>(CaptureResult.CONTROL_AE_LOCK);
    @PublicKey
    public static final Key<Integer> CONTROL_AE_MODE =
            new Key<>(CaptureResult.CONTROL_AE_MODE);
    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AE_REGIONS =
            new Key<>(CaptureResult.CONTROL_AE_REGIONS);
    @PublicKey
    public static final Key<Range<Integer>> CONTROL_AE_TARGET_FPS_RANGE =
            new Key<>(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE);
    @PublicKey
    public static final Key<Integer> CONTROL_AE_PRECAPTURE_TRIGGER =
            new Key<>(CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER);
    @PublicKey
    public static final Key<Integer> CONTROL_AE_STATE =
            new Key<>(CaptureResult.CONTROL_AE_STATE);
    @PublicKey
    public static final Key<Integer> CONTROL_AF_MODE =
            new Key<>(CaptureResult.CONTROL_AF_MODE);
    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AF_REGIONS =
            new Key<>(CaptureResult.CONTROL_AF_REGIONS);
    @PublicKey
    public static final Key<Integer> CONTROL_AF_TRIGGER =
            new Key<>(CaptureResult.CONTROL_AF_TRIGGER);
    @PublicKey
    public static final Key<Integer> CONTROL_AF_STATE =
            new Key<>(CaptureResult.CONTROL_AF_STATE);
    @PublicKey
    public static final Key<Boolean> CONTROL_AWB_LOCK =
            new Key<>(CaptureResult.CONTROL_AWB_LOCK);
    @PublicKey
    public static final Key<Integer> CONTROL_AWB_MODE =
            new Key<>(CaptureResult.CONTROL_AWB_MODE);
    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AWB_REGIONS =
            new Key<>(CaptureResult.CONTROL_AWB_REGIONS);
    @PublicKey
    public static final Key<Integer> CONTROL_CAPTURE_INTENT =
            new Key<>(CaptureResult.CONTROL_CAPTURE_INTENT);
    @PublicKey
    public static final Key<Integer> CONTROL_AWB_STATE =
            new Key<>(CaptureResult.CONTROL_AWB_STATE);
    @PublicKey
    public static final Key<Integer> CONTROL_EFFECT_MODE =
            new Key<>(CaptureResult.CONTROL_EFFECT_MODE);
    @PublicKey
    public static final Key<Integer> CONTROL_MODE =
            new Key<>(CaptureResult.CONTROL_MODE);
    @PublicKey
    public static final Key<Integer> CONTROL_SCENE_MODE =
            new Key<>(CaptureResult.CONTROL_SCENE_MODE);
    @PublicKey
    public static final Key<Integer> CONTROL_VIDEO_STABILIZATION_MODE =
            new Key<>(CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE);
    @PublicKey
    public static final Key<Integer> EDGE_MODE =
            new Key<>(CaptureResult.EDGE_MODE);
    @PublicKey
    public static final Key<Integer> FLASH_MODE =
            new Key<>(CaptureResult.FLASH_MODE);
    @PublicKey
    public static final Key<Integer> FLASH_STATE =
            new Key<>(CaptureResult.FLASH_STATE);
    @PublicKey
    public static final Key<Integer> HOT_PIXEL_MODE =
            new Key<>(CaptureResult.HOT_PIXEL_MODE);

    @PublicKey
    @SyntheticKey
    public static final Key<Location> JPEG_GPS_LOCATION =
            new Key<>(CaptureResult.JPEG_GPS_LOCATION);

    @PublicKey
    public static final Key<Integer> JPEG_ORIENTATION =
            new Key<>(CaptureResult.JPEG_ORIENTATION);
    @PublicKey
    public static final Key<Byte> JPEG_QUALITY =
            new Key<>(CaptureResult.JPEG_QUALITY);
    @PublicKey
    public static final Key<Byte> JPEG_THUMBNAIL_QUALITY =
            new Key<>(CaptureResult.JPEG_THUMBNAIL_QUALITY);
    @PublicKey
    public static final Key<Size> JPEG_THUMBNAIL_SIZE =
            new Key<>(CaptureResult.JPEG_THUMBNAIL_SIZE);
    @PublicKey
    public static final Key<Float> LENS_APERTURE =
            new Key<>(CaptureResult.LENS_APERTURE);
    @PublicKey
    public static final Key<Float> LENS_FILTER_DENSITY =
            new Key<>(CaptureResult.LENS_FILTER_DENSITY);
    @PublicKey
    public static final Key<Float> LENS_FOCAL_LENGTH =
            new Key<>(CaptureResult.LENS_FOCAL_LENGTH);
    @PublicKey
    public static final Key<Float> LENS_FOCUS_DISTANCE =
            new Key<>(CaptureResult.LENS_FOCUS_DISTANCE);
    @PublicKey
    public static final Key<Pair<Float, Float>> LENS_FOCUS_RANGE =
            new Key<>(CaptureResult.LENS_FOCUS_RANGE);
    @PublicKey
    public static final Key<Integer> LENS_OPTICAL_STABILIZATION_MODE =
            new Key<>(CaptureResult.LENS_OPTICAL_STABILIZATION_MODE);
    @PublicKey
    public static final Key<Integer> LENS_STATE =
            new Key<>(CaptureResult.LENS_STATE);
    /**
     * This key, the next two, TONEMAP_GAMMA, TONEMAP_PRESET_CURVE and
     * REPROCESS_EFFECTIVE_EXPOSURE_FACTOR are resolved by native field name through SDKUtil
     * instead of referencing a CaptureResult constant; when that yields no camera key, get throws
     * for them and getProtected returns null.
     */
    @PublicKey
    public static final Key<float[]> LENS_POSE_ROTATION =
            new Key<>("android.lens.poseRotation", "LENS_POSE_ROTATION");
    @PublicKey
    public static final Key<float[]> LENS_POSE_TRANSLATION =
            new Key<>("android.lens.poseTranslation", "LENS_POSE_TRANSLATION");
    @PublicKey
    public static final Key<float[]> LENS_INTRINSIC_CALIBRATION =
            new Key<>("android.lens.intrinsicCalibration", "LENS_INTRINSIC_CALIBRATION");
    /**
     * Unlike the keys just above it, this one is created from its name and float[].class rather
     * than acquired by a native field name.
     */
    @PublicKey
    public static final Key<float[]> LENS_RADIAL_DISTORTION =
            new Key<>("android.lens.radialDistortion", float[].class);
    @PublicKey
    public static final Key<Integer> NOISE_REDUCTION_MODE =
            new Key<>(CaptureResult.NOISE_REDUCTION_MODE);
    @PublicKey
    public static final Key<Byte> REQUEST_PIPELINE_DEPTH =
            new Key<>(CaptureResult.REQUEST_PIPELINE_DEPTH);
    @PublicKey
    public static final Key<Rect> SCALER_CROP_REGION =
            new Key<>(CaptureResult.SCALER_CROP_REGION);
    @PublicKey
    public static final Key<Long> SENSOR_EXPOSURE_TIME =
            new Key<>(CaptureResult.SENSOR_EXPOSURE_TIME);
    @PublicKey
    public static final Key<Long> SENSOR_FRAME_DURATION =
            new Key<>(CaptureResult.SENSOR_FRAME_DURATION);
    @PublicKey
    public static final Key<Integer> SENSOR_SENSITIVITY =
            new Key<>(CaptureResult.SENSOR_SENSITIVITY);
    @PublicKey
    public static final Key<Long> SENSOR_TIMESTAMP =
            new Key<>(CaptureResult.SENSOR_TIMESTAMP);
    @PublicKey
    public static final Key<Rational[]> SENSOR_NEUTRAL_COLOR_POINT =
            new Key<>(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
    @PublicKey
    public static final Key<Pair<Double, Double>[]> SENSOR_NOISE_PROFILE =
            new Key<>(CaptureResult.SENSOR_NOISE_PROFILE);
    @PublicKey
    public static final Key<Float> SENSOR_GREEN_SPLIT =
            new Key<>(CaptureResult.SENSOR_GREEN_SPLIT);

    @PublicKey
    public static final Key<Long> SENSOR_ROLLING_SHUTTER_SKEW =
            new Key<>(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
    @PublicKey
    public static final Key<Integer> SHADING_MODE =
            new Key<>(CaptureResult.SHADING_MODE);
    @PublicKey
    public static final Key<Integer> STATISTICS_FACE_DETECT_MODE =
            new Key<>(CaptureResult.STATISTICS_FACE_DETECT_MODE);

    @PublicKey
    public static final Key<int[]> SENSOR_TEST_PATTERN_DATA =
            new Key<>(CaptureResult.SENSOR_TEST_PATTERN_DATA);
    @PublicKey
    public static final Key<Integer> SENSOR_TEST_PATTERN_MODE =
            new Key<>(CaptureResult.SENSOR_TEST_PATTERN_MODE);
    @PublicKey
    @SyntheticKey
    public static final Key<Face[]> STATISTICS_FACES =
            new Key<>(CaptureResult.STATISTICS_FACES);
    @PublicKey
    public static final Key<LensShadingMap> STATISTICS_LENS_SHADING_CORRECTION_MAP =
            new Key<>(CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);
    @PublicKey
    public static final Key<Integer> STATISTICS_SCENE_FLICKER =
            new Key<>(CaptureResult.STATISTICS_SCENE_FLICKER);
    @PublicKey
    public static final Key<Boolean> STATISTICS_HOT_PIXEL_MAP_MODE =
            new Key<>(CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);
    @PublicKey
    public static final Key<Point[]> STATISTICS_HOT_PIXEL_MAP =
            new Key<>(CaptureResult.STATISTICS_HOT_PIXEL_MAP);
    @PublicKey
    public static final Key<Integer> STATISTICS_LENS_SHADING_MAP_MODE =
            new Key<>(CaptureResult.STATISTICS_LENS_SHADING_MAP_MODE);
    @PublicKey
    @SyntheticKey
    public static final Key<TonemapCurve> TONEMAP_CURVE =
            new Key<>(CaptureResult.TONEMAP_CURVE);
    @PublicKey
    public static final Key<Integer> TONEMAP_MODE =
            new Key<>(CaptureResult.TONEMAP_MODE);
    @PublicKey
    public static final Key<Float> TONEMAP_GAMMA =
            new Key<>("android.tonemap.gamma", "TONEMAP_GAMMA");
    @PublicKey
    public static final Key<Integer> TONEMAP_PRESET_CURVE =
            new Key<>("android.tonemap.presetCurve", "TONEMAP_PRESET_CURVE");
    @PublicKey
    public static final Key<Boolean> BLACK_LEVEL_LOCK =
            new Key<>(CaptureResult.BLACK_LEVEL_LOCK);
    /**
     * The dotted name and the native field name are both given, so getName reports the dotted name
     * even though the key is found by the field name.
     */
    @PublicKey
    public static final Key<Float> REPROCESS_EFFECTIVE_EXPOSURE_FACTOR =
            new Key<>("android.reprocess.effectiveExposureFactor",
                    "REPROCESS_EFFECTIVE_EXPOSURE_FACTOR");

    /**
     * Samsung specific keys.
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Integer> CONTROL_LIVE_HDR_LEVEL =
            new Key<>("samsung.android.control.liveHdrLevel", int.class);

    /**
     * Samsung specific keys.
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Integer> METERING_MODE =
            new Key<>("samsung.android.control.meteringMode", int.class);
    /**
     * Samsung specific keys.
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Integer> PHASE_AF_MODE =
            new Key<>("samsung.android.control.pafMode", int.class);
    /**
     * Samsung specific keys.
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE =
            new Key<>("samsung.android.lens.opticalStabilizationOperationMode", int.class);

    /**
     * Key.class has the raw type Class<Key>, which cannot be cast straight to Class<Key<?>>; going
     * through Object lets the cast compile, and because generics are erased the object returned is
     * simply Key.class.
     */
    @Override
    public Class<Key<?>> getKeyClass() {
        Object temp = Key.class;
        @SuppressWarnings("unchecked")
        Class<Key<?>> ret = (Class<Key<?>>) temp;
        return ret;
    }

    /**
     * Get the key set of supported metadata.
     * @return The key set of supported metadata.
     * @hide
     */
    @Override
    public List<Key<?>> getKeys() {
        // The list is produced entirely by SCameraMetadata; this override returns it unchanged.
        return super.getKeys();
    }
}
