/*
 * Camera integration matched when Build.MANUFACTURER, lowercased, equals "motorola". It returns
 * the base class default profile and changes no camera parameters, and isMotorola does not read
 * its model argument.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import app.camera.CameraIntegration;

public class MotorolaProfile extends CameraIntegration {

    @Override
    public CamcorderProfile getProfile() {
        return getDefaultProfile();
    }

    @SuppressLint({ "DefaultLocale", "NewApi" })
    public static boolean isMotorola(String model){
        return Build.MANUFACTURER.toLowerCase().equals("motorola");
    }

    @Override
    public void applySettings(Camera camera) {
    }

}
