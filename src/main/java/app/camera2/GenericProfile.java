/*
 * Fallback camera integration that picks a profile through findBestProfile(false) and passes it to
 * CameraSettings.applyProfile before returning it. It leaves the camera's parameters untouched.
 */
package app.camera2;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import app.camera.CameraIntegration;
import app.camera.CameraSettings;

public class GenericProfile extends CameraIntegration {

    public GenericProfile(){
    }

    @Override
    public CamcorderProfile getProfile() {
        CamcorderProfile profile = findBestProfile(false);
        CameraSettings.applyProfile(profile);

        return profile;
    }

    @Override
    public void applySettings(Camera camera) {

    }

}
