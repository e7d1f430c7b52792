/*
 * Resolves, once when the class loads, reflective handles into camera helper code and then serves
 * camera2 keys, images and vendor-tag checks through them. On devices passing the vendor check,
 * the static block builds a class loader over a system jar and looks up a native heap release
 * method. It then resolves an image constructor, a createKey method and an isKeyExist method,
 * trying the preloaded jar on API 23 and later and embedded classes only on API 22 or lower. The
 * public methods invoke these cached handles, and isInitialized reports whether all four resolved.
 * A lock-guarded usage logger and a log wrapper that filters by a shared tag complete the class.
 */
package com.samsung.android.sdk.camera.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Build;

import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.camera.impl.internal.KeyMakerEmbed;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class SDKUtil {
    /**
     * Tag prefix shared by every log line this class writes.
     */
    private static final String TAG = "SEC_SDK/" + SDKUtil.class.getSimpleName();
    private static final String KEY_MAKER_NAME = "com.samsung.android.sdk.camera.impl.internal.KeyMaker";
    private static final String PROCESSOR_IMAGE_IMPL_NAME = "com.samsung.android.sdk.camera.impl.internal.ProcessorImageImpl";
    private static final String EMBEDDED_PROCESSOR_IMAGE_IMPL_NAME = "com.samsung.android.sdk.camera.impl.internal.ProcessorImageEmbed";
    private static final String EMBEDDED_KEY_MAKE_NAME = "com.samsung.android.sdk.camera.impl.internal.KeyMakerEmbed";

    /**
     * Kind codes sent as the last element of the createKey argument array, so one reflective
     * handle serves all three key classes.
     */
    private final static int KEY_CHARACTERISTIC = 0;
    private final static int KEY_CAPTURE_REQUEST = 1;
    private final static int KEY_CAPTURE_RESULT = 2;

    /**
     * Sent as the first argument of every reflective call and constructor invocation below.
     */
    private static int VERSION_CODE = 1;

    /**
     * Loader over the system jar whose parent is the loader of ProcessorImageUtil, so classes in
     * the jar can resolve the SDK's own classes through parent delegation.
     */
    private static ClassLoader mClassLoader;
    /**
     * Each handle stays null if its lookup failed or if the device fails the vendor check; the
     * methods below test for null before use.
     */
    private static Method mReleaseHeapMethod;
    private static Constructor<?> mProcessorImageConstructor;
    private static Method mKeyMakerMethod;
    private static Method mKeyExistMethod;

    static {
        // On other devices every handle stays null, isInitialized returns true, and the create*Key
        // methods return null before touching the handles.
        if (SsdkVendorCheck.isSamsungDevice()) {
            mClassLoader = new PathClassLoader("/system/framework/scamera_sdk_util.jar", ProcessorImageUtil.class.getClassLoader());

            try {
                // Looked up on NativeUtil rather than through the jar loader; createImage passes
                // it to the image implementation.
                mReleaseHeapMethod = NativeUtil.class.getMethod("releaseNativeHeap", ByteBuffer.class);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "No Native Heap Release Method,", e);
                mReleaseHeapMethod = null;
            }

            // The preloaded jar is tried only on API 23 or later; forName with initialize true
            // runs the loaded class's static initializer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mProcessorImageConstructor = Class.forName(PROCESSOR_IMAGE_IMPL_NAME, true, mClassLoader)
                            .getConstructor(int.class, Object[].class);
                    Log.v(TAG, "Processor Image Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Processor Image Impl. Fallback to embedded one.");
                    mProcessorImageConstructor = null;
                }
            }

            // Reached when the API is below 23 or the preloaded lookup failed.
            if (mProcessorImageConstructor == null) {
                // Embedded classes are accepted only on API 22 or lower, so on API 23 or later a
                // missing preloaded class leaves the handle null and createImage later throws.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        mProcessorImageConstructor = Class.forName(EMBEDDED_PROCESSOR_IMAGE_IMPL_NAME)
                                .getConstructor(int.class, Object[].class);
                        Log.v(TAG, "Processor Image Impl. from embedded jar.");
                    } catch (NoSuchMethodException | ClassNotFoundException e) {
                        Log.e(TAG, "No Processor Image Embed. This should not be happend.", e);
                        mProcessorImageConstructor = null;
                    }
                } else {
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (IMAGE_IMPL)");
                    mProcessorImageConstructor = null;
                }
            }

            // Same preloaded-then-embedded order as the image constructor, here for createKey.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mKeyMakerMethod = Class.forName(KEY_MAKER_NAME, true, mClassLoader)
                            .getMethod("createKey", int.class, Object[].class);
                    Log.v(TAG, "Key Maker createKey Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Key Maker createKey Impl. Fallback to embedded one.");
                    mKeyMakerMethod = null;
                }
            }

            // On API 23 or later a failed preloaded lookup leaves this null, and the create*Key
            // methods then throw on vendor devices.
            if (mKeyMakerMethod == null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        mKeyMakerMethod = KeyMakerEmbed.class.getMethod("createKey", int.class, Object[].class);
                        Log.v(TAG, "Key Maker createKey Impl. from embedded jar.");
                    } catch (NoSuchMethodException e) {
                        Log.e(TAG, "No Key Maker createKey Impl Embed. This should not be happend.", e);
                        mKeyMakerMethod = null;
                    }
                } else {
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (createKey)");
                    mKeyMakerMethod = null;
                }
            }

            // Same order again for isKeyExist, looked up on the same preloaded class name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mKeyExistMethod = Class.forName(KEY_MAKER_NAME, true, mClassLoader)
                            .getMethod("isKeyExist", int.class, Object[].class);
                    Log.v(TAG, "Key Maker isKeyExist Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Key Maker isKeyExist Impl. Fallback to embedded one.");
                    mKeyExistMethod = null;
                }
            }

            // If this stays null, isVendorTagExist returns false instead of throwing.
            if (mKeyExistMethod == null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        mKeyExistMethod = KeyMakerEmbed.class.getMethod("isKeyExist", int.class, Object[].class);
                        Log.v(TAG, "Key Maker isKeyExist Impl. from embedded jar.");
                    } catch (NoSuchMethodException e) {
                        Log.e(TAG, "No Key Maker isKeyExist Impl Embed. This should not be happend.", e);
                        mKeyExistMethod = null;
                    }
                } else {
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (isKeyExist)");
                    mKeyExistMethod = null;
                }
            }
        }
    }

    private SDKUtil() {}

    /**
     * Reads the static field named tag that is declared on CameraCharacteristics, passing null to
     * get because the field is static. Fields inherited from a superclass are not found by
     * getDeclaredField. A missing or inaccessible field gives null, and the unchecked cast means a
     * wrong T goes unnoticed until the key's value is used. For example, tag "LENS_FACING" returns
     * that public key object.
     */
    @SuppressWarnings("unchecked")
    public static <T> CameraCharacteristics.Key<T> acquireCameraCharacteristicsKey(String tag) {
        Field key;
        try {
            key = CameraCharacteristics.class.getDeclaredField(tag);
        } catch (NoSuchFieldException e) {
            SDKUtil.Log.v(TAG, "No CameraCharacteristics.Key defined with name : " + tag);
            return null;
        }

        try {
            return (CameraCharacteristics.Key<T>) key.get(null);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            SDKUtil.Log.v(TAG, "Unable to access CameraCharacteristics.Key defined with name : " + tag);
        }
        return null;
    }

    /**
     * Same lookup as acquireCameraCharacteristicsKey, against fields declared on CaptureRequest;
     * null when absent or inaccessible.
     */
    @SuppressWarnings("unchecked")
    public static <T> CaptureRequest.Key<T> acquireCaptureRequestKey(String tag) {
        Field key;
        try {
            key = CaptureRequest.class.getDeclaredField(tag);
        } catch (NoSuchFieldException e) {
            SDKUtil.Log.v(TAG, "No CaptureRequest.Key defined with name : " + tag);
            return null;
        }

        try {
            return (CaptureRequest.Key<T>) key.get(null);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            SDKUtil.Log.v(TAG, "Unable to access CaptureRequest.Key defined with name : " + tag);
        }
        return null;
    }

    /**
     * Same lookup against fields declared on CaptureResult; null when absent or inaccessible.
     */
    @SuppressWarnings("unchecked")
    public static <T> CaptureResult.Key<T> acquireCaptureResultKey(String tag) {
        Field key;
        try {
            key = CaptureResult.class.getDeclaredField(tag);
        } catch (NoSuchFieldException e) {
            SDKUtil.Log.v(TAG, "No CaptureResult.Key defined with name : " + tag);
            return null;
        }

        try {
            return (CaptureResult.Key<T>) key.get(null);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            SDKUtil.Log.v(TAG, "Unable to access CaptureResult.Key defined with name : " + tag);
        }
        return null;
    }

    /**
     * Builds a characteristics key through the reflected createKey, passing VERSION_CODE and the
     * array {name, type, 0}. Returns null on devices failing the vendor check, throws
     * RuntimeException when the handle is missing on a passing device, and returns null when the
     * invocation itself fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> CameraCharacteristics.Key<T> createCameraCharacteristicsKey(String name, TypeReferenceForSDK<T> typeReference) {
        if (!SsdkVendorCheck.isSamsungDevice()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        try {
            // typeReference must not be null, since getType is called on it before the call.
            return (CameraCharacteristics.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[] {name, typeReference.getType(), KEY_CHARACTERISTIC});
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
            return null;
        }
    }

    /**
     * Same flow as createCameraCharacteristicsKey with kind code 1 in the last array slot.
     */
    @SuppressWarnings("unchecked")
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, TypeReferenceForSDK<T> typeReference) {
        if (!SsdkVendorCheck.isSamsungDevice()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        try {
            return (CaptureRequest.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[] {name, typeReference.getType(), KEY_CAPTURE_REQUEST});
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
            return null;
        }
    }

    /**
     * Same flow with kind code 2 in the last array slot.
     */
    @SuppressWarnings("unchecked")
    public static <T> CaptureResult.Key<T> createCaptureResultKey(String name, TypeReferenceForSDK<T> typeReference) {
        if (!SsdkVendorCheck.isSamsungDevice()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        try {
            return (CaptureResult.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[] {name, typeReference.getType(), KEY_CAPTURE_RESULT});
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
            return null;
        }
    }

    /**
     * Unlike the key methods, makes no vendor check and reports every failure by throwing
     * RuntimeException rather than returning null. Both the release method and the constructor
     * must have resolved.
     */
    public static Image createImage(ByteBuffer buffer, int width, int height, int format, boolean allocated) {
        if (mReleaseHeapMethod == null) {
            throw new RuntimeException("Fail to find Native Heap Release.");
        }
        if (mProcessorImageConstructor == null) {
            throw new RuntimeException("Fail to find Image instance constructor.");
        }

        try {
            // The array is positional: buffer, width, height, format, allocated flag, then the
            // release method, which the image implementation receives for its own use.
            return (Image) mProcessorImageConstructor.newInstance(VERSION_CODE, new Object[]{buffer, width, height, format, allocated, mReleaseHeapMethod});
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Image Instance.", e);
            // The original cause is logged above but not chained into the thrown exception.
            throw new RuntimeException("Fail to create Image Instance.");
        }
    }

    /**
     * True on devices failing the vendor check, because no handles are needed there; otherwise
     * true only when all four handles resolved.
     */
    public static boolean isInitialized() {
        if (!SsdkVendorCheck.isSamsungDevice()) {
            return true;
        } else {
            return !(mKeyExistMethod == null || mKeyMakerMethod == null
                    || mProcessorImageConstructor == null || mReleaseHeapMethod == null);
        }
    }

    /**
     * Returns false both when the tag is absent and when the handle is missing or the call fails,
     * so false alone does not tell these cases apart.
     */
    public static boolean isVendorTagExist(Object key) {
        if (mKeyExistMethod == null) {
            return false;
        }

        try {
            // The key is wrapped as the only element of the argument array, after VERSION_CODE.
            return (boolean) mKeyExistMethod.invoke(null, VERSION_CODE, new Object[] {key});
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to check Camera Key.", e);
            return false;
        }
    }

    // Interface for usage logging.
    public interface UsageLogger {
        public void logUsage();
    }

    /**
     * Guards sLogger so that setting and calling the logger do not race across threads.
     */
    private static final Object sLoggerLock = new Object();
    private static UsageLogger sLogger;

    /**
     * Does nothing when no logger is set. The callback runs while the lock is held, so a slow
     * logger delays setUsageLogger calls from other threads.
     */
    public static void logImageUsage() {
        synchronized (sLoggerLock) {
            if (sLogger != null)
                sLogger.logUsage();
        }
    }

    /**
     * Passing null clears the logger, and later logImageUsage calls then do nothing.
     */
    public static void setUsageLogger(UsageLogger logger) {
        synchronized (sLoggerLock) {
            sLogger = logger;
        }
    }

    /**
     * Checks the fixed tag "SAMSUNG_CAMERA_SDK" rather than the caller's tag, so one logging
     * property gates verbose, debug and info output for every tag.
     */
    private static boolean isLoggable(int level) {
        return android.util.Log.isLoggable("SAMSUNG_CAMERA_SDK", level);
    }

    /**
     * Error and warning messages are always written; verbose, debug and info messages are written
     * only when isLoggable allows that level for the shared tag.
     */
    public static class Log {
        public static void e(String tag, String message) {
            android.util.Log.e(tag, message);
        }
        public static void e(String tag, String message, Throwable t) {
            android.util.Log.e(tag, message, t);
        }
        public static void v(String tag, String message) {
            if (isLoggable(android.util.Log.VERBOSE))
                android.util.Log.v(tag, message);
        }
        public static void v(String tag, String message, Throwable t) {
            if (isLoggable(android.util.Log.VERBOSE))
                android.util.Log.v(tag, message, t);
        }
        public static void d(String tag, String message) {
            if (isLoggable(android.util.Log.DEBUG))
                android.util.Log.d(tag, message);
        }
        public static void d(String tag, String message, Throwable t) {
            if (isLoggable(android.util.Log.DEBUG))
                android.util.Log.d(tag, message, t);
        }
        public static void i(String tag, String message) {
            if (isLoggable(android.util.Log.INFO))
                android.util.Log.i(tag, message);
        }
        public static void i(String tag, String message, Throwable t) {
            if (isLoggable(android.util.Log.INFO))
                android.util.Log.i(tag, message, t);
        }
        public static void w(String tag, String message) {
            android.util.Log.w(tag, message);
        }
        public static void w(String tag, String message, Throwable t) {
            android.util.Log.w(tag, message, t);
        }
    }
}
