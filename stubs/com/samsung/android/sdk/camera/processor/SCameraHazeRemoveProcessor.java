// Stand-in for the vendor camera SDK's haze removal processor API (vendor SDK not served).
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.media.Image;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

public abstract class SCameraHazeRemoveProcessor extends SCameraProcessor {

    protected SCameraHazeRemoveProcessor(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
    }

    public abstract void setEventCallback(EventCallback callback, Handler handler);

    public abstract Surface getInputSurface();

    public abstract void setOutputSurface(Surface output);

    public abstract void requestProcess(Image image);

    public abstract void startStreamProcessing();

    public abstract void stopStreamProcessing();

    public static abstract class EventCallback {
        public abstract void onProcessCompleted(Image result);

        public abstract void onError(int code);
    }
}
