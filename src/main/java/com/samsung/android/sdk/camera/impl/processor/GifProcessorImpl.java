/*
 * Builds an animated GIF byte array from a list of bitmaps and delivers it asynchronously.
 * initialize starts a background HandlerThread and a fixed thread pool. requestMultiProcess
 * validates the frames, marks one job as in flight under a lock, and posts the encoding work to
 * the background thread. That thread fans out per-frame processing to the pool and writes the
 * frames back in input order. The result, or error code 5003, reaches the user's callback on the
 * user's handler, and deinitialize waits for the in-flight flag to clear before tearing the
 * threads down.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.AnimatedGifEncoder;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraGifProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class GifProcessorImpl extends SCameraGifProcessor {
    private static final String TAG = "SEC_SDK/" + GifProcessorImpl.class.getSimpleName();
    /**
     * Guards mIsProcessing and doubles as the monitor that deinitialize waits on and the job's
     * finally block notifies.
     */
    private final Object mProcessingStateLock = new Object();
    /**
     * Set from the moment a job is accepted until its finally block runs, so at most one job is in
     * flight at a time.
     */
    private boolean mIsProcessing = false;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ExecutorService mThreadPool;
    private SCameraGifProcessor.EventCallback mUserCallback;
    private Handler mUserHandler;
    private ProcessorParameterImpl mParameters;

    private static final int MAX_DIMENSION = 1024;
    private static final int ONE_MIN_MILLI = 60000;
    private static final int TEN_MILLI = 10;

    public GifProcessorImpl(Context context, Size[] availableSizes) {
        super(context, availableSizes);
        // Defaults are a 100 ms frame delay and a 320x240 still size, and both can be changed
        // later through setParameters.
        mParameters = new ProcessorParameterImpl(GifProcessorImpl.class.getSuperclass());
        SCameraProcessorParameter.Key<Integer> durationKey = SCameraGifProcessor.GIF_FRAME_DURATION;
        mParameters.set(durationKey, 100);
        SCameraProcessorParameter.Key<Size> stillSizeKey = SCameraProcessor.STILL_SIZE;
        mParameters.set(stillSizeKey, new Size(320, 240));
        // Lists only these two keys as available, which matches the two keys that setParameters
        // reads.
        mParameters.getNativeParameter().set(NativeProcessorParameters.AVAILABLE_KEY_LIST, new String[]{durationKey.getName(), stillSizeKey.getName()});
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("DOF_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * Pending runnables are dropped first, quitSafely lets the message already running finish, and
     * join waits for the thread to end; if join is interrupted, both fields keep their old values.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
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
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();
        // Blocks until the job's finally block clears the flag and calls notifyAll; interrupts are
        // swallowed, so the loop keeps waiting.
        synchronized (mProcessingStateLock) {
            while(mIsProcessing) {
                try {
                    mProcessingStateLock.wait();
                } catch (InterruptedException e) {

                }
            }
            SDKUtil.Log.v(TAG, "Wait processing done.");
        }
        try {
            // The pool has not been shut down yet, so this returns after at most two seconds;
            // shutdown then stops it from taking new tasks.
            mThreadPool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e2) {

        }
        mThreadPool.shutdown();
        stopBackgroundThread();
        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        // Wraps the native parameter held by mParameters in a new ProcessorParameterImpl object.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), GifProcessorImpl.class.getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();
        startBackgroundThread();
        // One worker per available processor, so several frames can be quantized in parallel.
        mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        setInitialized(true);
    }

    @Override
    public synchronized void requestMultiProcess(List<Bitmap> data) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Precondition.checkNotNull(data, "data must not null");
        Precondition.checkCollectionElementsNotNull(data, "data");

        if (data.isEmpty())
            throw new IllegalArgumentException("data must not empty");

        // Read here on the caller's thread and captured in final locals, so a setParameters call
        // after this point does not change a job that was already posted.
        final Size gifOutputSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        final int gifDuration = mParameters.get(SCameraGifProcessor.GIF_FRAME_DURATION);

        for (Bitmap image :
                data) {
            Size imageSize = new Size(image.getWidth(), image.getHeight());
            // Every bitmap must be ARGB_8888 and exactly STILL_SIZE; with the 320x240 default, a
            // 640x480 bitmap reports "size is invalid" and a 320x240 RGB_565 bitmap reports
            // "format is invalid", because size is the first thing the message checks.
            if (!(image.getConfig() == Bitmap.Config.ARGB_8888 && imageSize.equals(gifOutputSize))) {
                String errMsg;
                if (imageSize.equals(gifOutputSize)) {
                    errMsg = "format is invalid.";
                } else {
                    errMsg = "size is invalid";
                }
                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format %s is not valid, %s", imageSize.getWidth(), imageSize.getHeight(), image.getConfig().toString(), errMsg));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format %s is not valid, %s", imageSize.getWidth(), imageSize.getHeight(), image.getConfig().toString(), errMsg));
            }
        }

        // The check and the set happen under one lock, so a second request made before the first
        // job's finally block runs throws instead of queueing.
        synchronized (mProcessingStateLock) {
            if (mIsProcessing) {
                throw new RuntimeException("requestProcess fail. previous requestMultiProcess not finished.");
            }
            mIsProcessing = true;
            SDKUtil.Log.v(TAG, "Post Processing runnable.");
        }

        // The runnable reads the list on the background thread after this method has returned.
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                SDKUtil.Log.v(TAG, "Processing started.");
                try {
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();
                    final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    encoder.setDelay(gifDuration);
                    encoder.setRepeat(0); // Repeat infinitely
                    encoder.setSize(gifOutputSize.getWidth(), gifOutputSize.getHeight());
                    // Holds the running AND of the start, writeFrame and finish results, and any
                    // false leads to the failure path.
                    boolean retCode = encoder.start(output);
                    ArrayList<Future<AnimatedGifEncoder.FrameData>> futureFrames = new ArrayList<Future<AnimatedGifEncoder.FrameData>>();
                    // Each frame goes to the pool together with its index, and all of them share
                    // the one encoder instance.
                    for (int i = 0; i < data.size(); i++) {
                        final int index = i;
                        final Bitmap bitmap = data.get(i);
                        futureFrames.add(mThreadPool.submit(new Callable<AnimatedGifEncoder.FrameData>() {
                            public AnimatedGifEncoder.FrameData call() throws Exception {
                                return AnimatedGifEncoder.processFrame(encoder, bitmap, index);
                            }
                        }));
                    }
                    // The futures are consumed in submission order, so frames are written in input
                    // order however the pool finishes them; get blocks, and a frame failure comes
                    // out as an ExecutionException caught below.
                    for (Future<AnimatedGifEncoder.FrameData> futureFrameData :
                            futureFrames) {
                        AnimatedGifEncoder.FrameData frameData = futureFrameData.get();
                        if (frameData != null) {
                            retCode &= encoder.writeFrame(frameData);
                        } else {
                            throw new RuntimeException("No frmaedata.");
                        }

                    }
                    // The non-short-circuit & makes sure finish is called even when an earlier
                    // step already failed.
                    if (!(retCode & encoder.finish())) {
                        throw new RuntimeException("Fail to processing.");
                    }

                    // The callback and handler are read when the job completes, so a
                    // setEventCallback made while encoding is in effect; if either is null the GIF
                    // is dropped silently.
                    final SCameraGifProcessor.EventCallback doneCallback = mUserCallback;
                    final Handler doneHandler = mUserHandler;
                    if (doneCallback != null && doneHandler != null) {
                        doneHandler.post(new Runnable() {
                            public void run() {
                                doneCallback.onProcessCompleted(output.toByteArray());
                            }
                        });
                    }
                } catch (Throwable t) {
                    // Any failure (a null frame, an encoder false, an interrupted or failed
                    // future) ends up as the single error code 5003 on the user's handler.
                    SDKUtil.Log.e(TAG, "Processing error.", t);
                    final SCameraGifProcessor.EventCallback errorCallback = mUserCallback;
                    final Handler errorHandler = mUserHandler;
                    if (errorCallback != null && errorHandler != null) {
                        errorHandler.post(new Runnable() {
                            public void run() {
                                errorCallback.onError(5003);
                            }
                        });
                    }
                } finally {
                    // Runs on every path, so the next request is accepted, and notifyAll wakes a
                    // deinitialize that is waiting in its loop.
                    synchronized (mProcessingStateLock) {
                        mIsProcessing = false;
                        SDKUtil.Log.v(TAG, "Processing done.");
                        mProcessingStateLock.notifyAll();
                    }
                }
            }
        });
    }

    @Override
    public void setEventCallback(SCameraGifProcessor.EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();
        // A null callback clears both the callback and the handler, so completion and error posts
        // are then skipped.
        Handler looperHandler = SCameraProcessor.checkHandler(handler, callback);
        if (callback != null) {
            mUserHandler = looperHandler;
        } else {
            callback = null;
            mUserHandler = null;
        }
        this.mUserCallback = callback;
    }

    @Override
    public synchronized void setParameters(SCameraProcessorParameter processorParameter) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(processorParameter, "SCameraProcessorParameter must not null");

        // Only this implementation is accepted, since its typed get is needed to read the two
        // keys.
        if (!(processorParameter instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        try {
            ProcessorParameterImpl parameterImpl = (ProcessorParameterImpl) processorParameter;
            Size stillSize = parameterImpl.get(SCameraProcessor.STILL_SIZE);
            Integer frameDuration = parameterImpl.get(SCameraGifProcessor.GIF_FRAME_DURATION);
            Precondition.checkNotNull(stillSize, "STILL_SIZE must not null");
            Precondition.checkNotNull(frameDuration, "GIF_FRAME_DURATION must not null");
            // Frame duration must lie in 10 to 60000 ms and each side of the still size in 1 to
            // 1024; for example 1024x768 passes, while 1280x720 is rejected on width before
            // anything is stored.
            Precondition.checkArgumentInRange(frameDuration, TEN_MILLI, ONE_MIN_MILLI, "GIF_FRAME_DURATION");
            Precondition.checkArgumentInRange(stillSize.getWidth(), 1, MAX_DIMENSION, "STILL_SIZE");
            Precondition.checkArgumentInRange(stillSize.getHeight(), 1, MAX_DIMENSION, "STILL_SIZE");
            // Both values are stored only after every check has passed, so a rejected call leaves
            // the earlier parameters unchanged.
            mParameters.set(SCameraGifProcessor.GIF_FRAME_DURATION, frameDuration);
            mParameters.set(SCameraProcessor.STILL_SIZE, stillSize);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            throw new RuntimeException("setParameters failed: " + e.getMessage(), e);
        }
    }
}
