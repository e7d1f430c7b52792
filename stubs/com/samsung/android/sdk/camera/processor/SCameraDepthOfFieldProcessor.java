// Stand-in for the vendor camera SDK's depth of field processor API (vendor SDK not served).
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.media.Image;
import android.os.Handler;
import android.util.Size;

import java.util.List;

public abstract class SCameraDepthOfFieldProcessor extends SCameraProcessor {

    protected SCameraDepthOfFieldProcessor(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
    }

    public abstract void setEventCallback(EventCallback callback, Handler handler);

    public abstract void requestMultiProcess(List<Image> data);

    public static abstract class EventCallback {
        public abstract void onProcessCompleted(Image result, int info);

        public abstract void onError(int code);
    }
}
