/*
 * Counts cameras through the older android.hardware.Camera class and reports API level 1. Any
 * exception is logged and the count falls back to 0.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;

import com.melrebex.diagnostics.AppLog;

public class LegacyCameraApi extends CameraApi {

    public LegacyCameraApi(Context ctx) {
        this.context = ctx;
    }

    @SuppressLint("NewApi")
    @Override
    public int getNumberOfCameras() {
        int nCameras = 0;

        try {
            nCameras = Camera.getNumberOfCameras();
        }   catch (Exception e) {
            AppLog.logException(e, false);
        }

        return nCameras;
    }

    @Override
    public int getApiLevel() {
        return 1;
    }
}
