/*
 * Removes haze from camera images by passing frames to a native processor and delivering the
 * results either to a caller-supplied output surface (preview stream) or as Image objects through
 * a user callback (still captures). initialize() reads the stream and still sizes and formats from
 * the current parameters, starts two handler threads and creates a YUV ImageReader whose surface
 * is the input. While streaming, each frame is converted to NV21 in a shared direct buffer, sent
 * to native with code 16 and then written to the output surface. requestProcess() sends a still
 * image with code 64, and native events come back through mNativeEventCallback, which posts a
 * result or error to the user's handler. Calls must follow the order initialize, setOutputSurface,
 * startStreamProcessing; deinitialize stops streaming and restores the output surface.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.sdk.camera.impl.internal.ByteBufferHelper;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraHazeRemoveProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;

/**
 * A {@link SCameraHazeRemoveProcessor} implementation
 */
public final class HazeRemoveProcessorImpl extends SCameraHazeRemoveProcessor {

    private static final String TAG = "SEC_SDK/HazeRemoveProcessorImpl";

    /**
     * The stream thread runs the preview listener; the other thread's handler is handed to
     * mProcessor.initialize.
     */
    private HandlerThread mBackgroundStreamThread;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundStreamHandler;
    private Handler mBackgroundHandler;

    /**
     * Always rebuilt from mProcessor.getParameters() after parameters are pushed, so it holds the
     * native side's values rather than the caller's object.
     */
    private ProcessorParameterImpl mParameters;
    private ImageReader mPreviewReader;

    private Size mStreamSize;
    private Size mStillSize;
    private int mInputFormat;
    private int mOutputFormat;

    private Handler mUserHandler;
    private EventCallback mUserCallback;

    /**
     * Allocated lazily on the first preview frame and reused; guarded by mStreamBufferLock so
     * deinitialize can drop it while a frame is in flight.
     */
    private ByteBuffer mNV21StreamBuffer = null;
    private final Object mStreamBufferLock = new Object();

    private ByteBufferHelper mBufferHelper = null;

    /**
     * The surface frames are actually written to: the caller's surface, or a private surface
     * wrapping it when the NativeUtil version is 2 or higher.
     */
    private Surface mUserSurface = null;
    /**
     * The caller's own Surface object, kept only for the identity check in setOutputSurface.
     */
    private Surface mOriginalUserSurface = null;
    /**
     * Format detected before configuring the surface to NV21, restored on re-set and deinitialize.
     */
    private int mUserSurfaceOrgFormat;
    private boolean mStream = false;

    private final NativeProcessor mProcessor;

    public HazeRemoveProcessorImpl(Context context, Size[] supportedSize) {
        super(context, supportedSize);

        NativeProcessorParameters native_params = new NativeProcessorParameters();
        // The same supported list serves as both the still and the stream size list.
        native_params.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        native_params.set(NativeProcessorParameters.STREAM_SIZE_LIST, mSupportedSizes);
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.haze", native_params);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HazeRemoveProcessorImpl.class.getSuperclass());
        // Defaults of camera 0 and NV21 stream format are written and pushed to native before any
        // caller settings.
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        mParameters.set(SCameraProcessor.STREAM_FORMAT, ImageFormat.NV21);
        mProcessor.setParameters(mParameters.getNativeParameter());

        // Re-read so mParameters reflects the defaults as the native side accepted them.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HazeRemoveProcessorImpl.class.getSuperclass());
    }

