// Stand-in for the vendor camera SDK's capture failure (vendor SDK not served): wraps a platform
// CaptureFailure and the request that failed.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureFailure;

public class SCaptureFailure {
    private final CaptureFailure mFailure;
    private final SCaptureRequest mRequest;

    public SCaptureFailure(CaptureFailure failure, SCaptureRequest request) {
        mFailure = failure;
        mRequest = request;
    }
}
