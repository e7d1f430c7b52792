/*
 * Camera integration selected by the exact model string "Nexus 5". applySettings sizes the preview
 * to the configured video frame, clears the colour effect, sets the preview frame rate and turns
 * on the recording hint through its raw key. It writes them in one setParameters call, then
 * queries the supported size and fps lists from the same parameters object. Exceptions are logged
 * through AppLog instead of thrown, and getProfile returns the base class default profile.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import app.camera.CameraIntegration;
import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

import java.util.List;

public class Nexus5Profile extends CameraIntegration {

    @Override
    public CamcorderProfile getProfile() {
        return getDefaultProfile();
    }

    /**
     * Unlike the manufacturer checks, this compares the model argument itself, case-sensitively
     * and exactly. "Nexus 5X" or "nexus 5" do not match, and a null model throws
     * NullPointerException.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isNexus5(String model) {
        return model.equals("Nexus 5");
    }

    @Override
    @SuppressLint("NewApi")
    public void applySettings(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                parameters.setPreviewSize(CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
                parameters.setColorEffect("none");
                parameters.setPreviewFrameRate(CameraSettings.videoFrameRate);
                // The hint goes in by raw key and string value. Asus uses setRecordingHint
                // instead, and OnePlus uses this key only when the device already reports it.
                parameters.set("recording-hint", "true");
                // Only here do the changes reach the camera, and a rejected value throws into the
                // catch below.
                camera.setParameters(parameters);

                parameters.getSupportedPictureSizes();
                parameters.getFlashMode();
                List<Camera.Size> videoSizes = getVideoSizes(parameters);
                List<Camera.Size> videoSizesII = fetchVideoSizes(parameters);
                checkPreviewSizes(parameters);
                if (videoSizes != null) {
                    for (Camera.Size size : videoSizes) {
                        int height = size.height;
                        int width = size.width;
                        String sHeight = String.valueOf(height);
                        String sWidth = String.valueOf(width);
                    }
                }
                List<int[]> previewRanges = parameters.getSupportedPreviewFpsRange();
                if (previewRanges != null) {
                    int rangeCount = previewRanges.size();
                    String sRangeCount = String.valueOf(rangeCount);
                    for (int[] values : previewRanges) {
                        int length = values.length;
                        String sLength = String.valueOf(length);
                        for (int v : values) {
                            String vStr = String.valueOf(v);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }


    /**
     * Static here, while getVideoSizes is an instance method, though both return
     * getSupportedVideoSizes. That list is null when video shares the preview sizes.
     */
    @SuppressLint("NewApi")
    public static List<Camera.Size> fetchVideoSizes(Camera.Parameters parameters) {
        return parameters.getSupportedVideoSizes();
    }

    @SuppressLint("NewApi")
    public static void checkPreviewSizes(Camera.Parameters parameters) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null) {
            for (Camera.Size size : previewSizes) {
                int height = size.height;
                int width = size.width;
                String sHeight = String.valueOf(height);
                String sWidth = String.valueOf(width);
            }
        }
    }

    @SuppressLint("NewApi")
    public final List<Camera.Size> getVideoSizes(Camera.Parameters parameters) {
        return parameters.getSupportedVideoSizes();
    }
}
