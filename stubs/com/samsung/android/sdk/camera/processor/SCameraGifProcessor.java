// Stand-in for the vendor camera SDK's GIF processor API (vendor SDK not served).
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Size;

import java.util.List;

public abstract class SCameraGifProcessor extends SCameraProcessor {
    public static final SCameraProcessorParameter.Key<Integer> GIF_FRAME_DURATION =
            new SCameraProcessorParameter.Key<>("gif-frame-duration", int.class);

    protected SCameraGifProcessor(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
    }

    public abstract void setEventCallback(EventCallback callback, Handler handler);

    public abstract void requestMultiProcess(List<Bitmap> data);

    public static abstract class EventCallback {
        public abstract void onProcessCompleted(byte[] result);

        public abstract void onError(int code);
    }
}
