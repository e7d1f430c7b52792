/*
 * Counts cameras through the camera2 CameraManager and reports API level 2. This is the
 * implementation that CameraApi.create returns.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import com.melrebex.diagnostics.AppLog;

public class Camera2Api extends CameraApi {

    public Camera2Api(Context ctx) {
        this.context = ctx;
    }

    @SuppressLint("NewApi")
    @Override
    public int getNumberOfCameras() {
        // Stays 0 when there is no context, no camera service, a null id list or any exception, so
        // callers get a count rather than an error.
        int nCameras = 0;

        try {
            Context ctx = context;
            if (null == ctx)
                return nCameras;

            CameraManager cm = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);

            if (null != cm) {
                try {
                    // Each entry of the id list is one camera the service exposes, so the list's
                    // length is the count.
                    String[] ids = cm.getCameraIdList();
                    if (ids != null)
                        nCameras = ids.length;
                } catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                }
            }
        }   catch (Exception e) {
            AppLog.logException(e, false);
        }

        return nCameras;
    }

    @Override
    public int getApiLevel() {
        return 2;
    }
}
