// Stand-in for the vendor camera SDK's processor base (vendor SDK not served): the state checks, the
// common parameter keys and the handler check its processor implementations call.
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

public abstract class SCameraProcessor {
    public static final SCameraProcessorParameter.Key<Integer> CAMERA_ID =
            new SCameraProcessorParameter.Key<>("camera-id", int.class);
    public static final SCameraProcessorParameter.Key<Size> STILL_SIZE =
            new SCameraProcessorParameter.Key<>("still-size", Size.class);
    public static final SCameraProcessorParameter.Key<Integer> STILL_INPUT_FORMAT =
            new SCameraProcessorParameter.Key<>("still-input-format", int.class);
    public static final SCameraProcessorParameter.Key<Integer> STILL_OUTPUT_FORMAT =
            new SCameraProcessorParameter.Key<>("still-output-format", int.class);
    public static final SCameraProcessorParameter.Key<int[]> STILL_INPUT_FORMAT_LIST =
            new SCameraProcessorParameter.Key<>("still-input-format-list", int[].class);
    public static final SCameraProcessorParameter.Key<int[]> STILL_OUTPUT_FORMAT_LIST =
            new SCameraProcessorParameter.Key<>("still-output-format-list", int[].class);
    public static final SCameraProcessorParameter.Key<Range<Integer>> MULTI_INPUT_COUNT_RANGE =
            new SCameraProcessorParameter.Key<>("multi-input-count-range", new TypeReferenceForSDK<Range<Integer>>() {});
    public static final SCameraProcessorParameter.Key<Integer> STREAM_FORMAT =
            new SCameraProcessorParameter.Key<>("stream-format", int.class);
    public static final SCameraProcessorParameter.Key<Size> STREAM_SIZE =
            new SCameraProcessorParameter.Key<>("stream-size", Size.class);

    protected final Context mContext;
    protected final Size[] mSupportedSizes;
    private boolean mClosed;
    private boolean mInitialized;

    protected SCameraProcessor(Context context, Size[] supportedSizes) {
        mContext = context;
        mSupportedSizes = supportedSizes;
    }

    public abstract void initialize();

    public abstract void deinitialize();

    public abstract SCameraProcessorParameter getParameters();

    public abstract void setParameters(SCameraProcessorParameter parameters);

    public abstract void performClose();

    public synchronized void close() {
        if (mClosed) {
            return;
        }
        if (mInitialized) {
            deinitialize();
        }
        performClose();
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public void throwIfProcessorIsClosed() {
        if (isClosed()) {
            throw new IllegalStateException("Processor is already closed.");
        }
    }

    public void checkInitialized() {
        if (!mInitialized) {
            throw new IllegalStateException("Processor is not initialized.");
        }
    }

    public void checkNotInitialized() {
        if (mInitialized) {
            throw new IllegalStateException("Processor is already initialized.");
        }
    }

    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }

    public static <T> Handler checkHandler(Handler handler, T callback) {
        if (callback == null || handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalArgumentException("No handler given, and current thread has no looper!");
        }
        return new Handler(looper);
    }
}
