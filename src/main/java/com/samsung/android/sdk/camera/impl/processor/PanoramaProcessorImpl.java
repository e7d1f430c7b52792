/*
 * Runs a panorama capture by feeding camera preview frames to a native processing engine and
 * relaying the engine's events to an app callback. initialize reads the camera characteristics to
 * get lens facing, display-relative sensor orientation and view angles. It writes them into the
 * native parameters, then creates a YUV ImageReader whose frames a background thread converts to
 * NV21 and sends to native while the state is STARTED. start, stop and cancel drive a three-state
 * machine and send matching native commands. Native events arrive on mNativeEventCallback and are
 * posted to the app's Handler, and error and final-image events return the state to IDLE.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.sdk.camera.impl.internal.ImageUtil;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraPanoramaProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;

/**
 * mParameters is rebuilt from the native processor after every write, so reads see what the native
 * side holds rather than what was passed in.
 */
public class PanoramaProcessorImpl extends SCameraPanoramaProcessor {
    /**
     * Event codes the native processor passes as "what" to mNativeEventCallback, each handled by
     * its own case there.
     */
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED = 5012;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES = 5015;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH = 5016;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_DIR = 5013;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA = 5014;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING = 5011;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT = 5010;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY = 5020;
    private static final String TAG;

    static {
        TAG = "SEC_SDK/PanoramaProcessorImpl";
    }

    /**
     * Set by startBackgroundThread and cleared only after that thread has joined; it runs the
     * preview listener and is handed to the native processor in initialize.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private int mCameraId;
    private ImageReader mPreviewReader;
    /**
     * Computed once in initialize from the display rotation at that moment, so later display
     * rotation is not reflected until the next initialize.
     */
    private int mSensorOrientation;
    private Size mStreamSize;
    private SCameraPanoramaProcessor.EventCallback mUserCallback;
    private Handler mUserHandler;
    /**
     * Two entries, horizontal then vertical view angle in whole degrees, as produced by
     * getSensorViewAngle.
     */
    private int[] mViewAngle;
    /**
     * Changes out of STARTED are made while holding mFrameLock, so once stop or cancel has set the
     * new state the preview listener cannot start sending another frame.
     */
    private PANORAMA_STATE mState = PANORAMA_STATE.IDLE;
    /**
     * Callers of cancel, start, stop and the native callbacks serialize state changes on this.
     * The preview listener holds mFrameLock while it checks the state and sends a frame.
     */
    private final Object mLock = this;
    /**
     * Held across the state check, conversion and send in the preview listener; stop, cancel and
     * deinitialize take it, so they wait for a frame already in flight.
     */
    private final Object mFrameLock = new Object();
    /**
     * Direct buffer of width*height*3/2 bytes, for example 1920x1080 gives 3110400. It is
     * allocated in initialize, reused for every frame, and set to null in deinitialize so the next
     * initialize sizes it for the new stream.
     */
    private ByteBuffer mNV21StreamBuffer = null;
    /**
     * Overwritten in initialize from the camera's LENS_FACING before any use.
     */
    private int mLensFacing = 1;

