// Stand-in for the vendor camera SDK's capture session API (vendor SDK not served): the members its session
// implementations provide and call.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

public abstract class SCameraCaptureSession implements AutoCloseable {

    public abstract void abortCaptures() throws CameraAccessException;

    public abstract int capture(SCaptureRequest request, CaptureCallback callback, Handler handler)
            throws CameraAccessException;

    public abstract int captureBurst(List<SCaptureRequest> requests, CaptureCallback callback, Handler handler)
            throws CameraAccessException;

    public abstract SCameraDevice getDevice();

    public abstract Surface getInputSurface();

    public abstract boolean isReprocessable();

    public abstract void prepare(Surface surface) throws CameraAccessException;

    public abstract int setRepeatingBurst(List<SCaptureRequest> requests, CaptureCallback callback,
            Handler handler) throws CameraAccessException;

    public abstract int setRepeatingRequest(SCaptureRequest request, CaptureCallback callback, Handler handler)
            throws CameraAccessException;

    public abstract void stopRepeating() throws CameraAccessException;

    @Override
    public abstract void close();

    public static abstract class CaptureCallback {

        public void onCaptureStarted(SCameraCaptureSession session, SCaptureRequest request, long timestamp,
                long frameNumber) {
        }

        public void onCaptureProgressed(SCameraCaptureSession session, SCaptureRequest request,
                SCaptureResult partialResult) {
        }

        public void onCaptureCompleted(SCameraCaptureSession session, SCaptureRequest request,
                STotalCaptureResult result) {
        }

        public void onCaptureFailed(SCameraCaptureSession session, SCaptureRequest request,
                SCaptureFailure failure) {
        }

        public void onCaptureSequenceCompleted(SCameraCaptureSession session, int sequenceId, long frameNumber) {
        }

        public void onCaptureSequenceAborted(SCameraCaptureSession session, int sequenceId) {
        }
    }
}
