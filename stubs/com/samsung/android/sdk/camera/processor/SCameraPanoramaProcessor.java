// Stand-in for the vendor camera SDK's panorama processor API (vendor SDK not served).
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

public abstract class SCameraPanoramaProcessor extends SCameraProcessor {
    public static final SCameraProcessorParameter.Key<Integer> LENS_FACING =
            new SCameraProcessorParameter.Key<>("lens-facing", int.class);
    public static final SCameraProcessorParameter.Key<Integer> SENSOR_ORIENTATION =
            new SCameraProcessorParameter.Key<>("sensor-orientation", int.class);
    public static final SCameraProcessorParameter.Key<int[]> SENSOR_VIEW_ANGLE =
            new SCameraProcessorParameter.Key<>("sensor-view-angle", int[].class);

    protected SCameraPanoramaProcessor(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
    }

    public abstract void setEventCallback(EventCallback callback, Handler handler);

    public abstract Surface getInputSurface();

    public abstract void start();

    public abstract void stop();

    public abstract void cancel();

    public static abstract class EventCallback {
        public abstract void onError(int code);

        public abstract void onProcessCompleted(Image result);

        public abstract void onMovingTooFast();

        public abstract void onRectChanged(int x, int y);

        public abstract void onStitchingProgressed(int progress);

        public abstract void onDirectionChanged(int direction);

        public abstract void onLivePreviewDataStitched(Bitmap data);

        public abstract void onMaxFramesCaptured();
    }
}
