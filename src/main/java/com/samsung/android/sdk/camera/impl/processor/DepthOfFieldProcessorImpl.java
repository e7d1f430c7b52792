/*
 * Runs depth-of-field processing on a batch of camera images through a native processor and
 * reports results on the caller's handler. The constructor pushes the supported sizes and camera
 * id 0 to the native side and reads back the allowed batch size. initialize captures the size and
 * formats, starts a background thread, and initializes the native processor with that thread's
 * handler. requestMultiProcess checks every image and then sends each buffer as message 64. The
 * native event callback turns message 1 into onError and message 64 into onProcessCompleted,
 * posted to the user handler. Parameters must be set before initialize, and setEventCallback works
 * only after it.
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
import com.samsung.android.sdk.camera.processor.SCameraDepthOfFieldProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class DepthOfFieldProcessorImpl extends SCameraDepthOfFieldProcessor {

    private static final String TAG = "SEC_SDK/DepthOfFieldProcessorImpl";
    private final NativeProcessor mProcessor;
    private Handler mUserHandler;
    private EventCallback mUserCallback;
    private ByteBufferHelper mBufferHelper;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * The callback fields are copied into locals first. A concurrent setEventCallback(null) then
     * cannot clear them between the null check and the posted runnable. Events that arrive with no
     * callback set are dropped.
     */
    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {
        @Override
        public void onEvent(int msgType, final int ext1, final int ext2, final ByteBuffer buffer) {

            final EventCallback callback = mUserCallback;
            final Handler handler = mUserHandler;
            if (callback == null || handler == null) {
                return;
            }

            Runnable command = null;

            // Only message types 1 and 64 produce a callback; every other type is ignored.
            switch (msgType) {
                // Native error
                case 1:
                    SDKUtil.Log.v(TAG, "Native error arg1:" + ext1 + " arg2:" + ext2);
                    command = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ext1);
                        }
                    };
                    break;

                // Processed output is ready
                case 64:
                    command = new Runnable() {
                        @Override
                        public void run() {
                            // The output image takes its width and height from the input size
                            // captured at initialize, and its format from the output format.
                            Image image = ProcessorImageUtil.createInstance(buffer,
                                    mOutputFormat, mInputSize.getWidth(), mInputSize.getHeight());
                            callback.onProcessCompleted(image, ext1);
                        }
                    };
                    break;
            }

            if (command != null) {
                handler.post(command);
            }
        }

    };

    private Size mInputSize;
    private int mInputFormat;
    private int mOutputFormat;
    private ProcessorParameterImpl mParameters;
    /**
     * The allowed number of images in one request, as reported by the native parameters;
     * requestMultiProcess checks against it.
     */
    private Range<Integer> mMaxCount;

    public DepthOfFieldProcessorImpl(Context context, Size[] sizes) {
        super(context, sizes);

        NativeProcessorParameters nativeParam = new NativeProcessorParameters();
        // Set supported sizes.
        nativeParam.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);

        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.dof", nativeParam);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        // Camera id 0 is pushed to the native side and the parameters are read back again. This
        // way mParameters and mMaxCount reflect what the native processor returns after the
        // change.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), DepthOfFieldProcessorImpl.class.getSuperclass());
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        mProcessor.setParameters(mParameters.getNativeParameter());
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), DepthOfFieldProcessorImpl.class.getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("DOF_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets queued messages finish, and join waits for the thread to end. If
            // join is interrupted, the fields stay set, so a later call tries to stop the thread
            // again.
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

    @Override
    public void performClose() {
        mProcessor.close();
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();
        mProcessor.deinitialize();
        stopBackgroundThread();
        mBufferHelper = null;

        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        // Wraps the currently held native parameter object in a new ProcessorParameterImpl on each
        // call. It works whether or not the processor is initialized.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), DepthOfFieldProcessorImpl.class.getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Size and formats are fixed here. A later setParameters does not affect validation or
        // output until the next deinitialize and initialize.
        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        mBufferHelper = new ByteBufferHelper();
        startBackgroundThread();

        // The native processor is given the background thread's handler, so the thread must be
        // started before this call.
        mProcessor.initialize(mBackgroundHandler);

        setInitialized(true);
    }

    @Override
    public synchronized void requestMultiProcess(List<Image> data) {

        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(data, "data must not null");
        // The batch size must fall within mMaxCount. For example, with a range of 2 to 5, a list
        // of 1 or 6 images is rejected before any image is checked.
        Precondition.checkArgumentInRange(data.size(), mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");

        // Every image is checked before any is sent, so a bad image later in the list does not
        // leave part of the batch submitted.
        for (Image image : data) {
            Size size = new Size(image.getWidth(), image.getHeight());
            if (image.getFormat() != mInputFormat || !size.equals(mInputSize)) {
                // If the size matches, the format must be the mismatch; otherwise the message
                // blames the size, even when the format is wrong too.
                String detail = size.equals(mInputSize) ? "format is invalid." : "size is invalid";
                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        size.getWidth(), size.getHeight(), image.getFormat(), detail));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                        size.getWidth(), size.getHeight(), image.getFormat(), detail));
            }
        }

        for (Image image : data) {
            try {
                // Each image is sent separately under message 64, in list order.
                mProcessor.sendToNative(64, mBufferHelper.getByteBuffer(image));
            } catch (RuntimeException e) {
                SDKUtil.Log.e(TAG, "Process image fail");
                // Images sent before the failure stay with the native processor; the exception is
                // logged and rethrown as is.
                throw e;
            }
        }

    }

    @Override
    public void setEventCallback(EventCallback eventCallback,
                                 Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Handler h = SCameraProcessor.checkHandler(handler, eventCallback);

        // The handler is stored before the callback, and both are cleared together when the
        // callback is null. The native thread reads both fields and acts only when both are set.
        if (eventCallback != null) {
            mUserHandler = h;
        } else {
            mUserCallback = null;
            mUserHandler = null;
        }

        mUserCallback = eventCallback;
    }

    @Override
    public void setParameters(SCameraProcessorParameter param) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(param, "SCameraProcessorParameter must not null");

        // Only parameters produced by this SDK's ProcessorParameterImpl are accepted. After the
        // push, the parameters and batch range are read back so they match the native side.
        if (param instanceof  ProcessorParameterImpl) {
            ProcessorParameterImpl nativeParameter = (ProcessorParameterImpl) param;
            mProcessor.setParameters(nativeParameter.getNativeParameter());
            mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), DepthOfFieldProcessorImpl.class.getSuperclass());
            mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
        } else {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }
    }
}
