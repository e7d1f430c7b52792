/*
 * Camera integration for devices whose manufacturer reports as oneplus. applySettings enables
 * video stabilization, sizes the preview to the configured video frame, clears the colour effect,
 * sets the preview frame rate and sets the raw "cam_mode" key to 1. It writes all of it back in
 * one setParameters call and logs any exception through AppLog.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import app.camera.CameraIntegration;
import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

public class OnePlusProfile extends CameraIntegration {

    @Override
    public CamcorderProfile getProfile() {
        return getDefaultProfile();
    }

    @SuppressLint({ "DefaultLocale", "NewApi" })
    public static boolean isOnePlus(String model){
        return Build.MANUFACTURER.toLowerCase().equals("oneplus");
    }

    @Override
    @SuppressLint("NewApi")
    public void applySettings(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                parameters.setVideoStabilization(true);
                parameters.setPreviewSize (CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
                parameters.setColorEffect("none");
                parameters.setPreviewFrameRate(CameraSettings.videoFrameRate);
                // The hint is forced to "true" only when the device already reports the key with
                // another value. A missing key (null) is left absent.
                String r = parameters.get("recording-hint");
                if(r != null && !r.equals("true")){
                    parameters.set("recording-hint", "true");
                }
                parameters.set("cam_mode", 1);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

}
