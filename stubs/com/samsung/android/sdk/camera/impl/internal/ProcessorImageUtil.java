// Stand-in for the vendor camera SDK's image factory (vendor SDK not served). It hands the buffer to
// SDKUtil.createImage, which needs the vendor's image class and throws where that is missing.
package com.samsung.android.sdk.camera.impl.internal;

import android.media.Image;

import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.nio.ByteBuffer;

public final class ProcessorImageUtil {

    private ProcessorImageUtil() {
    }

    public static Image createInstance(ByteBuffer buffer, int format, int width, int height) {
        return createInstance(buffer, format, width, height, false);
    }

    public static Image createInstance(ByteBuffer buffer, int format, int width, int height, boolean allocated) {
        return SDKUtil.createImage(buffer, width, height, format, allocated);
    }
}
