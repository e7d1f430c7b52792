/*
 * A tuner for one camera vendor that keeps default behaviour: it matches devices by manufacturer
 * alone and leaves camera parameters as they are.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import app.camera.CameraIntegration;

public class SonyCameraTuner extends CameraIntegration {
	
	/**
	 * Ignores deviceModel and compares only the lower-cased Build manufacturer.
	 */
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public static boolean isSonyDevice(String deviceModel) {
		return Build.MANUFACTURER.toLowerCase().equals("sony");
	}
	
	@Override
	public CamcorderProfile getProfile() {
		return getDefaultProfile();
	}
	
	@Override
	public void applySettings(Camera camera) {
	}
}