    private void startBackgroundStreamThread() {
        mBackgroundStreamThread = new HandlerThread("Haze_Stream_BG_Thread");
        mBackgroundStreamThread.start();
        mBackgroundStreamHandler = new Handler(mBackgroundStreamThread.getLooper());
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Haze_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * join(50) waits at most 50 ms, and the fields are cleared even if the thread is still winding
     * down; they stay set only if the wait is interrupted.
     */
    private void stopBackgroundStreamThread() {
        if (mBackgroundStreamThread != null) {
            mBackgroundStreamThread.quitSafely();
            try {
                mBackgroundStreamThread.join(50);
                mBackgroundStreamThread = null;
                mBackgroundStreamHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            try {
                // Waits without a timeout for the native handler thread to finish its queued work.
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Streaming is stopped first so the preview listener is detached before the native
        // processor and reader go away.
        if (mStream)
            stopStreamProcessing();

        mProcessor.deinitialize();

        stopBackgroundStreamThread();
        stopBackgroundThread();

        mPreviewReader.close();
        mPreviewReader = null;

        mBufferHelper = null;
        synchronized(mStreamBufferLock) {
            mNV21StreamBuffer = null;
        }

        // The output surface gets its original format back and, on NativeUtil version 2 or higher,
        // is disconnected; failures are only logged so deinitialization still completes.
        if (mUserSurface != null) {
            try {
                NativeUtil.setSurfaceFormat(mUserSurface, mUserSurfaceOrgFormat);
            } catch (NativeUtil.BufferQueueAbandonedException e) {
                SDKUtil.Log.e(TAG, "BufferQueueAbandoned", e);
            }
            try {
                if(NativeUtil.getNativeUtilVersion() >= 2) {
                    NativeUtil.disconnectSurface(mUserSurface);
                }
            } catch (Exception e) {
                SDKUtil.Log.e(TAG, "Fail to disconnect.", e);
            }
        }
        // mOriginalUserSurface is cleared here too, so setting the same output surface again after
        // re-init reconnects it.
        mUserSurface = null;
        mOriginalUserSurface = null;

        setInitialized(false);
    }

    @Override
    public Surface getInputSurface() {
        throwIfProcessorIsClosed();
        checkInitialized();

        return mPreviewReader.getSurface();
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();

        // Each call returns a fresh wrapper, so caller edits have no effect until passed to
        // setParameters.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), HazeRemoveProcessorImpl.class.getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Sizes and formats are fixed here; parameter changes made later apply only after
        // deinitialize and initialize again.
        mStreamSize = mParameters.get(SCameraProcessor.STREAM_SIZE);
        mStillSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        startBackgroundThread();
        startBackgroundStreamThread();
        // The reader holds up to 3 YUV_420_888 images at the stream size; its surface is what
        // getInputSurface returns.
        mPreviewReader = ImageReader.newInstance(
                mStreamSize.getWidth(), mStreamSize.getHeight(),
                ImageFormat.YUV_420_888, 3);

        mProcessor.initialize(mBackgroundHandler);
        mBufferHelper = new ByteBufferHelper();

        setInitialized(true);
    }

    /**
     * Releases only the reader and the native processor; the handler threads are stopped in
     * deinitialize.
     */
    @Override
    public void performClose() {
        if (mPreviewReader != null) {
            mPreviewReader.close();
            mPreviewReader = null;
        }
        mProcessor.close();
    }

    @Override
    public void requestProcess(Image image) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(image, "data must not null");

        Size imageSize = new Size(image.getWidth(), image.getHeight());
        // Both the size and the format must match; when both differ the size message wins, e.g. a
        // 1920x1080 image against a 4032x3024 still size reports "size is invalid".
        if(image.getFormat() != mInputFormat || !imageSize.equals(mStillSize)) {
            String detailMsg;
            if(!imageSize.equals(mStillSize))
                detailMsg = "size is invalid";
            else
                detailMsg = "format is invalid.";

            SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x"
                            + " is not valid, %s",
                    imageSize.getWidth(), imageSize.getHeight(), image.getFormat(),
                    detailMsg));
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x"
                            + " is not valid, %s",
                    imageSize.getWidth(), imageSize.getHeight(), image.getFormat(),
                    detailMsg));
        }