    /**
     * Runs on the background thread; acquireLatestImage drops older queued frames, so a slow
     * native side skips frames instead of falling behind.
     */
    private ImageReader.OnImageAvailableListener mPreviewListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            SDKUtil.Log.d(TAG, "onImageAvailable..");
            Image image = null;
            try {
                image = reader.acquireLatestImage();
                if (image != null) {
                    synchronized (PanoramaProcessorImpl.this.mFrameLock) {
                        // Outside STARTED, frames are still acquired and closed, just not sent, so
                        // the camera preview keeps flowing while idle or processing.
                        if (PanoramaProcessorImpl.this.mState == PANORAMA_STATE.STARTED) {
                            NativeUtil.convertFlexibleToNV21(image, PanoramaProcessorImpl.this.mNV21StreamBuffer);
                            // The one shared buffer is overwritten for each frame, and doing
                            // conversion and send under mFrameLock keeps a state change from
                            // landing between the check and the send.
                            PanoramaProcessorImpl.this.mProcessor.sendToNative(16, PanoramaProcessorImpl.this.mNV21StreamBuffer);
                        }
                    }
                }
            } finally {
                // Closing in finally returns the image to the reader even if conversion or sending
                // throws; otherwise its three image slots would fill and frames would stop
                // arriving.
                if (image != null) {
                    image.close();
                }
            }
        }
    };

    /**
     * mUserCallback is read once into a local, so each event uses one callback even if
     * setEventCallback swaps it meanwhile; every app call is posted to mUserHandler rather than
     * run on the native caller's thread.
     */
    public NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {
        @Override
        public void onEvent(int what, final int arg1, final int arg2, ByteBuffer buffer) {
            final SCameraPanoramaProcessor.EventCallback userCallback = PanoramaProcessorImpl.this.mUserCallback;
            switch (what) {
                // error message
                case 1:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_ERROR: " + arg1);
                    if (userCallback == null) {
                        return;
                    }
                    // mLock is this object, so the state reset here serializes with the
                    // synchronized start, stop and cancel; after it runs, start may be called
                    // again.
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (PanoramaProcessorImpl.this.mLock) {
                                PanoramaProcessorImpl.this.mState = PANORAMA_STATE.IDLE;
                            }
                            userCallback.onError(arg1);
                        }
                    });
                    return;
                // final still image
                case 64: {
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_STILL_IMAGE");
                    // The image is built before the callback check, so it is created even when no
                    // callback is set.
                    final Image image = ProcessorImageUtil.createInstance(buffer, ImageFormat.JPEG, arg1, arg2);
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This reset is the way out of PROCESSING after stop; until it runs,
                            // start and stop both throw.
                            synchronized (PanoramaProcessorImpl.this.mLock) {
                                PanoramaProcessorImpl.this.mState = PANORAMA_STATE.IDLE;
                            }
                            userCallback.onProcessCompleted(image);
                        }
                    });
                    return;
                }
                case NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY");
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onMovingTooFast();
                        }
                    });
                    return;
                // arg1 and arg2 are forwarded as the x and y shown in the log.
                case NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT: x(" + arg1 + "), y(" + arg2 + ")");
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onRectChanged(arg1, arg2);
                        }
                    });
                    return;
                // Only arg1 reaches the app; arg2 appears only in the log after the slash.
                case NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING: " + arg1 + "/" + arg2);
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onStitchingProgressed(arg1);
                        }
                    });
                    return;
                // Logged only; no callback is made for this event.
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED");
                    return;
                case NATIVE_PROCESSOR_MSG_PANORAMA_DIR:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_DIR: direction(" + arg1 + ")");
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onDirectionChanged(arg1);
                        }
                    });
                    return;
                case NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA: {
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA");
                    // The native buffer is released right after decoding and before the post, so
                    // the posted task only touches the decoded bitmap. It is released even when no
                    // callback is set or decoding returns null.
                    final Bitmap bitmap = ImageUtil.decodeRgbaBitmap(buffer, null);
                    NativeUtil.releaseNativeHeap(buffer);
                    if (userCallback != null && bitmap != null) {
                        PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                userCallback.onLivePreviewDataStitched(bitmap);
                            }
                        });
                    }
                    return;
                }
                // This case and the MAX_STITCH case both call onMaxFramesCaptured, so the app
                // receives the same call for either event.
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES");
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onMaxFramesCaptured();
                        }
                    });
                    return;
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH:
                    SDKUtil.Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH");
                    if (userCallback == null) {
                        return;
                    }
                    PanoramaProcessorImpl.this.mUserHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onMaxFramesCaptured();
                        }
                    });
                    return;
                // Any other event code is ignored without logging.
                default:
                    return;
            }
        }
    };

    private final NativeProcessor mProcessor;
    private ProcessorParameterImpl mParameters;
    private CameraManager mCameraManager;
    private WindowManager mWindowManager;

    /**
     * The supported sizes go to the native processor at creation. Defaults for camera 0 and NV21
     * input are written, then mParameters is rebuilt from the native copy.
     */
    public PanoramaProcessorImpl(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
        NativeProcessorParameters parameters = new NativeProcessorParameters();
        parameters.set(NativeProcessorParameters.STREAM_SIZE_LIST, mSupportedSizes);
        this.mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.panorama", parameters);
        this.mParameters = new ProcessorParameterImpl(this.mProcessor.getParameters(), getClass().getSuperclass());
        this.mParameters.set(CAMERA_ID, Integer.valueOf(0));
        this.mParameters.set(STREAM_FORMAT, Integer.valueOf(ImageFormat.NV21));
        this.mProcessor.setParameters(this.mParameters.getNativeParameter());
        this.mParameters = new ProcessorParameterImpl(this.mProcessor.getParameters(), getClass().getSuperclass());
        this.mCameraManager = (CameraManager) this.mContext.getSystemService(Context.CAMERA_SERVICE);
        this.mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    // Horizontal and vertical view angles in degrees for the stream's aspect ratio
    private int[] getSensorViewAngle(SizeF physicalSize, Size streamSize, float focalLength) {
        // Crops the sensor to the stream's aspect ratio before taking angles. For example, 6.4x4.8
        // mm (ratio 1.333) with a 1920x1080 stream (1.778) keeps width 6.4 and scales height by
        // 1.333/1.778 to 3.6. With focal length 4.0, that gives 2*atan(0.8)=77.3, truncated to 77,
        // and 2*atan(0.45)=48.5, truncated to 48.
        float sensorRatio = physicalSize.getWidth() / physicalSize.getHeight();
        float streamRatio = (float) streamSize.getWidth() / streamSize.getHeight();
        float width = physicalSize.getWidth();
        float height = physicalSize.getHeight();
        // A wider sensor loses width; a taller one loses height; equal ratios keep both sides.
        if (sensorRatio > streamRatio) {
            width *= streamRatio / sensorRatio;
        } else if (sensorRatio < streamRatio) {
            height *= 1.0F / streamRatio / (1.0F / sensorRatio);
        }
        // The int casts truncate toward zero, so fractional degrees are dropped rather than
        // rounded.
        int[] angles = {(int) (Math.atan(width / focalLength / 2.0F) * 2.0 * 180.0 / Math.PI),
                (int) (Math.atan(height / focalLength / 2.0F) * 2.0 * 180.0 / Math.PI)};
        SDKUtil.Log.v(TAG, "sensor horizontal angle: " + angles[0] + ", vertical angle: " + angles[1]);
        return angles;
    }

    /**
     * The result is the sensor angle relative to the current display rotation, always in 0..359
     * for rotations 0..3.
     */
    private int getSensorOrientationBaseDisplay(int lensFacing, int sensorOrientation) {
        int displayRotation;
        // Reads the rotation at call time; initialize is its only caller, so the result is fixed
        // for the session.
        int rotation = this.mWindowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                // An unrecognized rotation value is used as is, in degrees.
                displayRotation = rotation;
                break;
        }
        // The front camera is mirrored, so the angles add and are negated.
        // For example, rotation 90 with orientation 270 gives (360 - 0) % 360 = 0. Other facings
        // subtract the display rotation, so orientation 90 at rotation 0 stays 90.
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            sensorOrientation = (360 - ((displayRotation + sensorOrientation) % 360)) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo, since Java's % keeps the
            // dividend's sign; orientation 90 at rotation 270 gives (90-270+360)%360 = 180.
            sensorOrientation = ((sensorOrientation - displayRotation) + 360) % 360;
        }
        SDKUtil.Log.v(TAG, "sensor orientation base display: " + sensorOrientation);
        return sensorOrientation;
    }

    /**
     * Must run before the reader's listener is registered and before native initialize, since both
     * take mBackgroundHandler.
     */
    private void startBackgroundThread() {
        this.mBackgroundThread = new HandlerThread("PANORAMA_BG_Thread");
        this.mBackgroundThread.start();
        this.mBackgroundHandler = new Handler(this.mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (this.mBackgroundThread != null) {
            // quitSafely lets messages already queued finish; join then waits for the thread to
            // end. If the join is interrupted, both fields stay set.
            this.mBackgroundThread.quitSafely();
            try {
                this.mBackgroundThread.join();
                this.mBackgroundThread = null;
                this.mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Valid only from STARTED, and returns to IDLE at once instead of going through PROCESSING; no
     * final image is awaited.
     */
    public synchronized void cancel() {
        throwIfProcessorIsClosed();
        checkInitialized();
        if (this.mState == PANORAMA_STATE.STARTED) {
            SDKUtil.Log.v(TAG, "cancel");
            synchronized (this.mFrameLock) {
                // State changes before the command is sent, so no frame can be sent after the
                // cancel command.
                this.mState = PANORAMA_STATE.IDLE;
            }
            this.mProcessor.sendCommand(1002, 0, 0);
        } else if (this.mState == PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is not started");
        } else if (this.mState == PANORAMA_STATE.PROCESSING) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already stopped");
        }
    }

    /**
     * A cancel failure is swallowed, for example the exception cancel throws in PROCESSING, and
     * the state is then forced to IDLE anyway. The native side is deinitialized before the thread
     * stops and the reader closes.
     */
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();
        try {
            if (this.mState != PANORAMA_STATE.IDLE) {
                cancel();
            }
        } catch (Exception e) {
        }
        synchronized (this.mFrameLock) {
            this.mState = PANORAMA_STATE.IDLE;
        }
        this.mProcessor.deinitialize();
        stopBackgroundThread();
        // Closing the reader invalidates the surface from getInputSurface; after the next
        // initialize a new reader and surface are made.
        this.mPreviewReader.close();
        this.mNV21StreamBuffer = null;
        setInitialized(false);
    }

    /**
     * Returns the surface of the reader created in the latest initialize; the camera must send its
     * preview stream here for frames to reach the native side.
     */
    public synchronized Surface getInputSurface() {
        throwIfProcessorIsClosed();
        checkInitialized();
        return this.mPreviewReader.getSurface();
    }

    /**
     * Needs no initialization; each call returns a new wrapper around the cached native
     * parameters.
     */
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        return new ProcessorParameterImpl(this.mParameters.getNativeParameter(), getClass().getSuperclass());
    }

    /**
     * STREAM_SIZE and CAMERA_ID are read from the parameters here, so they must be set through
     * setParameters before this call. Derived camera values are pushed to native before the reader
     * and native processor start.
     */
    public synchronized void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();
        this.mStreamSize = this.mParameters.get(STREAM_SIZE);
        this.mCameraId = this.mParameters.get(CAMERA_ID).intValue();
        try {
            CameraManager cameraManager = this.mCameraManager;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(Integer.toString(this.mCameraId));
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            this.mLensFacing = characteristics.get(CameraCharacteristics.LENS_FACING).intValue();
            this.mSensorOrientation = getSensorOrientationBaseDisplay(this.mLensFacing, sensorOrientation.intValue());
            SizeF sizeF = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            // Only the first listed focal length is used for the view angles.
            float focalLength = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[0];
            this.mViewAngle = getSensorViewAngle(sizeF, this.mStreamSize, focalLength);
        } catch (Exception e) {
            SDKUtil.Log.e(TAG, "camera characteristics read fail");
            throw new RuntimeException("camera characteristics read fail.");
        }
        this.mParameters.set(LENS_FACING, Integer.valueOf(this.mLensFacing));
        this.mParameters.set(SENSOR_ORIENTATION, Integer.valueOf(this.mSensorOrientation));
        this.mParameters.set(SENSOR_VIEW_ANGLE, this.mViewAngle);
        this.mProcessor.setParameters(this.mParameters.getNativeParameter());
        // deinitialize nulls the buffer, so after a re-initialize it is reallocated for the
        // current stream size.
        if (this.mNV21StreamBuffer == null) {
            this.mNV21StreamBuffer = ByteBuffer.allocateDirect(((this.mStreamSize.getWidth() * this.mStreamSize.getHeight()) * 3) / 2);
        }
        startBackgroundThread();
        // YUV_420_888 frames at the stream size, at most three held at once; the listener converts
        // them to the NV21 format set as STREAM_FORMAT.
        this.mPreviewReader = ImageReader.newInstance(this.mStreamSize.getWidth(), this.mStreamSize.getHeight(), ImageFormat.YUV_420_888, 3);
        this.mPreviewReader.setOnImageAvailableListener(this.mPreviewListener, this.mBackgroundHandler);
        this.mProcessor.initialize(this.mBackgroundHandler);
        this.mState = PANORAMA_STATE.IDLE;
        setInitialized(true);
    }

    /**
     * Closes the native processor with no closed or initialized check.
     */
    public void performClose() {
        this.mProcessor.close();
    }

    /**
     * A null callback clears the handler and unregisters the native callback, so no native events
     * are delivered. These fields are written without taking mLock.
     */
    public void setEventCallback(EventCallback eventCallback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Handler checkHandler = SCameraProcessor.checkHandler(handler, eventCallback);
        if (eventCallback != null) {
            this.mUserHandler = checkHandler;
            this.mUserCallback = eventCallback;
            this.mProcessor.setNativeEventCallback(this.mNativeEventCallback);
            return;
        }
        this.mUserHandler = null;
        this.mUserCallback = null;
        this.mProcessor.setNativeEventCallback(null);
    }

    /**
     * Only ProcessorParameterImpl instances are accepted; after the write, mParameters is rebuilt
     * from what the native side holds.
     */
    public void setParameters(SCameraProcessorParameter sCameraProcessorParameter) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(sCameraProcessorParameter, "SCameraProcessorParameter must not null");
        if (sCameraProcessorParameter instanceof ProcessorParameterImpl) {
            this.mProcessor.setParameters(((ProcessorParameterImpl) sCameraProcessorParameter).getNativeParameter());
            this.mParameters = new ProcessorParameterImpl(this.mProcessor.getParameters(), getClass().getSuperclass());
            return;
        }
        throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
    }

    /**
     * Only IDLE is accepted, so a call during PROCESSING also reports already started. STARTED is
     * set after the command, outside mFrameLock, so the listener may skip a frame that arrives in
     * between.
     */
    public synchronized void start() {
        throwIfProcessorIsClosed();
        checkInitialized();
        if (this.mState != PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already started");
        }
        SDKUtil.Log.v(TAG, "start");
        this.mProcessor.sendCommand(1000, 0, 0);
        this.mState = PANORAMA_STATE.STARTED;
    }

    /**
     * Moves to PROCESSING, which the preview listener ignores. Leaving it needs a native error or
     * final-image event delivered through a registered callback.
     */
    public synchronized void stop() {
        throwIfProcessorIsClosed();
        checkInitialized();
        if (this.mState == PANORAMA_STATE.STARTED) {
            SDKUtil.Log.v(TAG, "stop");
            synchronized (this.mFrameLock) {
                this.mState = PANORAMA_STATE.PROCESSING;
            }
            this.mProcessor.sendCommand(1001, 0, 0);
        } else if (this.mState == PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is not started");
        } else if (this.mState == PANORAMA_STATE.PROCESSING) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already stopped");
        }
    }

    /**
     * start moves IDLE to STARTED; stop moves STARTED to PROCESSING; cancel moves STARTED to IDLE;
     * a posted error or final-image event moves any state to IDLE.
     */
    public enum PANORAMA_STATE {
        IDLE,
        STARTED,
        PROCESSING
    }
}
