/*
 * Runs a native multi-image still processor and hands results back to the caller. The constructor
 * creates the native processor with the supported sizes, writes camera id 0 and reads back the
 * allowed image-count range. initialize() snapshots size and formats from the current parameters
 * and starts a background HandlerThread whose handler goes to native. requestMultiProcess() checks
 * every image against that snapshot, then sends each buffer on. Native events return through
 * mNativeEventCallback and are reposted to the user's handler. deinitialize() reverses
 * initialize().
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.ByteBufferHelper;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraHdrProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class HdrProcessorImpl extends SCameraHdrProcessor {
    private static final String TAG = "SEC_SDK/HdrProcessorImpl";

    /**
     * Created once in the constructor and used by every method.
     */
    private final NativeProcessor mProcessor;
    /**
     * Exists only between initialize() and deinitialize(), so every user must pass
     * checkInitialized() first.
     */
    private ByteBufferHelper mBufferHelper;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    /**
     * Non-null exactly when mUserCallback is non-null; setEventCallback sets or clears the two
     * together.
     */
    private Handler mUserHandler;
    private EventCallback mUserCallback;

    /**
     * These three fields are copied from mParameters in initialize(). Later setParameters calls do
     * not change them until the next initialize().
     */
    private int mInputFormat;
    private int mOutputFormat;
    private Size mInputSize;

    private ProcessorParameterImpl mParameters;
    /**
     * Lowest and highest number of images one request may hold. It is refreshed whenever
     * parameters are read back from native.
     */
    private Range<Integer> mMaxCount;

    public HdrProcessorImpl(Context context, Size[] supportedSizes){
        super(context, supportedSizes);

        NativeProcessorParameters param = new NativeProcessorParameters();
        // The native processor takes the supported size list at creation, before any other
        // parameter is set.
        param.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.hdr", param);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HdrProcessorImpl.class.getSuperclass());
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        // Camera id 0 is written to native before the first read-back, so the values read below
        // already include it.
        mProcessor.setParameters(mParameters.getNativeParameter());

        // Reads back from native rather than keeping the local copy, so mParameters and mMaxCount
        // reflect what native accepted.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HdrProcessorImpl.class.getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    private void startBackgroundThread(){
        mBackgroundThread = new HandlerThread("HDR_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread(){
        // With no running thread this is a no-op, so a second call does nothing.
        if(mBackgroundThread != null) {
            // quitSafely lets already queued messages run, and join waits until the thread has
            // ended. The fields are cleared only after join returns normally.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {

        @Override
        public void onEvent(int eventType, final int arg1, final int arg2, final ByteBuffer data) {
            // The callback is read once into a local, so a concurrent setEventCallback(null)
            // cannot change it mid-dispatch. With no callback, every event is dropped.
            final EventCallback callback = mUserCallback;
            if(callback != null) {
                Runnable userRun = null;
                switch (eventType) {
                    // native error
                    case 1:
                        // Both arguments are logged, but only arg1 reaches the user.
                        SDKUtil.Log.v(TAG, "Native error arg1:" + arg1 + " arg2:" + arg2);
                        userRun = new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(arg1);
                            }
                        };
                        break;
                    // processed image is ready
                    case 64:
                        userRun = new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the user's handler. The result is wrapped with the
                                // output format but the input width and height, so output
                                // dimensions are taken to equal the input's.
                                Image image = ProcessorImageUtil.createInstance(data,
                                        mOutputFormat, mInputSize.getWidth(), mInputSize.getHeight());
                                callback.onProcessCompleted(image);
                            }
                        };
                        break;
                    default:
                        // Any other event type returns without posting anything.
                        return;
                }
                mUserHandler.post(userRun);
            }
        }
    };

    @Override
    public void setEventCallback(SCameraHdrProcessor.EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        // When the callback is null the handler is cleared as well, so events are never posted to
        // a stale handler.
        handler = SCameraProcessor.checkHandler(handler, callback);
        if(callback != null) {
            mUserHandler = handler;
        } else {
            callback = null;
            mUserHandler = null;
        }

        mUserCallback = callback;
    }

    @Override
    public void setParameters(SCameraProcessorParameter processorParameters) {
        throwIfProcessorIsClosed();

        Precondition.checkNotNull(processorParameters, "SCameraProcessorParameter must not null");
        // Only the implementation type carries a native parameter object, so other implementations
        // are rejected.
        if(processorParameters instanceof ProcessorParameterImpl == false) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl params = (ProcessorParameterImpl) processorParameters;
        mProcessor.setParameters(params.getNativeParameter());

        // Rebuilds the cache from native after the write, so getParameters and the count check see
        // the accepted values.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HdrProcessorImpl.class.getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();

        // Returns a new wrapper around the cached native parameters each time, never the
        // mParameters field itself.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), HdrProcessorImpl.class.getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Taken from the parameters as they stand now. These become the only size and formats that
        // requestMultiProcess accepts.
        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        mBufferHelper = new ByteBufferHelper();

        // The thread must be running before native initialization, because its handler is passed
        // in.
        startBackgroundThread();
        mProcessor.initialize(mBackgroundHandler);
        setInitialized(true);
    }


    @Override
    public synchronized void requestMultiProcess(List<Image> data) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(data, "data must not null");
        // For example, with a range of [3, 5], a list of 2 or 6 images is rejected before anything
        // is checked or sent.
        Precondition.checkArgumentInRange(data.size(),
                mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");

        // Every image is checked before any is sent, so one bad image anywhere means nothing
        // reaches native.
        for(Image img : data) {
            Size cursize = new Size(img.getWidth(), img.getHeight());
            if(img.getFormat() != mInputFormat || !cursize.equals(mInputSize)) {
                // A size mismatch is reported even when the format is also wrong. Only a correct
                // size with a wrong format yields "format is invalid."
                String message = cursize.equals(mInputSize)? "format is invalid.": "size is invalid";
                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        cursize.getWidth(), cursize.getHeight(), img.getFormat(), message));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        cursize.getWidth(), cursize.getHeight(), img.getFormat(), message));
            }
        }

        for(Image image : data) {
            // The try sits inside the loop, so if image k fails, images before k have already been
            // sent. The error is logged and rethrown unchanged.
            try {
                ByteBuffer bbuf = mBufferHelper.getByteBuffer(image);
                // hand the image to the native processor
                mProcessor.sendToNative(64, bbuf);
            }catch (RuntimeException error) {
                SDKUtil.Log.e(TAG, "Process image fail");
                throw error;
            }
        }
    }

    @Override
    public void performClose() {
        mProcessor.close();
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Native is deinitialized before its handler's thread is stopped, so native is not left
        // holding a handler whose looper has quit.
        mProcessor.deinitialize();

        stopBackgroundThread();

        mBufferHelper = null;
        setInitialized(false);
    }
}
