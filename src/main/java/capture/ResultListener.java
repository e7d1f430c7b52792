package capture;

import app.capture.PhotoCaptureData;

/**
 * A capture screen that ends with its capture data as the result.
 */
public interface ResultListener {
    void finishWithResult(PhotoCaptureData captureParams, int resultCode);
}
