/*
 * Drives a video-recording screen on the Camera2 API: it opens the camera chosen in settings,
 * shows a live preview, and later records to a file through a MediaRecorder whose input surface
 * the camera feeds. Control runs from onCreate to openCamera, then cameraStateCallback.onOpened,
 * then previewSurfaceCallback.surfaceCreated, then previewSessionCallback, which starts the
 * repeating preview request. onStartSoundCompleted then prepares the recorder, builds a new
 * request aimed at both the preview and recorder surfaces, and opens a second session whose
 * callback starts recording. Camera device and session callbacks run on a private handler thread
 * while view work runs on the main thread, so the device, session, builder and recorder live in
 * shared volatile fields. Torch, stabilisation and cleanupRecorder act on whichever session and
 * builder are current at the time of the call.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.Size2;
import app.video.Camera2HardwareApi;
import app.video.CameraApiBase;
import com.melrebex.diagnostics.AppLog;

import location.LocationReporter;

/**
 * Camera2 variant of RecordActivity; settings, the recorderStopped and recorderCleaned flags,
 * layout helpers and the exit methods used below are inherited, not declared here.
 */
@SuppressLint("NewApi")
public class RecordActivityApi2 extends RecordActivity
{
    /**
     * Set in onOpened on the background thread and cleared by onDisconnected, onError or
     * cleanupRecorder; a null value tells onStartSoundCompleted and the error paths that no camera
     * is open.
     */
    public volatile CameraDevice cameraDevice;
    public volatile CameraManager cameraManager;
    /**
     * Characteristics of the selected camera, loaded in openCamera; isTorchSupported and
     * isVideoStabilisationSupported answer false while this is null, and initMediaRecorder reads
     * sensor orientation and lens facing from it.
     */
    public volatile CameraCharacteristics cameraCharacteristics;
    /**
     * Thread whose looper runs the camera device and capture session callbacks, created by
     * startBackgroundThread from openCamera.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    /**
     * Looked up in openCamera; its surface is the only output of the preview session and one of
     * two outputs of the recording session.
     */
    public SurfaceView previewView;
    /**
     * The builder every setting change goes through; onOpened creates one aimed at the preview
     * only, and onStartSoundCompleted replaces it with one aimed at preview and recorder. Torch
     * and stabilisation set values on it and rebuild captureRequest, so earlier settings stay in
     * each new request.
     */
    public volatile CaptureRequest.Builder requestBuilder;
    /**
     * Last request built from requestBuilder; it is what each setRepeatingRequest call sends.
     */
    public volatile CaptureRequest captureRequest;
    /**
     * The session most recently configured, preview first and then recording, so torch and
     * stabilisation changes reach whichever one is running.
     */
    public volatile CameraCaptureSession captureSession;
    /**
     * Input surface taken from mediaRecorder after prepare; released by cleanupRecorder after the
     * camera session using it is closed.
     */
    public volatile Surface recorderSurface;
    /**
     * Created and prepared in initMediaRecorder, started in recorderSessionCallback.onConfigured
     * and stopped and released in cleanupRecorder.
     */
    public volatile MediaRecorder mediaRecorder;

