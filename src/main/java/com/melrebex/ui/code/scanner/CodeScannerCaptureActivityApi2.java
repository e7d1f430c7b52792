/*
 * Drives a barcode scanner through the camera2 API. It opens the first camera the system lists,
 * shows a repeating preview on a SurfaceView and, whenever the base activity asks for a frame,
 * issues one single capture into an ImageReader. Each captured image becomes a Bitmap, may be
 * saved to the session folder, is scaled to the decoder's size and is handed to a CodeDecoder
 * running on its own thread. Setup is ordered by callbacks: both the device and the surface must
 * exist before the reader and session are built, and captures only go out once the session is
 * configured. Three handler threads receive device, session and image callbacks.
 */
package com.melrebex.ui.code.scanner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.session.SessionTools;

import app.util.BitmapScaler;
import app.util.DateUtils;
import app.util.Size2;

import com.melrebex.diagnostics.AppLog;

@SuppressLint("NewApi")
public class CodeScannerCaptureActivityApi2 extends CodeScannerCaptureActivity
{
    public static final int MAX_IMAGE_BUFFERS = 4;

    /**
     * The two save flags come from intent extras in readIntentFlags; the original is written
     * before scaling and the resized copy after it.
     */
    public boolean saveOriginalFlag = false;
    public boolean saveResizedFlag = false;
    public boolean forceJpegFormatFlag = false;
    /**
     * These two steer size selection in surfaceCreated, where autoSelectSize is checked last and
     * so overrides a size chosen from MediaRecorder sizes.
     */
    public boolean useMediaRecorderSizes = false;
    public boolean autoSelectSize = true;

    /**
     * Switched to JPEG when forceJpegFormatFlag is set; the image listener reads the format back
     * from the reader rather than from this field.
     */
    public int imageFormat = ImageFormat.YUV_420_888;

    public ImageReader imageReader;
    /**
     * Callbacks for image arrival, camera opening and session or capture events each run on their
     * own looper, created in startBackgroundThreads.
     */
    public Handler imageHandler;
    public Handler backgroundHandler;
    public Handler captureHandler;

    /**
     * Guards frameProcessor between startDecoder on the main thread and onImageAvailable on the
     * image thread.
     */
    public final Object decoderLock = new Object();
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CameraCharacteristics cameraCharacteristics;
    /**
     * Built in onOpened with only the preview surface as target, then used as the session's
     * repeating request.
     */
    public CaptureRequest previewRequest;
    public Size2 previewSize;
    public SurfaceView surfaceView;

    /**
     * Text size parsed with Size2.parse; it gives the decoder's frame size and the target for
     * chooseBestSize.
     */
    public String defaultResolution = "";

