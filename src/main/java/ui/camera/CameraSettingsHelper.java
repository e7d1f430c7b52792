/*
 * Gathers camera-related labels and values for display from string resources, the camera API, the
 * stored settings and the general server configuration. The constructor builds every collaborator
 * from the context inside one try block, and the getters then read them. Only the selected-label
 * and summary getters check for missing pieces.
 */
package ui.camera;

import app.config.ConfigurationManager;

import android.annotation.SuppressLint;
import android.content.Context;

import app.config.ServerConfig;
import app.settings.ZypeSettings;
import app.video.CameraApi;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.camera.R;

public class CameraSettingsHelper {
    public CameraApi cameraApi = null;

    public ConfigurationManager configurationManager = null;
    public Context context = null;
    public ZypeSettings settingsStore = null;
    public ServerConfig serverConfig = null;

    public CameraSettingsHelper(Context context) {
        this.context = context;
        // A null context leaves every collaborator null. A failure part way through leaves the
        // later ones null: for example, if ConfigurationManager throws, cameraApi is set but
        // settingsStore and serverConfig stay null.
        if (context != null) {
            try {
                cameraApi = CameraApi.create(context);
                configurationManager = new ConfigurationManager(context);
                settingsStore = new ZypeSettings(context);
                serverConfig = configurationManager.getGeneralSettings();
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Returns an empty string when the store or the context is missing. Otherwise it returns the
     * shared camera title for the active camera id.
     */
    public String getSelectedCameraLabel() {
        if ((settingsStore != null) && (context != null))
            return CameraInfoFragment.formatTitle(context, settingsStore.getActiveCameraId());

        return "";
    }

    /**
     * This and the other resource-title getters need a non-null context.
     */
    public String getCameraTitle() {
        return context.getResources().getString(R.string.camera_title);
    }

    /**
     * Needs cameraApi, which stays null if construction failed.
     */
    public String getCameraApiLevel() {
        return String.valueOf(cameraApi.getApiLevel());
    }

    public String getResolutionTitle() {
        return context.getResources().getString(R.string.resolution_title);
    }

    /**
     * Fixed value that does not consult the camera or the store.
     */
    public String getDefaultResolution() {
        return "1920x1080";
    }

    public String getFrameRateTitle() {
        return context.getResources().getString(R.string.frame_rate_title);
    }

    public String getSettingsSummary() {
        return (settingsStore != null) ? settingsStore.getCameraSettingsSummary() : "";
    }

    public String getBitRateTitle() {
        return context.getResources().getString(R.string.bit_rate_title);
    }

    @SuppressLint("NewApi")
    public String getCameraCount() {
        return String.valueOf(cameraApi.getNumberOfCameras());
    }

    public String getProfileTitle() {
        return context.getResources().getString(R.string.profile_title);
    }

    @SuppressLint("NewApi")
    public String getRecorderVideoQuality() {
        // Needs serverConfig, which stays null if construction failed.
        return serverConfig.recorderVideoQuality;
    }

    public String getCamcorderTitle() {
        return context.getResources().getString(R.string.camcorder_title);
    }
}
