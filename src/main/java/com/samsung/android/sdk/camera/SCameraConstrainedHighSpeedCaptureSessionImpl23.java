/*
 * Wraps an existing SCameraCaptureSession as a constrained high-speed session. Most calls check
 * this wrapper's own closed flag and then delegate to the wrapped session, while high-speed
 * request lists come straight from the platform session. Burst and repeating-burst calls
 * substitute a forwarding callback, so the caller's listener receives this wrapper, not the
 * wrapped session, as the session argument. Single-request capture and repeating calls are refused
 * with UnsupportedOperationException, and closing the wrapper closes the wrapped session once.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class SCameraConstrainedHighSpeedCaptureSessionImpl23 extends SCameraConstrainedHighSpeedCaptureSession {
    /**
     * Platform session used only to build high-speed request lists; all capture traffic goes
     * through mSession.
     */
    private final CameraCaptureSession mCameraCaptureSession;
    /**
     * Independent of the wrapped session's state; set only by this class's close().
     */
    public final AtomicBoolean mClosed = new AtomicBoolean();
    private final SCameraCaptureSession mSession;

    public SCameraConstrainedHighSpeedCaptureSessionImpl23(SCameraCaptureSession session,
            CameraCaptureSession cameraCaptureSession) {
        this.mSession = session;
        this.mCameraCaptureSession = cameraCaptureSession;
    }

    /**
     * Wraps each platform request in a new SCaptureRequest, keeping order.
     */
    private List<SCaptureRequest> convertRequestList(List<CaptureRequest> googleRequestList) {
        List<SCaptureRequest> requestList = new ArrayList<>();
        for (CaptureRequest googleRequest : googleRequestList) {
            requestList.add(new SCaptureRequest(googleRequest));
        }
        return requestList;
    }

    /**
     * Passes the request's mSettings to the level-23 compat call, wraps each returned request, and
     * returns a read-only list. The closed check runs before the null check, so a closed wrapper
     * throws IllegalStateException even for null input.
     */
    public List<SCaptureRequest> createHighSpeedRequestList(SCaptureRequest request) throws CameraAccessException {
        checkIfClosed();
        this.mSession.getDevice().getId();
        if (request == null) {
            throw new IllegalArgumentException("Input capture request must not be null");
        }
        return Collections.unmodifiableList(this.convertRequestList(
                SCameraConstrainedHighSpeedCaptureSessionCompat23.createHighSpeedRequestList(this.mCameraCaptureSession,
                        request.mSettings)));
    }

    public void abortCaptures() throws CameraAccessException {
        checkIfClosed();
        this.mSession.abortCaptures();
    }

    /**
     * Refused after the closed check, so a closed wrapper reports IllegalStateException rather
     * than UnsupportedOperationException.
     */
    public int capture(SCaptureRequest request, SCameraCaptureSession.CaptureCallback listener,
            Handler handler) throws CameraAccessException {
        checkIfClosed();
        throw new UnsupportedOperationException("Constrained high speed session doesn't support this method");
    }

    /**
     * Validation of the list and handler is left to the wrapped session's captureBurst, which
     * receives the list unchanged.
     */
    public int captureBurst(List<SCaptureRequest> requests,
            final SCameraCaptureSession.CaptureCallback listener, Handler handler)
            throws CameraAccessException {
        checkIfClosed();
        // Each method forwards its arguments unchanged but reports this wrapper as the session.
        // This object is passed on only when listener is non-null, so forwarding never calls
        // through null.
        SCameraCaptureSession.CaptureCallback callback = new SCameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(SCameraCaptureSession session, SCaptureRequest request,
                    STotalCaptureResult result) {
                listener.onCaptureCompleted(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, result);
            }

            public void onCaptureFailed(SCameraCaptureSession session, SCaptureRequest request,
                    SCaptureFailure failure) {
                listener.onCaptureFailed(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, failure);
            }

            public void onCaptureProgressed(SCameraCaptureSession session, SCaptureRequest request,
                    SCaptureResult partialResult) {
                listener.onCaptureProgressed(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, partialResult);
            }

            public void onCaptureSequenceAborted(SCameraCaptureSession session, int sequenceId) {
                listener.onCaptureSequenceAborted(
                        SCameraConstrainedHighSpeedCaptureSessionImpl23.this, sequenceId);
            }

            public void onCaptureSequenceCompleted(SCameraCaptureSession session, int sequenceId,
                    long frameNumber) {
                listener.onCaptureSequenceCompleted(
                        SCameraConstrainedHighSpeedCaptureSessionImpl23.this, sequenceId,
                        frameNumber);
            }

            public void onCaptureStarted(SCameraCaptureSession session, SCaptureRequest request,
                    long timestamp, long frameNumber) {
                listener.onCaptureStarted(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, timestamp, frameNumber);
            }
        };
        // A null listener passes null, so the wrapped session registers no callback at all.
        return this.mSession.captureBurst(requests, listener == null ? null : callback, handler);
    }

    public SCameraDevice getDevice() {
        checkIfClosed();
        return this.mSession.getDevice();
    }

    public Surface getInputSurface() {
        checkIfClosed();
        return this.mSession.getInputSurface();
    }

    public boolean isReprocessable() {
        checkIfClosed();
        return this.mSession.isReprocessable();
    }

    public void prepare(Surface surface) throws CameraAccessException {
        checkIfClosed();
        this.mSession.prepare(surface);
    }

    /**
     * Same wrapping as captureBurst, but installs the list as the wrapped session's repeating
     * burst.
     */
    public int setRepeatingBurst(List<SCaptureRequest> requests,
            final SCameraCaptureSession.CaptureCallback listener, Handler handler)
            throws CameraAccessException {
        checkIfClosed();
        // Same forwarding as in captureBurst, reporting this wrapper as the session.
        SCameraCaptureSession.CaptureCallback callback = new SCameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(SCameraCaptureSession session, SCaptureRequest request,
                    STotalCaptureResult result) {
                listener.onCaptureCompleted(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, result);
            }

            public void onCaptureFailed(SCameraCaptureSession session, SCaptureRequest request,
                    SCaptureFailure failure) {
                listener.onCaptureFailed(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, failure);
            }

            public void onCaptureProgressed(SCameraCaptureSession session, SCaptureRequest request,
                    SCaptureResult partialResult) {
                listener.onCaptureProgressed(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, partialResult);
            }

            public void onCaptureSequenceAborted(SCameraCaptureSession session, int sequenceId) {
                listener.onCaptureSequenceAborted(
                        SCameraConstrainedHighSpeedCaptureSessionImpl23.this, sequenceId);
            }

            public void onCaptureSequenceCompleted(SCameraCaptureSession session, int sequenceId,
                    long frameNumber) {
                listener.onCaptureSequenceCompleted(
                        SCameraConstrainedHighSpeedCaptureSessionImpl23.this, sequenceId,
                        frameNumber);
            }

            public void onCaptureStarted(SCameraCaptureSession session, SCaptureRequest request,
                    long timestamp, long frameNumber) {
                listener.onCaptureStarted(SCameraConstrainedHighSpeedCaptureSessionImpl23.this,
                        request, timestamp, frameNumber);
            }
        };
        return this.mSession.setRepeatingBurst(requests, listener == null ? null : callback, handler);
    }

    /**
     * Like capture, refused after the closed check.
     */
    public int setRepeatingRequest(SCaptureRequest request,
            SCameraCaptureSession.CaptureCallback listener, Handler handler)
            throws CameraAccessException {
        checkIfClosed();
        throw new UnsupportedOperationException("Constrained high speed session doesn't support this method");
    }

    public void stopRepeating() throws CameraAccessException {
        checkIfClosed();
        this.mSession.stopRepeating();
    }

    /**
     * After the first call, further close calls do nothing and every checked method throws; the
     * wrapped session is closed through its own close().
     */
    public void close() {
        if (!this.mClosed.getAndSet(true)) {
            this.mSession.close();
        }
    }

    /**
     * Guard called first by every public method except close.
     */
    public void checkIfClosed() {
        if (this.mClosed.get()) {
            throw new IllegalStateException(
                    "Session has been closed; further changes are illegal.");
        }
    }
}
