/*
 * Base for camera back ends that report how many cameras exist and which camera API level they
 * use. create always returns the camera2 implementation.
 */
package app.video;

import android.content.Context;

import com.melrebex.diagnostics.AppLog;

public abstract class CameraApi {

    /**
     * Context used to reach the camera service.
     */
    public Context context = null;

    public static CameraApi create(Context ctx) {
        CameraApi api;
        AppLog.logInfo("Camera manager: API 2");
        api = new Camera2Api(ctx);

        return api;
    }

    public abstract int getNumberOfCameras();

    public abstract int getApiLevel();
}
