/*
 * Picks and applies a camera integration for a device model. forModel tests the model string
 * against a fixed chain of recognisers, takes the first match and otherwise falls back to
 * GenericProfile. The simple name of the class in use is stored in
 * CameraSettings.cameraIntegration. When CameraSettings.defaultSettings is false, any match is
 * replaced by the generic profile. Subclasses supply getProfile and applySettings, and the shared
 * helpers build a CamcorderProfile from a quality constant with values from CameraSettings laid
 * over it.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import app.camera2.OnePlusProfile;
import app.camera2.HtcProfile;
import app.camera2.Nexus5Profile;
import app.camera2.AsusProfile;
import app.camera2.GenericProfile;
import app.camera2.PanasonicProfile;
import app.camera2.SamsungCameraTuner;
import app.camera2.MotorolaProfile;
import app.camera2.LgeProfile;
import app.camera2.SonyCameraTuner;
import app.camera2.PegatronProfile;
import com.melrebex.diagnostics.AppLog;

public abstract class CameraIntegration {

	// ------------------------------------------------------------------------------
	// common

	public static CameraIntegration forModel(String deviceModel) {
		
		// Order matters: a model accepted by several recognisers gets the earliest one in this
		// chain.
		boolean isFirst = Nexus5Profile.isNexus5(deviceModel);
		
		CameraIntegration ci = null;
		
		if (isFirst)
			ci = new Nexus5Profile();
		else if (SamsungCameraTuner.isSamsungDevice(deviceModel)) {
			ci = new SamsungCameraTuner();
		}
		else if (SonyCameraTuner.isSonyDevice(deviceModel)) {
			ci = new SonyCameraTuner();
		}
		else if (AsusProfile.isAsus(deviceModel))
			ci = new AsusProfile();
		else if (HtcProfile.isHtc(deviceModel))
			ci = new HtcProfile();
		else if (LgeProfile.isLge(deviceModel))
			ci = new LgeProfile();
		else if (MotorolaProfile.isMotorola(deviceModel))
			ci = new MotorolaProfile();
		else if (OnePlusProfile.isOnePlus(deviceModel))
			ci = new OnePlusProfile();
		else if (PanasonicProfile.isPanasonic(deviceModel))
			ci = new PanasonicProfile();
		else if (PegatronProfile.isPegatron(deviceModel))
			ci = new PegatronProfile();
		
		
		// with non-default settings the matched integration is only recorded, the generic one is used
		if (!CameraSettings.defaultSettings && ci != null) {
			try {
				// The matched name is written here and then overwritten below with the generic
				// profile's name, so after return the field names the profile actually used.
				CameraSettings.cameraIntegration = ci.getClass().getSimpleName();
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
			String s = CameraSettings.cameraIntegration;
			ci = null;
		}
		
		// Only a matched integration receives the model string; the generic fallback keeps
		// deviceModel null.
		if (ci == null)
			ci = new GenericProfile();	// default
		else
			ci.setDeviceModel(deviceModel);
		
		// actual active profile
		try {
			CameraSettings.cameraIntegration = ci.getClass().getSimpleName();
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
		
		return ci;
	}
	
	@SuppressLint("NewApi")
	public static int getDefaultQuality() {
		// The result is the first supported quality in findBestProfile's order, or the stored
		// CameraSettings quality when settings are non-default and the device has it. With no
		// profile at all the result is 0, the value of CamcorderProfile.QUALITY_LOW.
		CamcorderProfile profile = (new GenericProfile()).findBestProfile(true);
		
		int q = 0;
		if (profile != null) {
			q = profile.quality;
		}
		return q;
	}
	
	public static CamcorderProfile getProfileForModel(String deviceModel) {
		
		CamcorderProfile profile = null;
		
		// forModel never returns null, so the null check below always passes.
		CameraIntegration ci = forModel(deviceModel);
		if (ci != null) {
			profile = ci.getProfile();
		}
		
		return profile;
	}

	public static void configureCamera(final String deviceModel, Camera camera) {
		
		CameraIntegration ci = forModel(deviceModel);
		
		if (ci != null) {
			ci.applySettings(camera);
		}
	}
	
	
	// ------------------------------------------------------------------------------
	// constructor
	
	public CameraIntegration() {
		
	}
	
	
	// ------------------------------------------------------------------------------
	// specific

	abstract public CamcorderProfile getProfile();
	abstract public void applySettings(Camera camera);
	
	public CamcorderProfile getDefaultProfile() {
		return findBestProfile(true);
	}
	
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public CamcorderProfile getProfileGeneric(int quality, boolean useCustomSettings) {
		// With non-default settings the stored quality replaces the argument when the device has
		// it. For example, a 720p request with a stored, available 480p yields the 480p profile.
		if (!CameraSettings.defaultSettings && CamcorderProfile.hasProfile(CameraSettings.cameraProfileQuality)) {
			quality = CameraSettings.cameraProfileQuality;
		}
		// Callers in this class check hasProfile before passing a quality here.
		CamcorderProfile profile = CamcorderProfile.get(quality);
		
		// The file format always comes from CameraSettings, even without custom settings.
		profile.fileFormat = CameraSettings.fileFormat;
		
		// With custom settings every audio and video field comes from CameraSettings, so the
		// device profile keeps only its quality and duration.
		if (useCustomSettings) {
				profile.audioBitRate = CameraSettings.audioBitRate;
				profile.audioChannels = CameraSettings.audioChannels;
				profile.audioCodec = CameraSettings.audioCodec;
				profile.audioSampleRate = CameraSettings.audioSampleRate;
				profile.videoBitRate = CameraSettings.videoBitRate;
				profile.videoCodec = CameraSettings.videoCodec;
				profile.videoFrameRate = CameraSettings.videoFrameRate;
				profile.videoFrameHeight = CameraSettings.videoFrameHeight;
				profile.videoFrameWidth = CameraSettings.videoFrameWidth;
		}
		
		String.format(
				"CameraIntegration :: getProfileGeneric :: %d :: videoFrameWidth %d, videoFrameHeight %d, videoBitRate %d, videoFrameRate %d",
				quality, 
				profile.videoFrameWidth, profile.videoFrameHeight, 
				profile.videoBitRate, profile.videoFrameRate);
		
		return profile;
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	public CamcorderProfile findBestProfile(boolean useCustomSettings) {
		// generic
		
		CamcorderProfile profile = null;
		
		// Qualities are tried in this order: time-lapse 720p, 720p, time-lapse 480p, 480p, then
		// 1080p, high and low, each time-lapse first. The first supported one wins, so 720p is
		// preferred over 1080p. The result is null only if none is supported.
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_TIME_LAPSE_720P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_TIME_LAPSE_720P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_720P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_TIME_LAPSE_480P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_TIME_LAPSE_480P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_480P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_TIME_LAPSE_1080P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_TIME_LAPSE_1080P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_1080P, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_TIME_LAPSE_HIGH))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_TIME_LAPSE_HIGH, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_HIGH, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_TIME_LAPSE_LOW))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_TIME_LAPSE_LOW, useCustomSettings);
		}
		if (profile == null) {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW))
				profile = getProfileGeneric(CamcorderProfile.QUALITY_LOW, useCustomSettings);
		}
		
		return profile;
	}
	
	
	// ------------------------------------------------------------------------------
	// access
	
	public void setDeviceModel(String deviceModel) {
		// Set by forModel only for a matched integration.
		this.deviceModel = deviceModel;
	}


	// ------------------------------------------------------------------------------
	// members
	
	public String deviceModel = null;

}
