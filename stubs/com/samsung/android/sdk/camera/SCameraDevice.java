// Stand-in for the vendor camera SDK's camera device (vendor SDK not served): wraps a platform CameraDevice.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraDevice;

public class SCameraDevice {
    private final CameraDevice mDevice;

    public SCameraDevice(CameraDevice device) {
        mDevice = device;
    }

    public String getId() {
        return mDevice.getId();
    }
}
