// Stand-in for the vendor camera SDK's API 23 session calls (vendor SDK not served): plain platform calls.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

class SCameraCaptureSessionCompat23 {

    private SCameraCaptureSessionCompat23() {
    }

    public static Surface getInputSurface(CameraCaptureSession session) {
        return session.getInputSurface();
    }

    public static boolean isReprocessable(CameraCaptureSession session) {
        return session.isReprocessable();
    }

    public static void prepare(CameraCaptureSession session, Surface surface) throws CameraAccessException {
        session.prepare(surface);
    }
}
