/*
 * Adapts a platform CameraCaptureSession to the SCameraCaptureSession API. Outgoing, it turns each
 * SCaptureRequest into the platform CaptureRequest it holds; incoming, it turns platform callbacks
 * back into SCaptureRequest-based ones. Each capture or repeating call builds a fresh
 * SessionCaptureCallbackProxy from the caller's requests. The proxy supplies the platform request
 * list, receives platform callbacks, looks up the matching SCaptureRequest, wraps results, and
 * re-posts every event to the caller's Handler. Single-request calls funnel into the burst
 * methods, and once close() sets mClosed every method that calls checkIfClosed throws
 * IllegalStateException.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class SCameraCaptureSessionImpl21 extends SCameraCaptureSession {
    /**
     * Underlying platform session; SCameraCaptureSessionImpl23 reads it directly to reach newer
     * platform calls.
     */
    public final CameraCaptureSession mCameraCaptureSession;
    /**
     * Set once by close(); the getAndSet there makes the platform close happen a single time even
     * if close is called repeatedly or from finalize.
     */
    public final AtomicBoolean mClosed = new AtomicBoolean();
    public final SCameraDevice mDevice;

    /**
     * Per-call bridge holding one request batch and one caller callback and handler pair. A new
     * instance is built for every burst or repeating call, so its partial-result map only holds
     * frames from the requests it was submitted with.
     */
    public class SessionCaptureCallbackProxy extends CameraCaptureSession.CaptureCallback {
        private final List<CaptureRequest> mGoogleRequests;
        /**
         * Partial results received through onCaptureProgressed, grouped by frame number until that
         * frame completes or fails.
         */
        private final Map<Long, List<SCaptureResult>> mPartialResultMap;
        private final List<SCaptureRequest> mRequests;
        /**
         * Maps each platform request back to the SCaptureRequest it came from; two entries with
         * equal keys collapse into one holding the later request.
         */
        private final Map<CaptureRequest, SCaptureRequest> mRequestMap;
        private final SCameraCaptureSession.CaptureCallback mUserCallback;
        private final Handler mUserHandler;

        public SessionCaptureCallbackProxy(SCameraCaptureSession.CaptureCallback userCallback,
                Handler userHandler, List<SCaptureRequest> requests) {
            this.mUserCallback = userCallback;
            this.mUserHandler = userHandler;
            // Copies the caller's list so later changes to it cannot shift the index pairing built
            // below.
            this.mRequests = new ArrayList<>(requests);
            // Must run after mRequests is set, because convertRequestList reads it; the result has
            // the same order and size as mRequests.
            this.mGoogleRequests = convertRequestList();
            this.mPartialResultMap = new HashMap<>();
            this.mRequestMap = new HashMap<>();
            // Pairs elements by index: for a burst [A, B] this stores A.mSettings to A and
            // B.mSettings to B.
            for (int i = 0; i < this.mRequests.size(); i++) {
                this.mRequestMap.put(this.mGoogleRequests.get(i), this.mRequests.get(i));
            }
        }

        public List<CaptureRequest> getGoogleRequestList() {
            return this.mGoogleRequests;
        }

        /**
         * Returns the mSettings of each SCaptureRequest in order; a null element in the list
         * throws NullPointerException here.
         */
        private List<CaptureRequest> convertRequestList() {
            List<CaptureRequest> googleRequests = new ArrayList<>();
            for (SCaptureRequest request : this.mRequests) {
                googleRequests.add(request.mSettings);
            }
            return googleRequests;
        }

        /**
         * Resolves a platform callback's request to the caller's object; an unmapped request
         * throws RuntimeException instead of passing null on to the user callback.
         */
        private SCaptureRequest getOriginalRequest(CaptureRequest googleRequest) {
            SCaptureRequest orgRequest = this.mRequestMap.get(googleRequest);
            if (orgRequest != null) {
                return orgRequest;
            }
            throw new RuntimeException("No original request found.");
        }

        /**
         * Removes and returns the list stored under the given key, or null if no partial result
         * arrived; callers pass the frame number of the result or failure.
         */
        private List<SCaptureResult> popPartialResult(long sequenceID) {
            return this.mPartialResultMap.remove(Long.valueOf(sequenceID));
        }

        /**
         * Appends to the frame's list, creating it on first use, so partials keep arrival order.
         * Example: two progress events for frame 7 leave a two-element list under key 7.
         */
        private void updatePartialResult(long sequenceID, SCaptureResult result) {
            List<SCaptureResult> partials = this.mPartialResultMap.get(Long.valueOf(sequenceID));
            if (partials == null) {
                partials = new ArrayList<>();
                this.mPartialResultMap.put(Long.valueOf(sequenceID), partials);
            }
            partials.add(result);
        }

        /**
         * The partials stored for this frame number are handed to STotalCaptureResult and removed
         * from the map; a frame with no progress events passes null. Wrapping runs on the
         * delivering thread, and the user callback runs in a later message on mUserHandler,
         * receiving this wrapper session rather than the platform one.
         */
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
            SCaptureRequest orgRequest = getOriginalRequest(request);
            final SCaptureRequest sCaptureRequest = orgRequest;
            final STotalCaptureResult sTotalCaptureResult = new STotalCaptureResult(result,
                    popPartialResult(result.getFrameNumber()), orgRequest);
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureCompleted(SCameraCaptureSessionImpl21.this, sCaptureRequest,
                                    sTotalCaptureResult);
                }
            });
        }

        /**
         * Drops any partials stored for the failed frame so the map does not keep them, then
         * forwards an SCaptureFailure tied to the original request.
         */
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                CaptureFailure failure) {
            SCaptureRequest orgRequest = getOriginalRequest(request);
            final SCaptureRequest sCaptureRequest = orgRequest;
            popPartialResult(failure.getFrameNumber());
            final SCaptureFailure sCaptureFailure = new SCaptureFailure(failure, orgRequest);
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureFailed(SCameraCaptureSessionImpl21.this, sCaptureRequest,
                                    sCaptureFailure);
                }
            });
        }

        /**
         * Wraps and stores the partial before posting, so a later completion of the same frame can
         * include it.
         */
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                CaptureResult partialResult) {
            SCaptureRequest orgRequest = getOriginalRequest(request);
            final SCaptureRequest sCaptureRequest = orgRequest;
            final SCaptureResult sCaptureResult = new SCaptureResult(partialResult, orgRequest);
            updatePartialResult(partialResult.getFrameNumber(), sCaptureResult);
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureProgressed(SCameraCaptureSessionImpl21.this, sCaptureRequest,
                                    sCaptureResult);
                }
            });
        }

        /**
         * Sequence-level events carry no request, so they skip the lookup and pass their ids
         * through unchanged.
         */
        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, final int sequenceId) {
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureSequenceAborted(SCameraCaptureSessionImpl21.this, sequenceId);
                }
            });
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, final int sequenceId,
                final long frameNumber) {
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureSequenceCompleted(SCameraCaptureSessionImpl21.this,
                                    sequenceId, frameNumber);
                }
            });
        }

        /**
         * Only the request is translated; timestamp and frame number are passed through as given.
         */
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                final long timestamp, final long frameNumber) {
            SCaptureRequest orgRequest = getOriginalRequest(request);
            final SCaptureRequest sCaptureRequest = orgRequest;
            this.mUserHandler.post(new Runnable() {
                public void run() {
                    SessionCaptureCallbackProxy.this.mUserCallback
                            .onCaptureStarted(SCameraCaptureSessionImpl21.this, sCaptureRequest,
                                    timestamp, frameNumber);
                }
            });
        }
    }

    public SCameraCaptureSessionImpl21(SCameraDevice device,
            CameraCaptureSession cameraCaptureSession) {
        this.mDevice = device;
        this.mCameraCaptureSession = cameraCaptureSession;
    }

    public synchronized void abortCaptures() throws CameraAccessException {
        checkIfClosed();
        this.mCameraCaptureSession.abortCaptures();
    }

    /**
     * Rejects a null request, then wraps it in a one-element list and delegates to captureBurst,
     * returning its sequence id. The monitor is reentrant, so the nested synchronized call does
     * not block.
     */
    public synchronized int capture(SCaptureRequest request, CaptureCallback callback,
            Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        handler = checkHandler(handler, callback);
        List<SCaptureRequest> requestList = new ArrayList<>();
        requestList.add(request);
        return captureBurst(requestList, callback, handler);
    }

    /**
     * Validates the list, resolves the handler and submits the converted list. The proxy is built
     * even for a null callback because it produces the platform request list, but it is registered
     * only when a callback exists, so a null callback gets no events.
     */
    public synchronized int captureBurst(List<SCaptureRequest> requests, CaptureCallback callback,
            Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (requests == null) {
            throw new IllegalArgumentException("requests must not be null");
        } else if (requests.isEmpty()) {
            throw new IllegalArgumentException("requests must have at least one element");
        } else {
            // With a callback but no handler, this falls back to a Handler on the calling thread's
            // Looper, or throws IllegalArgumentException.
            handler = checkHandler(handler, callback);
            CameraCaptureSession.CaptureCallback captureCallback;
            SessionCaptureCallbackProxy captureCallback2 = new SessionCaptureCallbackProxy(callback,
                    handler, requests);
            CameraCaptureSession cameraCaptureSession = this.mCameraCaptureSession;
            List<CaptureRequest> googleRequestList = captureCallback2.getGoogleRequestList();
            if (callback == null) {
                captureCallback = null;
            } else {
                captureCallback = captureCallback2;
            }
            int captureBurst = cameraCaptureSession.captureBurst(googleRequestList, captureCallback,
                    handler);
            return captureBurst;
        }
    }

    /**
     * Closes the platform session when this object is collected; close() does nothing if the
     * session was already closed.
     */
    public void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    public SCameraDevice getDevice() {
        checkIfClosed();
        return this.mDevice;
    }

    /**
     * This class reports no input surface and no reprocessing support and refuses prepare;
     * SCameraCaptureSessionImpl23 overrides all three.
     */
    public Surface getInputSurface() {
        checkIfClosed();
        return null;
    }

    public boolean isReprocessable() {
        checkIfClosed();
        return false;
    }

    public void prepare(Surface surface) throws CameraAccessException {
        checkIfClosed();
        throw new UnsupportedOperationException(
                "Pre-allocation all buffers for an output Surface is not supported in this device");
    }

    /**
     * Same flow as captureBurst, but installs the converted list as the platform session's
     * repeating burst.
     */
    public synchronized int setRepeatingBurst(List<SCaptureRequest> requests,
            CaptureCallback callback, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (requests == null) {
            throw new IllegalArgumentException("requests must not be null");
        } else if (requests.isEmpty()) {
            throw new IllegalArgumentException("requests must have at least one element");
        } else {
            handler = checkHandler(handler, callback);
            CameraCaptureSession.CaptureCallback captureCallback;
            SessionCaptureCallbackProxy captureCallback2 = new SessionCaptureCallbackProxy(callback,
                    handler, requests);
            CameraCaptureSession cameraCaptureSession = this.mCameraCaptureSession;
            List<CaptureRequest> googleRequestList = captureCallback2.getGoogleRequestList();
            if (callback == null) {
                captureCallback = null;
            } else {
                captureCallback = captureCallback2;
            }
            int setRepeatingBurst = cameraCaptureSession.setRepeatingBurst(googleRequestList,
                    captureCallback, handler);
            return setRepeatingBurst;
        }
    }

    /**
     * Single-request form: wraps the request in a one-element list and delegates to
     * setRepeatingBurst.
     */
    public synchronized int setRepeatingRequest(SCaptureRequest request,
            CaptureCallback callback, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        handler = checkHandler(handler, callback);
        List<SCaptureRequest> requestList = new ArrayList<>();
        requestList.add(request);
        return setRepeatingBurst(requestList, callback, handler);
    }

    public synchronized void stopRepeating() throws CameraAccessException {
        checkIfClosed();
        this.mCameraCaptureSession.stopRepeating();
    }

    /**
     * Does not call checkIfClosed, so repeated calls are allowed; only the first one reaches the
     * platform session.
     */
    public synchronized void close() {
        if (!this.mClosed.getAndSet(true)) {
            this.mCameraCaptureSession.close();
        }
    }

    public void checkIfClosed() {
        if (this.mClosed.get()) {
            throw new IllegalStateException(
                    "Session has been closed; further changes are illegal.");
        }
    }

    /**
     * A handler is required only when a callback will be delivered; with a null callback the
     * handler is returned unchanged, even if it is null.
     */
    public static <T> Handler checkHandler(Handler handler, T callback) {
        if (callback != null) {
            return checkHandler(handler);
        }
        return handler;
    }

    /**
     * Prefers the given handler, otherwise creates one bound to the calling thread's Looper; a
     * thread without a Looper gets IllegalArgumentException.
     */
    public static Handler checkHandler(Handler handler) {
        if (handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            return new Handler(looper);
        }
        throw new IllegalArgumentException(
                "No handler given, and current thread has no looper!");
    }
}