    /**
     * Called from onCreate after the base setup; failures reading extras are logged and leave the
     * defaults in place.
     */
    public final void readIntentFlags()
    {
        try {
            // Optional flag to save snapshots to files
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Without extras, or without a given key, the matching flag keeps its field default of
            // false.
            if (bundle != null) {
                if (bundle.containsKey("saveToFileOriginalFlag")) {
                    saveOriginalFlag = bundle.getBoolean("saveToFileOriginalFlag");
                }
                if (bundle.containsKey("saveToFileResizedFlag")) {
                    saveResizedFlag = bundle.getBoolean("saveToFileResizedFlag");
                }
                if (bundle.containsKey("forceJpegFormatFlag")) {
                    forceJpegFormatFlag = bundle.getBoolean("forceJpegFormatFlag");
                }
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
        // Device models whose name contains this string get a larger default resolution; every
        // other model uses 640x480.
        if (Build.MODEL.contains("SM-A23")) {
            defaultResolution = "1920x1080";
        }
        else {
            defaultResolution = "640x480";
        }
    }

    /**
     * Stops the repeating preview, drops pending captures and closes the session, then closes the
     * device.
     */
    @Override
    public void releaseCamera()
    {
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                captureSession.close();
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
        finally {
            // Runs even if session teardown threw, so the camera device is still released.
            try {
                if (cameraDevice != null) {
                    cameraDevice.close();
                }
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Registers the surface callback, starts the handler threads and opens the first camera;
     * surface creation and device opening then complete in either order.
     */
    @Override
    public void initSurfaceHolder()
    {
        try {
            // Set up a surface view
            surfaceView = findViewById(R.id.camera_preview);
            if (null == surfaceView) {
                AppLog.error("CodeScannerCaptureActivityApi2 :: initCameraPreview :: ERROR :: no surface!");
            }
            else {
                surfaceView.getHolder().addCallback(surfaceCallback);

                // The threads must exist before openCamera, which is given backgroundHandler.
                startBackgroundThreads();

                // Open the camera
                CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                if (cameraManager != null) {
                    try {
                        // Get the first available camera
                        String[] cameraIdList = cameraManager.getCameraIdList();
                        if ((null != cameraIdList) && (cameraIdList.length > 0)) {
                            // Only the first listed camera is used.
                            String id = cameraIdList[0];
                            cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            Size[] sizes = map.getOutputSizes(SurfaceHolder.class);
                            if (sizes.length > 0) {
                                Size2 r = new Size2(sizes[0].getWidth(), sizes[0].getHeight());
                                // The surface buffer is fixed to the first size the camera lists
                                // for SurfaceHolder output, and the base preview layout is set
                                // from it and the screen size.
                                surfaceView.getHolder().setFixedSize(r.width, r.height);
                                setupPreview(r, getScreenSize());
                            }
                            // Opening is asynchronous; the result arrives in deviceStateCallback
                            // on the background thread.
                            cameraManager.openCamera(id, deviceStateCallback, backgroundHandler);
                        }
                    }
                    catch (CameraAccessException e) {
                        AppLog.logException(e, false);
                    }
                }
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * The byte array is not used; each call just requests one more capture into the image reader.
     */
    @Override
    public void addPreviewBuffer(byte[] data)
    {
        // Request an image
        capturePreview();
    }

    // Once the preview surface exists, create the image reader, the capture request and the capture session
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Without an open device nothing is built here; onOpened calls this method again once
            // the device exists.
            if (null == cameraDevice) {
                AppLog.error("CodeScannerCaptureActivityApi2 :: surfaceHolderCallback :: surfaceCreated :: " +
                        "No camera available !!!");
            } else {
                try {
                    if (forceJpegFormatFlag) {
                        imageFormat = ImageFormat.JPEG;
                    }

                    StreamConfigurationMap previewConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    Size[] jpegSizes = previewConfigurationMap.getOutputSizes(imageFormat);
                    // Starts from defaultResolution and is replaced by the first listed size for
                    // the chosen format whenever the camera lists any.
                    Size2 s = Size2.parse(defaultResolution);
                    Size2 selectedSize = new Size2(s.width, s.height);
                    if ((jpegSizes != null) && (0 < jpegSizes.length)) {
                        selectedSize = new Size2(jpegSizes[0].getWidth(), jpegSizes[0].getHeight());
                    }
                    // Takes the first MediaRecorder output size instead, when enabled and
                    // available.
                    if (useMediaRecorderSizes) {
                        Size[] videoSizes = previewConfigurationMap.getOutputSizes(MediaRecorder.class);
                        if ((null != videoSizes) && (0 < videoSizes.length)) {
                            selectedSize = new Size2(videoSizes[0].getWidth(), videoSizes[0].getHeight());
                        }
                    }
                    // With auto selection on, the sizes listed for the image format decide.
                    if (autoSelectSize) {
                        if (jpegSizes != null && 0 < jpegSizes.length) {
                            selectedSize = new Size2(jpegSizes[0].getWidth(), jpegSizes[0].getHeight());
                            boolean selected = false;
                            for (Size option : jpegSizes) {
                                // Every match overwrites the last, so the final listed size with
                                // height 480 or width 640 wins; with 1280x720, 640x480, 320x240
                                // the result is 640x480.
                                if ((option.getHeight() == 480) || (option.getWidth() == 640)) {
                                    selectedSize = new Size2(option.getWidth(), option.getHeight());
                                    selected = true;
                                }
                            }
                            // No size had 480 or 640, so the smallest size at least as large as
                            // defaultResolution and with its exact ratio is taken.
                            if (!selected) {
                                Size2 tgt = Size2.parse(defaultResolution);
                                selectedSize = chooseBestSize(jpegSizes, tgt.width, tgt.height, tgt);
                            }
                        }
                    }

                    selectedSize.toString();
                    // The reader holds at most two images; the listener closes each one after
                    // decoding so new frames can arrive.
                    imageReader = ImageReader.newInstance(selectedSize.getWidth(), selectedSize.getHeight(), imageFormat, 2);
                    imageReader.setOnImageAvailableListener(imageAvailableListener, imageHandler);

                    Size2 screenSize = getScreenSize();
                    setupPreview(selectedSize, screenSize);

                    // Both surfaces must be session outputs for requests to target them.
                    List<Surface> outputSurfaces = Arrays.asList(holder.getSurface(), imageReader.getSurface());
                    // This builder feeds single captures from capturePreview and targets both the
                    // reader and the preview.
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    requestBuilder.addTarget(imageReader.getSurface());
                    requestBuilder.addTarget(holder.getSurface());

                    // Continuous autofocus while scanning
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    // Session creation is asynchronous; onConfigured runs on captureHandler.
                    cameraDevice.createCaptureSession(outputSurfaces, sessionStateCallback, captureHandler);

                    // Start the decoder
                    startDecoder(selectedSize);
                }
                catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                }
                catch (Exception e) {
                    AppLog.logException(e, false);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            String msg = String.format(Locale.getDefault(), "CodeScannerCaptureActivityApi2 :: surfaceHolderCallback :: surfaceChanged :: " +
                            "format: [%d] :: width: [%d] :: height: [%d]",
                    format, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Stores the configured session and starts the repeating preview request on it.
     */
    public final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

        // Session configured
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Until this assignment, capturePreview does nothing because captureSession is still
            // null.
            captureSession = session;
            try {
                // previewRequest targets only the preview surface, so the image reader gets frames
                // only from single captures.
                session.setRepeatingRequest(previewRequest, null, null);
            }
            catch (CameraAccessException e) {
                AppLog.logException(e, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            AppLog.error("CodeScannerCaptureActivityApi2 :: stateCallbackCameraCaptureSession :: onConfigureFailed");
        }
    };

    /**
     * Holds the opened device, builds the preview request and triggers session setup if the
     * surface already exists.
     */
    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            // Set before the request is built so that surfaceCreated, run from here, sees an open
            // device.
            cameraDevice = device;

            try {
                CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surfaceView.getHolder().getSurface());
                previewRequest = builder.build();
                // A surface created before the device opened got no session, so it is set up now
                // on the main thread, where surfaceCreated runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SurfaceHolder holder = surfaceView.getHolder();
                        // A non-null imageReader means surfaceCreated already built the session,
                        // so it is not built twice; an invalid surface waits for its own
                        // surfaceCreated.
                        if (imageReader == null && holder.getSurface() != null && holder.getSurface().isValid()) {
                            surfaceCallback.surfaceCreated(holder);
                        }
                    }
                });
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }

            // Closing and clearing the device makes later surfaceCreated calls log and skip setup.
            @Override
        public void onDisconnected(CameraDevice device) {
            try {
                cameraDevice.close();
                cameraDevice = null;
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }

            @Override
        public void onError(CameraDevice device, int error) {
            String msg = String.valueOf(error);
            // Known error codes are turned into names for the log; any other code stays as its
            // number.
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:    msg = "ERROR_CAMERA_DEVICE";    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:  msg = "ERROR_CAMERA_DISABLED";  break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:    msg = "ERROR_CAMERA_IN_USE";    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:   msg = "ERROR_CAMERA_SERVICE";   break;
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:msg="ERROR_MAX_CAMERAS_IN_USE";break;
            }
            AppLog.error(String.format(Locale.getDefault(), "CodeScannerCaptureActivityApi2 :: stateCallbackCameraDevice :: onError :: error: [%d] :: " +
                    "message: [%s]", error, msg));
            // The device is closed and cleared just as on disconnect.
            try {
                cameraDevice.close();
                cameraDevice = null;
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
    };

    /**
     * Like addPreviewBuffer, this requests a single capture rather than installing a callback.
     */
    @Override
    public void setPreviewCallback() {
        // Request an image
        capturePreview();
    }

    public CaptureRequest.Builder requestBuilder;
    /**
     * Sends one capture of requestBuilder's request; it does nothing until onConfigured has stored
     * the session.
     */
    public final void capturePreview() {
        try {
            if (null != captureSession) {
                // The capture reaches the reader as a new image, which imageAvailableListener then
                // decodes.
                captureSession.capture(requestBuilder.build(), captureCallback, captureHandler);
            }
        }
        catch (CameraAccessException e) {
            AppLog.logException(e, false);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Receives completed single captures and takes no action on them.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    };

    /**
     * Creates the decoder and runs it on a new thread; called once the reader and session request
     * are set up.
     */
    public void startDecoder(Size2 size)
    {
        try {
            // The decoder's dimensions come from defaultResolution, not from the size argument;
            // images are later scaled to this size before decoding.
            previewSize = Size2.parse(defaultResolution);
            previewSize.toString();

            // Holding the lock keeps the image thread from seeing the decoder before it has
            // started.
            synchronized (decoderLock) {
                frameProcessor = new CodeDecoder(this, previewSize.width, previewSize.height);
                // Decode codes on a separate thread
                new Thread(frameProcessor).start();
                frameProcessor.requestPreview();
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Runs on imageHandler for each image that reaches the reader.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            if (null != reader) {
                try {
                    int imageFormat = reader.getImageFormat();
                    String msg = String.format(Locale.getDefault(), "CodeScannerCaptureActivityApi2 :: imageReaderOnImageAvailableListener :: onImageAvailable" +
                            " :: ImageFormat: [%d][0x%08X]", imageFormat, imageFormat);
                    // Older pending images are dropped in favour of the newest one.
                    Image image = reader.acquireLatestImage();
                    if (image != null) {
                        // Plane 0 holds the whole compressed stream for JPEG; the YUV path reads
                        // all three planes itself.
                        ByteBuffer jpegBuffer = image.getPlanes()[0].getBuffer();
                        Bitmap capturedImage = null;

                        // Convert the image to a bitmap according to its format
                        try {
                            int format = reader.getImageFormat();
                            // Formats other than JPEG and YUV_420_888, or a failed conversion,
                            // leave capturedImage null.
                            switch (format) {
                                case ImageFormat.JPEG:
                                    final byte[] data = new byte[jpegBuffer.remaining()];
                                    jpegBuffer.get(data);

                                    capturedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    break;

                                case ImageFormat.YUV_420_888:
                                    // ARGB_8888 stores four bytes per pixel, the same size and R,
                                    // G, B, A byte order that convertYuvImage writes.
                                    capturedImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                                    capturedImage.copyPixelsFromBuffer(convertYuvImage(image));
                                    break;
                            }
                        }
                        catch (Exception e) {
                            AppLog.logException(e, false);
                        }

                        if (null != capturedImage) {
                            // save full size image
                            if (saveOriginalFlag) {
                                // Names files with a timestamp in the session folder and writes
                                // them at JPEG quality 100.
                                String sessionPath = SessionTools.resolveSessionPath(String.format(Locale.getDefault(),
                                        "photo_orginal_%s.jpg", DateUtils.timestampForFile()));
                                File file = new File(sessionPath);
                                FileOutputStream debugJpegStream = new FileOutputStream(file);
                                capturedImage.compress(Bitmap.CompressFormat.JPEG, 100, debugJpegStream);
                                debugJpegStream.flush();
                                debugJpegStream.close();
                            }

                            // Scaling to previewSize gives the decoder frames of the size it was
                            // created with.
                            capturedImage = BitmapScaler.scale(capturedImage, previewSize.width, previewSize.height);
                            if (saveResizedFlag) {
                                String sessionPath = SessionTools.resolveSessionPath(String.format(Locale.getDefault(),
                                        "photo_resized_%s.jpg", DateUtils.timestampForFile()));
                                File file = new File(sessionPath);
                                FileOutputStream debugJpegStream = new FileOutputStream(file);
                                capturedImage.compress(Bitmap.CompressFormat.JPEG, 100, debugJpegStream);
                                debugJpegStream.flush();
                                debugJpegStream.close();
                            }
                        }

                        // The bitmap is passed on even when it is null; the lock keeps
                        // frameProcessor stable during the call.
                        synchronized (decoderLock) {
                            if (null != frameProcessor) {
                                frameProcessor.decodeBitmap(capturedImage);
                            }
                            else {
                                AppLog.error("CodeScannerCaptureActivityApi2 :: onImageAvailable :: NO DECODER RUNNING !!!");
                            }
                        }

                        // Closing frees one of the reader's two image slots.
                        image.close();
                    }
                }
                catch (Exception e) {
                    AppLog.logException(e, false);
                }
            }
        }
    };

    /**
     * Starts three looper threads and wraps each in a handler; they are needed before openCamera
     * and before the reader's listener is set.
     */
    public final void startBackgroundThreads() {
        try {
            HandlerThread backgroundDecoder = new HandlerThread("CodeScannerCaptureActivityApi2::backgroundThread");
            backgroundDecoder.start();
            backgroundHandler = new Handler(backgroundDecoder.getLooper());

            HandlerThread cameraBackground = new HandlerThread("CodeScannerCaptureActivityApi2::captureBackgroundThread");
            cameraBackground.start();
            captureHandler = new Handler(cameraBackground.getLooper());

            HandlerThread imageConsumer = new HandlerThread("CodeScannerCaptureActivityApi2::imageAvailable");
            imageConsumer.start();
            imageHandler = new Handler(imageConsumer.getLooper());
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentFlags();
    }

    /**
     * Keeps sizes with exactly the ratio of area that are also at least width by height, then
     * returns the smallest by Size2.AreaComparator. For a 640 by 480 target, 1280x960 qualifies
     * since 1280*480/640 = 960, but 1920x1080 fails because that gives 1440. With no match it
     * returns the first listed size.
     */
    public static Size2 chooseBestSize(Size[] list, int width, int height, Size2 area) {
        ArrayList<Size2> nominated = new ArrayList<Size2>();

        int ratioWidth = area.getWidth();
        int ratioHeight = area.getHeight();

        for (Size option : list) {
            // The ratio test uses integer division, so it only matches when height equals width
            // times ratioHeight divided by ratioWidth, rounded down.
            if (option.getHeight() == option.getWidth() * ratioHeight / ratioWidth && option.getWidth() >= width && option.getHeight() >= height) {
                nominated.add(new Size2(option.getWidth(), option.getHeight()));
            }
        }

        if (nominated.size() > 0) {
            return Collections.min(nominated, new Size2.AreaComparator());
        }
        else {
            return new Size2(list[0].getWidth(), list[0].getHeight());
        }
    }

    /**
     * Converts one Y, U, V triple to a four-byte RGBA pixel written at relativeIndex in
     * destination.
     */
    public static void yuvPixelToRgb(final byte[] output, final int relativeIndex, byte[] destination) {
        final float Y = (output[0] & 0xFF);
        // U and V are centred on 128, so a grey pixel with U = V = 128 gives zero colour terms and
        // R = G = B = Y.
        final float U = (output[1] & 0xFF) - 128;
        final float V = (output[2] & 0xFF) - 128;

        // Compute RGB values
        float R = Y + 1.402f * V;
        float G = Y - 0.344140f * U - 0.714140f * V;
        float B = Y + 1.772f * U;

        // Clamp RGB values to [0.0, 255.0]
        R = Math.max(0.0f, Math.min(255.0f, R));
        // Clamping keeps the casts below in range: for Y = 255 and V = 255, R = 255 + 1.402 * 127
        // is about 433 and becomes 255.
        G = Math.max(0.0f, Math.min(255.0f, G));
        B = Math.max(0.0f, Math.min(255.0f, B));

        // Copy pixel to output buffer
        destination[relativeIndex + 0] = (byte) R;
        destination[relativeIndex + 1] = (byte) G;
        destination[relativeIndex + 2] = (byte) B;
        // Alpha is always fully opaque.
        destination[relativeIndex + 3] = (byte) 0xff;
    }

    /**
     * Converts a YUV_420_888 image to a direct buffer of RGBA bytes, four per pixel, row by row,
     * using each plane's row and pixel strides.
     */
    public static ByteBuffer convertYuvImage(Image image)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        // Output buffer to be bound to Allocation
        ByteBuffer output = ByteBuffer.allocateDirect(width * height * 4);

        // Access YUV planes
        Image.Plane yPlane = image.getPlanes()[0];
        Image.Plane uPlane = image.getPlanes()[1];
        Image.Plane vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();

        // Rewind buffers
        yBuffer.rewind();
        uBuffer.rewind();
        vBuffer.rewind();

        // Strides come from each plane, so interleaved chroma, with pixel stride 2, and padded
        // rows are both handled.
        int yRowStride = yPlane.getRowStride();
        int vRowStride = vPlane.getRowStride();
        int uvRowStride = uPlane.getRowStride();

        int yPixelStride = yPlane.getPixelStride();
        int vPixelStride = vPlane.getPixelStride();
        int uvPixelStride = uPlane.getPixelStride();

        byte[] yuv = new byte[3];
        // Each row array is just long enough to reach the last sample of a row, so reading a row
        // never needs the padding that may follow it.
        byte[] yRowData = new byte[(yPixelStride * (width - 1)) + 1];
        byte[] uvRowData = new byte[(uvPixelStride * ((width / 2) - 1)) + 1];
        byte[] vRowData = new byte[(vPixelStride * ((width / 2) - 1)) + 1];

        // One RGBA row, reused for every row of the image.
        byte[] destination = new byte[width * 4];

        for (int y = 0; y < height; ++y) {

            // Chroma is subsampled by two in both directions, so the pixel at (5, 3) uses chroma
            // sample (2, 1).
            int uvy = y / 2;
            // Each row is read from its stride offset, skipping any padding at the end of the
            // previous row.
            yBuffer.position(y * yRowStride);
            yBuffer.get(yRowData);
            uBuffer.position(uvy * uvRowStride);
            uBuffer.get(uvRowData);
            vBuffer.position(uvy * vRowStride);
            vBuffer.get(vRowData);

        	for (int x = 0; x < width; ++x) {
                // Two neighbouring pixels in a row share the same U and V sample.
                int uvx = x / 2;

                // Sample YUV pixel
        		yuv[0] = yRowData[(x * yPixelStride)];
        		yuv[1] = uvRowData[(uvx * uvPixelStride)];
        		yuv[2] = vRowData[(uvx * vPixelStride)];

                // Convert to RGB888
                yuvPixelToRgb(yuv, (x * 4), destination);
        	}

        	// Write RGB888 row to output buffer
        	output.put(destination);
		}

        // Rewinding sets the position back to 0, so copyPixelsFromBuffer reads from the first
        // pixel.
        output.rewind();
    	return(output);
    }
}
