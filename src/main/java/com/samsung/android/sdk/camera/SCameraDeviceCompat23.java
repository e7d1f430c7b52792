/*
 * Holds static wrappers for CameraDevice methods added at platform level 23, keeping those calls
 * in one class; the private constructor prevents instances.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

class SCameraDeviceCompat23 {
    private SCameraDeviceCompat23() {
    }

    /**
     * Builds the InputConfiguration from width, height and format, so callers describe the
     * reprocess input without constructing the platform type; outputs, callback and handler pass
     * through unchanged.
     */
    public static void createReprocessableCaptureSession(CameraDevice device, int width, int height, int format, List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
        device.createReprocessableCaptureSession(new InputConfiguration(width, height, format), outputs, callback, handler);
    }

    public static void createConstrainedHighSpeedCaptureSession(CameraDevice device, List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
        device.createConstrainedHighSpeedCaptureSession(outputs, callback, handler);
    }

    /**
     * Returns the platform builder seeded from the given result; wrapping it is left to the
     * caller.
     */
    public static CaptureRequest.Builder createReprocessCaptureRequest(CameraDevice cameraDevice, TotalCaptureResult result) throws CameraAccessException {
        return cameraDevice.createReprocessCaptureRequest(result);
    }
}
