/*
 * Declares the constrained high-speed session type, which adds expansion of one request into a
 * high-speed list, plus a factory that always returns
 * SCameraConstrainedHighSpeedCaptureSessionImpl23 wrapping the given sessions.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import java.util.List;

public abstract class SCameraConstrainedHighSpeedCaptureSession extends SCameraCaptureSession {
    public abstract List<SCaptureRequest> createHighSpeedRequestList(SCaptureRequest sCaptureRequest) throws CameraAccessException;

    public static SCameraConstrainedHighSpeedCaptureSession createImpl(SCameraCaptureSession session,
            CameraCaptureSession cameraCaptureSession) {
        return new SCameraConstrainedHighSpeedCaptureSessionImpl23(session, cameraCaptureSession);
    }
}
