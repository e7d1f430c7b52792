// Stand-in for the vendor camera SDK's capture request (vendor SDK not served): wraps a platform
// CaptureRequest.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureRequest;

public final class SCaptureRequest {
    public final CaptureRequest mSettings;

    public SCaptureRequest(CaptureRequest settings) {
        mSettings = settings;
    }

    public static final class Key<T> {
        public final CaptureRequest.Key<T> mKey;

        public Key(CaptureRequest.Key<T> key) {
            mKey = key;
        }
    }
}