        // 64: still image request
        mProcessor.sendToNative(64, mBufferHelper.getByteBuffer(image));
    }

    @Override
    public void setEventCallback(EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        // A null callback clears both the handler and the callback.
        handler = SCameraProcessor.checkHandler(handler, callback);
        if (callback != null) {
            mUserHandler = handler;
        } else {
            callback = null;
            mUserHandler = null;
        }

        mUserCallback = callback;
    }

    @Override
    public void setOutputSurface(Surface output) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(output, "output must not null");
        if (!output.isValid())
            throw new IllegalArgumentException("Output surface must valid");

        // Compared by object identity, so passing the same Surface again is a no-op.
        if(mOriginalUserSurface == output)
            return;

        try {
            // Frames are produced at the stream size, so a surface of any other size is rejected.
            if(!NativeUtil.getSurfaceSize(output).equals(mStreamSize))
                throw new IllegalArgumentException("Surface invalid: size must same with streamSize:" + NativeUtil.getSurfaceSize(output).toString());

            try {
                // The previously set surface is restored and disconnected; failures are logged and
                // do not block switching to the new one.
                if (mUserSurface != null) {
                    NativeUtil.setSurfaceFormat(mUserSurface, mUserSurfaceOrgFormat);
                    if(NativeUtil.getNativeUtilVersion() >= 2) {
                        NativeUtil.disconnectSurface(mUserSurface);
                    }
                }
            } catch (Exception e) {
                SDKUtil.Log.w(TAG, "Fail to disconnect previous surface.", e);
            }

            mUserSurface = null;
            Surface surface;
            // Below version 2 the caller's surface is written directly; otherwise a private
            // surface wrapping it is created and connected, and any failure becomes
            // IllegalArgumentException.
            if(NativeUtil.getNativeUtilVersion() < 2) {
                surface = output;
            } else {
                try {
                    surface = NativeUtil.createPrivateSurface(output);
                    NativeUtil.connectSurface(surface);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Surface invalid: Unable to connect to given output surface");
                }
            }

            boolean configured = false;
            try {
                // The current format is captured before configureSurface switches the surface to
                // NV21 at the stream size.
                int surfaceFormat = NativeUtil.detectSurfaceType(surface);

                NativeUtil.configureSurface(surface, mStreamSize.getWidth(), mStreamSize.getHeight(),
                        ImageFormat.NV21, true);
                mUserSurface = surface;
                mOriginalUserSurface = output;
                mUserSurfaceOrgFormat = surfaceFormat;
                configured = true;
            } finally {
                // If configuring failed and a private surface was created, it is disconnected so
                // it is not left connected; mUserSurface stays null in that case.
                if (!configured && surface != output) {
                    try {
                        NativeUtil.disconnectSurface(surface);
                    } catch (Exception e) {
                        SDKUtil.Log.e(TAG, "Fail to disconnect.", e);
                    }
                }
            }

        } catch (NativeUtil.BufferQueueAbandonedException e) {
            // An abandoned buffer queue at any step is reported as an invalid surface.
            throw new IllegalArgumentException("Surface invalid: BufferQueueAbandoned");
        }
    }

    @Override
    public void setParameters(SCameraProcessorParameter parameter) {
        throwIfProcessorIsClosed();

        Precondition.checkNotNull(parameter,"SCameraProcessorParameter must not null");

        // Only this implementation is accepted because its native parameter object is what gets
        // pushed to mProcessor.
        if(!(parameter instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SProcessorParameter.");
        }

        ProcessorParameterImpl p = (ProcessorParameterImpl) parameter;
        mProcessor.setParameters(p.getNativeParameter());

        // Refreshes the cached copy from native so later reads see what native holds.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), HazeRemoveProcessorImpl.class.getSuperclass());
    }

    @Override
    public void startStreamProcessing() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Streaming needs an output surface, so setOutputSurface must have succeeded since the
        // last initialize.
        Precondition.checkNotNull(mUserSurface, "Set OutputSurface first.");

        if(mStream) throw new IllegalStateException("don't invoke startStreamProcessing() in the Streamming state.");

        mStream = true;
        // Frames are handled on the stream thread from here on, until stopStreamProcessing removes
        // the listener.
        mPreviewReader.setOnImageAvailableListener(mPreviewListener, mBackgroundStreamHandler);
    }

    @Override
    public void stopStreamProcessing() {
        throwIfProcessorIsClosed();
        checkInitialized();

        if(!mStream) throw new IllegalStateException("don't invoke stopStreamProcessing() in the Stop state.");

        mStream = false;
        // Removing the listener stops new frames from being converted and forwarded.
        mPreviewReader.setOnImageAvailableListener(null, null);
    }

    private NativeProcessor.NativeEventCallback mNativeEventCallback =
            new NativeProcessor.NativeEventCallback() {

                @Override
                public void onEvent(int evt, final int error_code, int arg1, final ByteBuffer data) {
                    // The callback is read once so a concurrent setEventCallback cannot swap it
                    // between the null check and the post.
                    final EventCallback callback = mUserCallback;
                    if (callback != null) {
                        Runnable r = null;
                        switch(evt) {
                            // The processed Image is built on the user's handler from the returned
                            // buffer, using the still size and output format read at initialize.
                            case 64: // still image processed
                                r = new Runnable() {
                                    @Override
                                    public void run() {
                                        Image processedImage = ProcessorImageUtil.createInstance(data, mOutputFormat, mStillSize.getWidth(), mStillSize.getHeight());
                                        callback.onProcessCompleted((processedImage));
                                    }
                                };
                                break;
                            case 1: // error
                                // An error with arg1 1 is only logged and never reaches the user;
                                // any other error forwards error_code to onError.
                                if (arg1 == 1) {
                                    SDKUtil.Log.e(TAG, "Error processing preview haze remove("+arg1+")");
                                } else {
                                    r = new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onError(error_code);
                                        }
                                    };
                                }
                                break;
                            default:
                                break;

                        }
                        // Events other than 64 and 1 produce no runnable and are dropped.
                        if(r != null)
                            mUserHandler.post(r);
                    }
                }
            };


    private ImageReader.OnImageAvailableListener mPreviewListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    SDKUtil.Log.v(TAG, "onImageAvailable");
                    Image image = null;

                    try {
                        // acquireLatestImage discards older queued frames, so under load only the
                        // newest frame is processed.
                        image = reader.acquireLatestImage();
                        if (image != null) {
                            // The whole conversion and output runs under the lock so deinitialize
                            // cannot clear the buffer mid-frame.
                            synchronized(mStreamBufferLock) {

                                if(mNV21StreamBuffer == null) {
                                    // NV21 takes width*height*3/2 bytes, e.g. 1920x1080 gives
                                    // 2,073,600 luma plus 1,036,800 chroma bytes, 3,110,400 in
                                    // total.
                                    mNV21StreamBuffer = ByteBuffer.allocateDirect(mStreamSize.getWidth() * mStreamSize.getHeight() * 3 / 2);
                                }

                                try {
                                    // The input image's transform is applied to the output
                                    // surface; an abandoned queue only skips this step.
                                    NativeUtil.setTransformImage(mUserSurface, image, false);
                                } catch (NativeUtil.BufferQueueAbandonedException e) {
                                    SDKUtil.Log.e(TAG, "Skip set transform: BufferQueueAbandoned");
                                }

                                // The same buffer is sent to native and then pushed to the
                                // surface, so the surface shows whatever the buffer holds after
                                // the native call.
                                NativeUtil.convertFlexibleToNV21(image, mNV21StreamBuffer);
                                try {
                                    // 16: preview frame request
                                    mProcessor.sendToNative(16, mNV21StreamBuffer);
                                } catch (RuntimeException e) {
                                    // A native failure is logged and the frame is still produced
                                    // to the surface.
                                    SDKUtil.Log.e(TAG, "Failed to process preview image");
                                }

                                try {
                                    NativeUtil.produceFrame(mUserSurface, mNV21StreamBuffer, mStreamSize.getWidth(), mStreamSize.getHeight(), ImageFormat.NV21);
                                } catch (NativeUtil.BufferQueueAbandonedException e) {
                                    SDKUtil.Log.e(TAG, "Skip update to user surface: BufferQueueAbandoned");
                                }
                            }
                        }

                    } catch (Exception e) {
                        SDKUtil.Log.w(TAG, "Failed to handle preview image");
                    } finally {
                        // The image is always closed, even on failure, so the reader's three slots
                        // are freed for new frames.
                        if (image != null) {
                            image.close();
                        }
                    }
                }
            };
}