    /**
     * Receives open, disconnect and error events for the device opened in openCamera; the calls
     * arrive on backgroundHandler.
     */
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(final CameraDevice camera)
        {
            try
            {
                // Stored before the guard, so even when there is no preview view the device is
                // still reachable by cleanupRecorder and the error handlers.
                cameraDevice = camera;
                if ((previewView == null) || (cameraDevice == null))
                {
                    return;
                }

                // Preview template with continuous video autofocus; at this stage the only target
                // is the preview surface, so frames go nowhere else.
                requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

                requestBuilder.addTarget(previewView.getHolder().getSurface());
                captureRequest = requestBuilder.build();

                // Tells the base class a request is ready; onStartSoundCompleted calls the same
                // hook again once the recording request exists.
                onCameraConfigured();

                // The surface callback is registered only after the request exists, because
                // surfaceCreated uses cameraDevice and the builder state set up above. It is
                // registered on the main thread, where the surface is made, and a surface that
                // already exists gets surfaceCreated at once.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final SurfaceHolder holder = previewView.getHolder();
                        holder.addCallback(previewSurfaceCallback);
                        if ((holder.getSurface() != null) && holder.getSurface().isValid())
                        {
                            previewSurfaceCallback.surfaceCreated(holder);
                        }
                    }
                });
            }
            catch (final CameraAccessException ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
        } //end onOpened()

        @Override
        public void onDisconnected(final CameraDevice camera)
        {
            try
            {
                // A disconnect only closes and clears the device without exiting; a later
                // onStartSoundCompleted then finds it null and calls exitOnFailure.
                if (cameraDevice != null)
                {
                    cameraDevice.close();
                    cameraDevice = null;
                }
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
        } //end onDisconnected()

        @Override
        public void onError(final CameraDevice camera, final int error)
        {
            // The numeric code is kept as the text for any value the switch does not name.
            String errorMsg = String.valueOf(error);
            switch (error)
            {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    errorMsg = "ERROR_CAMERA_DEVICE";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    errorMsg = "ERROR_CAMERA_DISABLED";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    errorMsg = "ERROR_CAMERA_IN_USE";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    errorMsg = "ERROR_CAMERA_SERVICE";
                    break;
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    errorMsg = "ERROR_MAX_CAMERAS_IN_USE";
                    break;
            }
            AppLog.error(String.format("RecordActivityApi2 ::  previewCameraDeviceStateCallback :: onError :: error: [%d] :: message: [%s]", error, errorMsg));
            // Once recording has stopped or cleanupRecorder has started, device errors are
            // expected side effects of teardown, so they are logged and the activity is not exited
            // a second time.
            if ((recorderStopped) ||
                    (recorderCleaned))
            {
                return;
            }

            try
            {
                // Exits only while the device is still held; if onDisconnected or cleanup already
                // cleared it, the error is just logged.
                if (cameraDevice != null)
                {
                    cameraDevice.close();
                    cameraDevice = null;

                    exitWithCode(-101);
                }
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
        } //end onError()
    }; //end cameraStateCallback

    /**
     * Registered on the main thread by onOpened; it starts the preview session once the preview
     * surface exists.
     */
    public final SurfaceHolder.Callback previewSurfaceCallback = new SurfaceHolder.Callback()
    {
        public void surfaceCreated(final SurfaceHolder holder)
        {
            try
            {
                // The preview session has a single output, the preview surface; the recording
                // session made later has two.
                final List<Surface> surfaces = Arrays.asList(holder.getSurface());
                // The call returns before the session is ready; the repeating request starts later
                // in previewSessionCallback.onConfigured on backgroundHandler, while the overlay
                // and layout calls below run right away.
                cameraDevice.createCaptureSession(surfaces, previewSessionCallback, backgroundHandler);
                initTorchIcon();
                onPreviewReady();
                showOverlay();

                final Size2 dispSize = getRealScreenSize();
                layoutPreview(settings.quality.videoSize, dispSize);
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
        } //end surfaceCreated()

        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
        {
            final String formatStr = "RecordActivityApi2 :: previewSurfaceHolderCallback :: surfaceChanged :: format: [%d] :: width: [%d] :: height: [%d]";
            String.format(formatStr, format, width, height);
        } //end surfaceChanged()

        // Nothing is released when the surface goes away; camera objects are released only in
        // cleanupRecorder.
        public void surfaceDestroyed(final SurfaceHolder holder)
        {
        } //end surfaceDestroyed()
    }; //end previewSurfaceCallback

    /**
     * Session callback for the preview-only session made in surfaceCreated.
     */
    public final CameraCaptureSession.StateCallback previewSessionCallback = new CameraCaptureSession.StateCallback()
    {
        @Override
        public void onConfigured(final CameraCaptureSession session)
        {
            try
            {
                captureSession = session;

                // Rebuilt from the builder rather than reusing the request from onOpened, so
                // changes made to the builder in the meantime, such as stabilisation turned on by
                // isVideoStabilisationSupported before a session existed, are part of the preview.
                captureRequest = requestBuilder.build();
                // With no capture callback and no handler, per-frame results are not observed; the
                // request simply repeats until replaced or stopped.
                session.setRepeatingRequest(captureRequest, null, null);
            }
            catch (final CameraAccessException ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
        } //end onConfigured()

        @Override
        public void onConfigureFailed(final CameraCaptureSession session)
        {
            AppLog.error("RecordActivityApi2 :: stateCallbackCameraCaptureSession :: onConfigureFailed");
            // Without a preview session nothing can be shown, so the activity exits with its own
            // code, distinct from the device-error and recording-session codes.
            exitWithCode(-102);
        } //end onConfigureFailed()
    }; //end previewSessionCallback

    /**
     * Session callback for the two-output session made in onStartSoundCompleted; it is the step
     * that turns the prepared recorder on.
     */
    public final CameraCaptureSession.StateCallback recorderSessionCallback = new CameraCaptureSession.StateCallback()
    {
        @Override
        public void onConfigured(final CameraCaptureSession session)
        {
            try
            {
                // From here on captureSession is the recording session, so torch and stabilisation
                // calls act on it; creating this session has already closed the preview session,
                // as Camera2 does when a new session is created.
                captureSession = session;

                captureRequest = requestBuilder.build();
                // The request targets both preview and recorder surfaces, so the recorder surface
                // receives frames from the same repeating request that feeds the screen.
                session.setRepeatingRequest(captureRequest, null, backgroundHandler);

                // The recorder starts only here, after the camera session targeting its surface is
                // configured. If onConfigureFailed runs instead, or the request or the recorder
                // fails to start, the recorder is not recording and the activity exits.
                mediaRecorder.start();
            }
            catch (final CameraAccessException ex)
            {
                AppLog.logException(ex, false);
                // Any failure to send the request or start the recorder ends the activity, since a
                // recording that never started cannot be resumed here.
                exitOnFailure();
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
                exitOnFailure();
            }
        } //end onConfigured()

        @Override
        public void onConfigureFailed(final CameraCaptureSession session)
        {
            AppLog.error("RecordActivityApi2 :: recorderCameraCaptureSessionStateCallback :: onConfigureFailed");
            // Recording session could not be configured, so the recorder was never started; exit
            // with a code distinct from the preview failure.
            exitWithCode(-12);
        } //end onConfigureFailed()
    }; //end recorderSessionCallback

    @Override
    public void showCameraApiToast()
    {
        Toast.makeText(getApplicationContext(), "Camera API2", Toast.LENGTH_LONG).show();
    } //end showCameraApiToast()

    @Override
    public boolean isTorchSupported()
    {
        boolean result = false;
        if (cameraCharacteristics != null)
        {
            // True when the selected camera reports a flash unit, which setTorchMode then drives
            // through FLASH_MODE; before openCamera has loaded characteristics, or after cleanup,
            // the answer stays false.
            result = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }

        return result;
    } //end isTorchSupported()

    @Override
    public boolean isVideoStabilisationSupported()
    {
        // Besides answering, this turns stabilisation on: the first available optical mode, or
        // failing that the digital mode, is set on requestBuilder and pushed to the running
        // session if there is one.
        boolean result = false;
        try
        {
            if (cameraCharacteristics != null)
            {
                // First check for Optical Stabilization
                final int[] oisModes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                // The optical stabilisation list may be absent; in that case only the digital list
                // below can enable anything.
                if (oisModes != null)
                {
                    final String oisModesStr = String.format("RecordActivityApi2 :: isVideoStabilisationSupported :: Number of available Optical Video Stabilization modes: [%d]", oisModes.length);

                    for (final int oisMode : oisModes)
                    {
                        String oisModeStr = "unknown";
                        switch (oisMode)
                        {
                            case CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF:
                                oisModeStr = "LENS_OPTICAL_STABILIZATION_MODE_OFF";
                                break;
                            case CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON:
                                oisModeStr = "LENS_OPTICAL_STABILIZATION_MODE_ON";
                                break;
                        }

                        final String oisModeMsg = String.format("** [%d] - [%s]", oisMode, oisModeStr);

                        // Only the first ON mode changes the builder; afterwards result is true,
                        // so later matches here and the whole digital loop below leave the builder
                        // alone.
                        if (oisMode == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON)
                        {
                            if (!result)
                            {
                                try
                                {
                                    // With no session yet, the change waits in the builder and is
                                    // included when a session's onConfigured rebuilds the request.
                                    requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);

                                    captureRequest = requestBuilder.build();
                                    if (captureSession != null)
                                    {
                                        captureSession.setRepeatingRequest(captureRequest, null, null);
                                    }
                                }
                                catch (final Exception ex)
                                {
                                    // A null builder or a failed request is logged here, and
                                    // result still becomes true because the camera lists the mode.
                                    AppLog.logException(ex, false);
                                }
                            }

                            result = true;
                        }
                    }
                }

                // Digital stabilisation is applied only when no optical mode turned result true
                // first; for a camera listing optical modes OFF and ON and digital modes OFF and
                // ON, only optical stabilisation is set.
                final int[] vsModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);

                final String vsModesStr = String.format("RecordActivityApi2 :: isVideoStabilisationSupported :: Number of available Video Stabilization modes: [%d]", vsModes.length);

                for (final int vsMode : vsModes)
                {
                    String vsModeStr = "unknown";
                    switch (vsMode)
                    {
                        case CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF:
                            vsModeStr = "CONTROL_VIDEO_STABILIZATION_MODE_OFF";
                            break;
                        case CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON:
                            vsModeStr = "CONTROL_VIDEO_STABILIZATION_MODE_ON";
                            break;
                    }

                    final String vsModeMsg = String.format("** [%d] - [%s]", vsMode, vsModeStr);

                    if (vsMode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON)
                    {
                        if (!result)
                        {
                            try
                            {
                                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);

                                captureRequest = requestBuilder.build();
                                if (captureSession != null)
                                {
                                    captureSession.setRepeatingRequest(captureRequest, null, null);
                                }
                            }
                            catch (final Exception ex)
                            {
                                AppLog.logException(ex, false);
                            }
                        }

                        result = true;
                    }
                }
            }

            // The final answer comes from the current request: if it carries a video stabilisation
            // mode, result is replaced by whether that mode equals ON. For example, a camera whose
            // optical mode set result true, but whose request holds video stabilisation OFF, ends
            // with false.
            final CaptureRequest candidateRequest = captureRequest;
            if (candidateRequest != null)
            {
                try
                {
                    if (CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE != null)
                    {
                        final Integer stabModeObj = captureRequest.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE);
                        if (stabModeObj != null)
                        {
                            final int stabMode = stabModeObj.intValue();
                            final String stabModeMsg = String.format(">> [%d] - [%s]", stabMode, "CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE");
                            result = (stabMode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                        }
                    }

                    if (CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE != null)
                    {
                        final Integer oisModeObj = captureRequest.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE);
                        if (oisModeObj != null)
                        {
                            final int oisMode = oisModeObj.intValue();
                            final String oisModeMsg = String.format(">> [%d] - [%s]", oisMode, "CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE");
                        }
                    }

                    if (CaptureRequest.SCALER_CROP_REGION != null)
                    {
                        final Rect cropRegion = captureRequest.get(CaptureRequest.SCALER_CROP_REGION);
                        if (cropRegion != null)
                        {
                            final String cropRegionMsg = String.format(">> [%s] - [%s]", cropRegion.toShortString(), "CaptureRequest.SCALER_CROP_REGION");
                        }
                    }
                }
                catch (final Exception ex)
                {
                    AppLog.logException(ex, true);
                }
            }
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }

        final String resultStr = "RecordActivityApi2 :: isVideoStabilisationSupported :: [%b] :: END";
        String.format(resultStr, result);
        // Returns false when characteristics are missing or an exception escaped before any ON
        // mode was found.
        return result;
    } //end isVideoStabilisationSupported()

    // Releases the recorder, the capture session, the camera device and the recorder surface
    @Override
    public void cleanupRecorder()
    {
        // Set before anything is closed, so the onError callback triggered by closing the device
        // returns early instead of exiting the activity.
        recorderCleaned = true;

        if (mediaRecorder != null)
        {
            try
            {
                // Stops recording first, while the camera is still feeding the surface;
                // MediaRecorder.stop throws when no data was recorded, which is logged, and reset
                // and release still run below.
                mediaRecorder.stop();
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Error err)
            {
                AppLog.logError(err, false);
            }

            try
            {
                // Reset returns the recorder to idle and release frees it; the field is cleared in
                // finally, so a second cleanupRecorder call skips this block.
                mediaRecorder.reset();
                mediaRecorder.release();
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Error err)
            {
                AppLog.logError(err, false);
            }
            finally
            {
                mediaRecorder = null;
            }
        }

        if (captureSession != null)
        {
            try
            {
                // Repeating is stopped and pending captures dropped before closing, so no further
                // frames are queued for the recorder or preview surfaces.
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                captureSession.close();
            }
            catch (final CameraAccessException ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Error err)
            {
                AppLog.logError(err, false);
            }
            finally
            {
                captureSession = null;
            }
        }

        if (cameraDevice != null)
        {
            try
            {
                // The device is closed only after its session, and is cleared even if close
                // throws.
                cameraDevice.close();
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Error err)
            {
                AppLog.logError(err, false);
            }
            finally
            {
                cameraDevice = null;
            }
        }

        try
        {
            // Clearing the builder and request makes later setTorchMode calls do nothing, since it
            // requires a builder and a session.
            captureRequest = null;
            requestBuilder = null;
            captureSession = null;
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }
        catch (final Error err)
        {
            AppLog.logError(err, false);
        }

        if (recorderSurface != null)
        {
            try
            {
                // Released last among the camera objects, after the session that targeted it has
                // been closed.
                recorderSurface.release();
            }
            catch (final Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch (final Error err)
            {
                AppLog.logError(err, false);
            }
            finally
            {
                recorderSurface = null;
            }
        }

        try
        {
            // With the characteristics gone, isTorchSupported and isVideoStabilisationSupported
            // both answer false from now on.
            cameraManager = null;
            cameraCharacteristics = null;
            cameraDevice = null;
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }
        catch (final Error err)
        {
            AppLog.logError(err, false);
        }
    } //end cleanupRecorder()

    @Override
    public void torchOn() {
        setTorchMode(CaptureRequest.FLASH_MODE_TORCH);
    } //end torchOn()

    @Override
    public void torchOff() {
        setTorchMode(CaptureRequest.FLASH_MODE_OFF);
    } //end torchOff()

    /**
     * Switches the flash between torch and off by changing FLASH_MODE on the current builder and
     * resending the repeating request.
     */
    public void setTorchMode(final int mode)
    {
        try {
            // Needs both a builder and a session; before the preview session is configured, or
            // after cleanup, the call does nothing.
            if ((requestBuilder != null) && (captureSession != null)) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, mode);

                // Rebuilding from the shared builder keeps autofocus, stabilisation and both
                // targets, so toggling the torch during recording keeps feeding the recorder
                // surface.
                captureRequest = requestBuilder.build();
                captureSession.setRepeatingRequest(captureRequest, null, null);
            } else {
                final String formatStr = "RecordActivityApi2 :: setTorchMode :: NULL :: [recorderCaptureRequestBuilder: %b] :: [recorderCameraCaptureSession: %b]";
                String.format(formatStr, (requestBuilder == null), (captureSession == null));
            }
        } catch (final Exception ex) {
            AppLog.logException(ex, false);
        }
    } //end setTorchMode()

    /**
     * Picks the camera, sizes the preview surface and starts the asynchronous open whose result
     * arrives in cameraStateCallback.
     */
    public final void openCamera()
    {
        try
        {
            previewView = (SurfaceView) findViewById(RecorderResources.Id.previewSurface);
            // The background thread must exist before openCamera below, because its handler is
            // where the device callbacks are delivered.
            startBackgroundThread();

            cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
            final String[] availableCamIds = cameraManager.getCameraIdList();
            if (availableCamIds != null)
            {
                // settings.cameraId is used as a position in the system's camera id list; an index
                // outside the list throws, is logged, and the camera is never opened.
                final String selectedCamId = availableCamIds[settings.cameraId];
                cameraCharacteristics = cameraManager.getCameraCharacteristics(selectedCamId);

                final StreamConfigurationMap selectedCamFormat = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Output sizes the camera can deliver to a SurfaceHolder, the kind of target the
                // preview view provides.
                final Size[] formats = selectedCamFormat.getOutputSizes(SurfaceHolder.class);
                // When no size is chosen, the preview surface keeps its default buffer size.
                final Size2 previewSize = pickPreviewSize(formats, settings.quality.videoSize);

                if (previewSize != null) {
                    previewView.getHolder().setFixedSize(previewSize.getWidth(), previewSize.getHeight());
                }

                // Returns at once; onOpened or onError is then called on backgroundHandler.
                cameraManager.openCamera(selectedCamId, cameraStateCallback, backgroundHandler);
            }
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }
    } //end openCamera()

    /**
     * Nothing to stop: this class registers no orientation listener, and the recording orientation
     * is fixed once by the hint set in initMediaRecorder.
     */
    @Override
    public void stopOrientationTracking()
    {
    } //end stopOrientationTracking()

    /**
     * Switches from preview to recording: prepares the recorder, builds a request for preview plus
     * recorder, and opens the session whose callback starts recording.
     */
    @Override
    public void onStartSoundCompleted()
    {
        try {
            // A failure to build or report the camera description is only logged and does not stop
            // the recording.
            reportRecordingData(CameraApiBase.create(this, settings.cameraId).toJson());
        } catch (final Exception ex) {
            AppLog.logException(ex, false);
        }

        // Must run before mediaRecorder.getSurface below, since the recorder's input surface
        // exists only once prepare has succeeded.
        initMediaRecorder();

        try
        {
            // The device may have been lost through onDisconnected or never opened; recording
            // cannot start without it.
            if (cameraDevice == null)
            {
                exitOnFailure();
                return;
            }

            // A fresh builder from the template, so torch or stabilisation values set on the
            // preview builder are not part of the recording request unless set again.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        }
        catch (final CameraAccessException ex)
        {
            AppLog.error("RecordActivityApi2 :: CameraAccessException :: ERROR !!!");
            AppLog.logException(ex, false);
            exitOnFailure();
            return;
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
            exitOnFailure();
            return;
        }

        try
        {
            final LocationReporter locationReporter = new LocationReporter(this);
            final Location location = locationReporter.getBestLastLocation();
            if (location != null)
            {
                location.toString();

                // The last known location is attached to the request metadata; failure to obtain
                // it is logged and recording continues.
                requestBuilder.set(CaptureRequest.JPEG_GPS_LOCATION, location);
            }
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }

        try
        {
            // Each surface is both a session output and a request target; a target that is not an
            // output of the session would make the request fail.
            final List<Surface> surfaces = new ArrayList<Surface>();
            final Surface previewSurface = previewView.getHolder().getSurface();
            surfaces.add(previewSurface);
            requestBuilder.addTarget(previewSurface);

            recorderSurface = mediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            requestBuilder.addTarget(recorderSurface);

            // Opening this session closes the preview session; recording starts in
            // recorderSessionCallback.onConfigured once the new session is ready.
            cameraDevice.createCaptureSession(surfaces, recorderSessionCallback, backgroundHandler);

            final Size2 dispSize = getRealScreenSize();
            layoutPreview(settings.quality.videoSize, dispSize);

            onCameraConfigured();
            // Called as soon as session creation has been requested, before mediaRecorder.start
            // runs in recorderSessionCallback.onConfigured.
            onRecordingStarted();
        }
        catch (CameraAccessException ex)
        {
            AppLog.error("RecordActivityApi2 :: CameraAccessException :: ERROR !!!");
            AppLog.logException(ex, false);
            exitOnFailure();
            return;
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);
            exitOnFailure();
            return;
        }
    } //end onStartSoundCompleted()

    /**
     * Builds and prepares the MediaRecorder: sources first, then output format from a camcorder
     * profile or the default, then encoders and quality overrides, limits, output file, listeners
     * and orientation hint, and prepare last. Any exception stops the method and calls
     * exitOnFailure.
     */
    public final void initMediaRecorder()
    {
        // Orientation hints indexed by display rotation; for example a back camera with sensor
        // orientation 90 gets hint 90 at ROTATION_0 and 0 at ROTATION_90, while a front camera on
        // the same sensor orientation uses the inverted table and gets 270 at ROTATION_0.
        final SparseIntArray orientedPortraitHints = new SparseIntArray();
        final SparseIntArray orientedPortraitInvertHints = new SparseIntArray();

        orientedPortraitHints.append(Surface.ROTATION_0, 90);
        orientedPortraitHints.append(Surface.ROTATION_90, 0);
        orientedPortraitHints.append(Surface.ROTATION_180, 270);
        orientedPortraitHints.append(Surface.ROTATION_270, 180);

        orientedPortraitInvertHints.append(Surface.ROTATION_0, 270);
        orientedPortraitInvertHints.append(Surface.ROTATION_90, 180);
        orientedPortraitInvertHints.append(Surface.ROTATION_180, 90);
        orientedPortraitInvertHints.append(Surface.ROTATION_270, 0);

        try
        {
            settings.quality.validate();
            mediaRecorder = new MediaRecorder();

            try {
                mediaRecorder.reset();
            } catch (final Exception ex) {
                AppLog.logException(ex, false);
            }
            // Audio and video sources are set before the output format, the order MediaRecorder
            // requires before its format and encoder settings.
            mediaRecorder.setAudioSource(settings.quality.audioSource);
            mediaRecorder.setVideoSource(settings.quality.videoSource);

            settings.quality.applyCameraSettings(this, settings.cameraId);

            CamcorderProfile profile = null;
            // A profile is used only when the device has it for this camera; otherwise the output
            // format is DEFAULT and no profile parameters are applied.
            if (CamcorderProfile.hasProfile(settings.cameraId, settings.quality.profileId)) {
                profile = CamcorderProfile.get(settings.cameraId, settings.quality.profileId);
            }

            if (profile == null)
            {
                String profileMsg = "MediaRecorder: [setOutputFormat/" + String.valueOf(MediaRecorder.OutputFormat.DEFAULT) + "/DEFAULT]";
                AppLog.error("RecordActivityApi2 :: initMediaRecorder :: There is no CamcorderProfile. Using DEFAULT.");

                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                AppLog.logInfo(profileMsg);
            }
            else
            {
                final String profileInfoStr = String.format("RecordActivityApi2 :: initMediaRecorder :: Using profile: [%d]", settings.quality.profileId);

                try {
                    mediaRecorder.setOutputFormat(profile.fileFormat);
                } catch (final Exception ex) {
                    AppLog.logException(ex, false);
                }

                // Each profile value is applied only when positive, so a zero entry leaves the
                // recorder's own default in place.
                if (profile.audioChannels > 0)
                    mediaRecorder.setAudioChannels(profile.audioChannels);
                if (profile.audioSampleRate > 0)
                    mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
                if (profile.audioBitRate > 0)
                    mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);

                final String profileMsg1 = "MediaRecorder: [audioChannels/" + String.valueOf(profile.audioChannels) + "][audioSampleRate/" + String.valueOf(profile.audioSampleRate) + "][audioBitRate/" + String.valueOf(profile.audioBitRate) + "]";
                AppLog.logInfo(profileMsg1);

                if (profile.videoFrameRate > 0)
                    mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                if ((profile.videoFrameWidth > 0) && (profile.videoFrameHeight > 0)) {
                    mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

                    final String profileMsg2 = "MediaRecorder: [videoFrameWidth/" + String.valueOf(profile.videoFrameWidth) + "][videoFrameHeight/" + String.valueOf(profile.videoFrameHeight) + "]";
                    AppLog.logInfo(profileMsg2);

                    final String sizeInfoStr = "RecordActivityApi2 :: initMediaRecorder :: Media Recorder Video Size: [%d/%d]";
                    String.format(sizeInfoStr, profile.videoFrameWidth, profile.videoFrameHeight);
                }
                if (profile.videoBitRate > 0)
                    mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);

                final String profileMsg3 = "MediaRecorder: [videoFrameRate/" + String.valueOf(profile.videoFrameRate) + "][videoBitRate/" + String.valueOf(profile.videoBitRate) + "]";
                AppLog.logInfo(profileMsg3);
            }

            String videoCodecMsg = "MediaRecorder: [";
            // A positive encoder in settings wins; zero or less falls back to H.264, and the audio
            // encoder below falls back to AAC the same way.
            if (settings.quality.videoEncoder > 0) {
                mediaRecorder.setVideoEncoder(settings.quality.videoEncoder);

                videoCodecMsg = videoCodecMsg + "videoCodec/" + String.valueOf(settings.quality.videoEncoder) + "]";
                AppLog.logInfo(videoCodecMsg);
            } else {
                int videoEncoder = MediaRecorder.VideoEncoder.H264;
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                videoCodecMsg = videoCodecMsg + "videoCodec/" + String.valueOf(videoEncoder) + "/H264]";
                AppLog.logInfo(videoCodecMsg);
            }

            String audioCodecMsg = "MediaRecorder: [";
            if (settings.quality.audioEncoder > 0)
            {
                mediaRecorder.setAudioEncoder(settings.quality.audioEncoder);

                audioCodecMsg = audioCodecMsg + "audioCodec/" + String.valueOf(settings.quality.audioEncoder) + "]";
            }
            else
            {
                int audioEncoder = MediaRecorder.AudioEncoder.AAC;
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                audioCodecMsg = audioCodecMsg + "audioCodec/" + String.valueOf(audioEncoder) + "/AAC]";
            }

            AppLog.logInfo(audioCodecMsg);

            // Quality settings are applied after the profile, so any positive value here replaces
            // the profile's; a profile at 30 fps with videoFrameRate 24 records at 24.
            if (settings.quality.videoFrameRate > 0)
            {
                mediaRecorder.setVideoFrameRate(settings.quality.videoFrameRate);

                final String frameRateMsg = "MediaRecorder: [videoFrameRate/" + String.valueOf(settings.quality.videoFrameRate) + "]";
                AppLog.logInfo(frameRateMsg);
            }

            if (settings.quality.videoBitRate > 0)
            {
                mediaRecorder.setVideoEncodingBitRate(settings.quality.videoBitRate);

                final String bitRateMsg = "MediaRecorder: [videoBitRate/" + String.valueOf(settings.quality.videoBitRate) + "]";
                AppLog.logInfo(bitRateMsg);
            }

            // Same override rule for the frame size: both dimensions must be positive, otherwise
            // the profile size, if any, stays.
            if ((settings.quality.videoSize.getWidth() > 0) && (settings.quality.videoSize.getHeight() > 0))
            {
                mediaRecorder.setVideoSize(settings.quality.videoSize.getWidth(), settings.quality.videoSize.getHeight());

                final String profileMsg4 = "MediaRecorder: [videoFrameWidth/" + String.valueOf(settings.quality.videoSize.getWidth()) + "][videoFrameHeight/" + String.valueOf(settings.quality.videoSize.getHeight()) + "]";
                AppLog.logInfo(profileMsg4);

                final String sizeInfoStr = "RecordActivityApi2 :: initMediaRecorder :: Record Video Quality Video Size: [%s]";
                String.format(sizeInfoStr, settings.quality.videoSize.toString());
            }

            // When the size limit is reached, the info listener below finishes the activity.
            mediaRecorder.setMaxDuration(settings.quality.maxDuration);
            mediaRecorder.setMaxFileSize(settings.quality.maxFileSize);
            mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());
            mediaRecorder.setOutputFile(settings.filePath);

            String recVideoParamsMsg = "MediaRecorder: [maxDuration/" + String.valueOf(settings.quality.maxDuration) + "][maxFileSize/" + String.valueOf(settings.quality.maxFileSize) + "][recordVideoFilePath/" + settings.filePath + "]";
            AppLog.logInfo(recVideoParamsMsg);

            try
            {
                final LocationReporter locationReporter = new LocationReporter(this);
                final Location location = locationReporter.getBestLastLocation();
                if (location != null)
                {
                    // MediaRecorder.setLocation takes floats, so the coordinates are narrowed from
                    // double.
                    float lat = (float)location.getLatitude();
                    float log = (float)location.getLongitude();
                    mediaRecorder.setLocation(lat, log);
                }
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }

            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
            {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra)
                {
                    // Only the file-size limit is acted on; other info codes, including the
                    // duration limit, are ignored here.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
                    {
                        AppLog.error("MAX_FILESIZE_REACHED. There is no more space available. Video recording is stopped now.");
                        finish();
                    }
                }
            });

            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
            {
                @Override
                public void onError(MediaRecorder mr, int what, int extra)
                {
                    AppLog.error("RecordActivityApi2 :: initMediaRecorder :: OnErrorListener :: what:[" + what + "] :: extra:[" + extra + "]");
                    // Any recorder error finishes the activity, which then goes through the base
                    // class's normal shutdown.
                    finish();
                }
            });

            final int rotation = getWindowManager().getDefaultDisplay().getRotation();
            final int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            final String formatStr = "RecordActivityApi2 :: initMediaRecorder :: rotation:[%d] :: sensorOrientation:[%d]";
            String.format(formatStr, rotation, sensorOrientation);

            // A hint is set only for sensor orientations 90 and 270, with the front and back
            // tables swapped between them; other orientations and external lenses get no hint.
            switch (sensorOrientation)
            {
                case 90:
                    switch (Camera2HardwareApi.getLensFacing(cameraCharacteristics))
                    {
                        case CameraCharacteristics.LENS_FACING_FRONT:
                            mediaRecorder.setOrientationHint(orientedPortraitInvertHints.get(rotation));
                            break;
                        case CameraCharacteristics.LENS_FACING_BACK:
                            mediaRecorder.setOrientationHint(orientedPortraitHints.get(rotation));
                            break;
                        case CameraCharacteristics.LENS_FACING_EXTERNAL: break;
                        default: AppLog.error("RecordActivityApi2 :: initMediaRecorder :: Camera Lens Facing:[UNKNOWN] :: NOT SUPPORTED !!!"); break;
                    }
                    break;
                case 270:
                    switch (Camera2HardwareApi.getLensFacing(cameraCharacteristics))
                    {
                        case CameraCharacteristics.LENS_FACING_FRONT:
                            mediaRecorder.setOrientationHint(orientedPortraitHints.get(rotation));
                            break;
                        case CameraCharacteristics.LENS_FACING_BACK:
                            mediaRecorder.setOrientationHint(orientedPortraitInvertHints.get(rotation));
                            break;
                        case CameraCharacteristics.LENS_FACING_EXTERNAL:
                            break;
                        default:
                            AppLog.error("RecordActivityApi2 :: initMediaRecorder :: Camera Lens Facing:[UNKNOWN] :: NOT SUPPORTED !!!");
                            break;
                    }
                    break;
            } //end switch (sensorOrientation)

            // Prepare comes last, after every setting; once it succeeds, getSurface in
            // onStartSoundCompleted returns the surface the camera must feed.
            mediaRecorder.prepare();
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
            exitOnFailure();
        }
    } //end initMediaRecorder()

    /**
     * Creates the handler thread and the handler used for all camera callbacks; it must run before
     * any camera call that passes backgroundHandler.
     */
    public final void startBackgroundThread()
    {
        try
        {
            backgroundThread = new HandlerThread("RecordActivityApi2");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        catch (final Exception ex)
        {
            AppLog.logException(ex, false);
        }
    } //end startBackgroundThread()

    /**
     * Opens the camera as soon as the activity is created; findViewById in openCamera finds the
     * preview view only if a layout containing it is already set, and without it onOpened returns
     * with no preview.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        openCamera();
    } //end onCreate()
} //end RecordActivityApi2()
