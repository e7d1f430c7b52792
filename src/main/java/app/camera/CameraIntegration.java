package app.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import camera2.EighthModelProfile;
import camera2.FifthModelProfile;
import camera2.FirstModelProfile;
import camera2.FourthModelProfile;
import app.camera2.GenericProfile;
import camera2.NinthModelProfile;
import app.camera2.SamsungCameraTuner;
import camera2.SeventhModelProfile;
import camera2.SixthModelProfile;
import app.camera2.SonyCameraTuner;
import camera2.TenthModelProfile;
import com.melrebex.diagnostics.AppLog;

/**
 * Chooses camera tuning and recording profile per device model. Subclasses supply getProfile and
 * applySettings.
 */
public abstract class CameraIntegration {

	// ------------------------------------------------------------------------------
	// common

	public static CameraIntegration forModel(String deviceModel) {
		
		boolean isFirst = FirstModelProfile.matches(deviceModel);
		
		CameraIntegration ci = null;
		
		if (isFirst)
			ci = new FirstModelProfile();
		else if (SamsungCameraTuner.isSamsungDevice(deviceModel)) {
			ci = new SamsungCameraTuner();
		}
		else if (SonyCameraTuner.isSonyDevice(deviceModel)) {
			ci = new SonyCameraTuner();
		}
		else if (FourthModelProfile.matches(deviceModel))
			ci = new FourthModelProfile();
		else if (FifthModelProfile.matches(deviceModel))
			ci = new FifthModelProfile();
		else if (SixthModelProfile.matches(deviceModel))
			ci = new SixthModelProfile();
		else if (SeventhModelProfile.matches(deviceModel))
			ci = new SeventhModelProfile();
		else if (EighthModelProfile.matches(deviceModel))
			ci = new EighthModelProfile();
		else if (NinthModelProfile.matches(deviceModel))
			ci = new NinthModelProfile();
		else if (TenthModelProfile.matches(deviceModel))
			ci = new TenthModelProfile();
		
		
		// with non-default settings the matched integration is only recorded, the generic one is used
		if (!CameraSettings.defaultSettings && ci != null) {
			try {
				CameraSettings.cameraIntegration = ci.getClass().getSimpleName();
			} catch (Exception e) {
				AppLog.logException(e, false);
			}
			String s = CameraSettings.cameraIntegration;
			ci = null;
		}
		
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
		CamcorderProfile profile = (new GenericProfile()).findBestProfile(true);
		
		int q = 0;
		if (profile != null) {
			q = profile.quality;
		}
		return q;
	}
	
	public static CamcorderProfile getProfileForModel(String deviceModel) {
		
		CamcorderProfile profile = null;
		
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
		if (!CameraSettings.defaultSettings && CamcorderProfile.hasProfile(CameraSettings.cameraProfileQuality)) {
			quality = CameraSettings.cameraProfileQuality;
		}
		CamcorderProfile profile = CamcorderProfile.get(quality);
		
		profile.fileFormat = CameraSettings.fileFormat;
		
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
		this.deviceModel = deviceModel;
	}


	// ------------------------------------------------------------------------------
	// members
	
	public String deviceModel = null;

}
