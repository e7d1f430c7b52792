/*
 * Camera integration matched when Build.MANUFACTURER, lowercased, equals "panasonic". It returns
 * the base class default profile and changes no camera parameters, and isPanasonic does not read
 * its model argument.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import app.camera.CameraIntegration;

public class PanasonicProfile extends CameraIntegration {

    @Override
    public CamcorderProfile getProfile() {
        return getDefaultProfile();
    }

    @SuppressLint({ "DefaultLocale", "NewApi" })
    public static boolean isPanasonic(String model){
        return Build.MANUFACTURER.toLowerCase().equals("panasonic");
    }

    @Override
    public void applySettings(Camera camera) {
    }

}
