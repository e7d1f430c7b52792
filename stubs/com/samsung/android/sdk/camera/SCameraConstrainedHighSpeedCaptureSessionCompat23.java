// Stand-in for the vendor camera SDK's API 23 high-speed session call (vendor SDK not served): a plain
// platform call.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.List;

class SCameraConstrainedHighSpeedCaptureSessionCompat23 {

    private SCameraConstrainedHighSpeedCaptureSessionCompat23() {
    }

    public static List<CaptureRequest> createHighSpeedRequestList(CameraCaptureSession session,
            CaptureRequest request) throws CameraAccessException {
        return ((CameraConstrainedHighSpeedCaptureSession) session).createHighSpeedRequestList(request);
    }
}
