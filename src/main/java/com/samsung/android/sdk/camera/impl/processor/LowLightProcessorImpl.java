/*
 * Runs a native multi-image still processor for low-light capture and reports results through a
 * user callback. The constructor creates the native processor with the supported sizes, sets
 * camera id 0 and reads back the allowed image-count range. initialize() snapshots size and
 * formats, then starts a background HandlerThread for native. requestMultiProcess() checks every
 * image, announces the batch size to native, and sends each buffer. Native error and result events
 * are reposted to the user's handler, and deinitialize() stops native and the thread in that
 * order.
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
import com.samsung.android.sdk.camera.processor.SCameraLowLightProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class LowLightProcessorImpl extends SCameraLowLightProcessor {

    private static final String TAG = "SEC_SDK/LowLightProcessorImpl";

    /**
     * Single native handle, created in the constructor and closed by performClose.
     */
    private final NativeProcessor mProcessor;
    /**
     * Valid only while initialized; it is created last in initialize() and cleared in
     * deinitialize().
     */
    private ByteBufferHelper mBufferHelper;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    /**
     * Kept paired with mUserCallback: both are set or both are null.
     */
    private Handler mUserHandler;
    private EventCallback mUserCallback;

    /**
     * Copied from mParameters in initialize(); used to check input images and to shape the output
     * image.
     */
    private int mInputFormat;
    private int mOutputFormat;
    private Size mInputSize;

    private ProcessorParameterImpl mParameters;
    /**
     * Allowed number of images per request. It is re-read from native after every parameter write.
     */
    private Range<Integer> mMaxCount;

    public LowLightProcessorImpl(Context context, Size[] supportedSizes){
        super(context, supportedSizes);

        NativeProcessorParameters param = new NativeProcessorParameters();
        // Native needs the supported size list at creation time.
        param.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.lls", param);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), LowLightProcessorImpl.class.getSuperclass());
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);

        mProcessor.setParameters(mParameters.getNativeParameter());
        // Re-wraps what native reports after the write, instead of trusting the values just sent.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), LowLightProcessorImpl.class.getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    private void startBackgroundThread(){
        mBackgroundThread = new HandlerThread("LLS_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread(){
        if(mBackgroundThread != null) {
            // quitSafely drains queued messages first, and join blocks until the thread ends. The
            // fields are reset only if join is not interrupted.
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

            // Local copy so the callback cannot change between the null check and the posted
            // Runnable. With no callback, events are ignored.
            final EventCallback callback = mUserCallback;
            if (callback != null) {
                Runnable userRun = null;
                switch (eventType) {
                    // native error
                    case 1:
                        SDKUtil.Log.v(TAG, "Native error arg1:" + arg1 + " arg2:" + arg2);
                        userRun = new Runnable() {
                            @Override
                            public void run() {
                                // Only arg1 is passed to the user; arg2 appears only in the log.
                                callback.onError(arg1);
                            }
                        };
                        break;
                    // processed image is ready
                    case 64:
                        userRun = new Runnable() {
                            @Override
                            public void run() {
                                // Built on the user's thread with the output format and the input
                                // dimensions.
                                Image image = ProcessorImageUtil.createInstance(data,
                                        mOutputFormat, mInputSize.getWidth(), mInputSize.getHeight());
                                callback.onProcessCompleted(image);
                            }
                        };
                        break;
                    default:
                        // Unknown event types post nothing.
                        return;
                }
                mUserHandler.post(userRun);
            }
        }
    };

    @Override
    public void setEventCallback(SCameraLowLightProcessor.EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Clearing the callback also clears the handler, so dispatch never posts to a leftover
        // handler.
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
        // A parameter object not made by this package has no native form, so it is rejected.
        if(processorParameters instanceof ProcessorParameterImpl == false) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl params = (ProcessorParameterImpl) processorParameters;
        mProcessor.setParameters(params.getNativeParameter());

        // Refreshes the cached parameters and the count range from native so later checks use
        // accepted values.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), LowLightProcessorImpl.class.getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();

        // Each call returns a new wrapper around the cached native parameters.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), LowLightProcessorImpl.class.getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Snapshot of the current parameters. Calling setParameters afterwards has no effect on
        // input checks until the processor is re-initialized.
        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        // Must come before native initialization, which takes this thread's handler.
        startBackgroundThread();

        mProcessor.initialize(mBackgroundHandler);

        mBufferHelper = new ByteBufferHelper();
        setInitialized(true);
    }


    @Override
    public synchronized void requestMultiProcess(List<Image> data) {

        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(data, "data must not null");
        // For example, if native reports [2, 4], then 1 or 5 images throw before any command is
        // sent.
        Precondition.checkArgumentInRange(data.size(),
                mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");

        // All images are validated before the command is sent, so a bad image stops the whole
        // batch with nothing sent.
        for (Image img : data) {
            Size cursize = new Size(img.getWidth(), img.getHeight());
            if (img.getFormat() != mInputFormat || !cursize.equals(mInputSize)) {
                // If the sizes differ, the message names the size even when the format is also
                // wrong.
                String message = cursize.equals(mInputSize) ? "format is invalid." : "size is invalid";
                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        cursize.getWidth(), cursize.getHeight(), img.getFormat(), message));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        cursize.getWidth(), cursize.getHeight(), img.getFormat(), message));
            }
        }

        // The batch-size command goes first and then every image. A failure at any step is logged
        // and rethrown, and buffers sent earlier are not recalled.
        try {
            // tell the native processor how many images follow
            mProcessor.sendCommand(1000, data.size(), 0);
            for (Image image : data) {
                ByteBuffer bbuf = mBufferHelper.getByteBuffer(image);
                mProcessor.sendToNative(64, bbuf);
            }
        } catch (RuntimeException error) {
            SDKUtil.Log.e(TAG, "Process image fail");
            throw error;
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

        // Native stops before the thread whose handler it was given is quit.
        mProcessor.deinitialize();
        stopBackgroundThread();
        mBufferHelper = null;
        setInitialized(false);
    }
}
