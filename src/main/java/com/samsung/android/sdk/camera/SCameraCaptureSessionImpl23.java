/*
 * Extends the base session for platform level 23, replacing its reprocessing and
 * buffer-preparation stubs with calls through SCameraCaptureSessionCompat23 on the shared platform
 * session, after the same closed check.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

class SCameraCaptureSessionImpl23 extends SCameraCaptureSessionImpl21 {
    public SCameraCaptureSessionImpl23(SCameraDevice device, CameraCaptureSession cameraCaptureSession) {
        super(device, cameraCaptureSession);
    }

    /**
     * Returns the input surface reported by the platform session instead of the base class's null.
     */
    public Surface getInputSurface() {
        checkIfClosed();
        return SCameraCaptureSessionCompat23.getInputSurface(this.mCameraCaptureSession);
    }

    public boolean isReprocessable() {
        checkIfClosed();
        return SCameraCaptureSessionCompat23.isReprocessable(this.mCameraCaptureSession);
    }

    public void prepare(Surface surface) throws CameraAccessException {
        checkIfClosed();
        getDevice().getId();
        SCameraCaptureSessionCompat23.prepare(this.mCameraCaptureSession, surface);
    }
}
