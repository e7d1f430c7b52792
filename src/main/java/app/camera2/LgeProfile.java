/*
 * Camera integration for devices whose manufacturer reports as lge. applySettings enables video
 * stabilization, sizes the preview to the configured video frame, clears the colour effect and
 * sets the preview frame rate. It also sets the picture size to that frame, but only when the
 * device lists it. Everything goes back in a single setParameters call, after which the supported
 * size and fps lists are queried from the same parameters object. Exceptions are logged through
 * AppLog rather than thrown, and getProfile returns the base class default profile.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import app.camera.CameraIntegration;
import app.camera.CameraSettings;
import com.melrebex.diagnostics.AppLog;

import java.util.List;

public class LgeProfile extends CameraIntegration {

    @Override
    public CamcorderProfile getProfile() {
        return getDefaultProfile();
    }

    /**
     * Matches on Build.MANUFACTURER only, lowercased with the default locale and compared exactly
     * with "lge". The model argument is not read.
     */
    @SuppressLint({ "DefaultLocale", "NewApi" })
    public static boolean isLge(String model){
        return Build.MANUFACTURER.toLowerCase().equals("lge");
    }

    @Override
    @SuppressLint("NewApi")
    public void applySettings(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                parameters.setVideoStabilization(true);
                parameters.setPreviewSize (CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
                // Example: with a 1920x1080 video frame and supported picture sizes 4160x3120 and
                // 1920x1080, the second entry matches and the picture size is set. Otherwise the
                // device's current picture size is kept.
                if (isSupportedSize(parameters.getSupportedPictureSizes(), CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight)) {
                    parameters.setPictureSize(CameraSettings.videoFrameWidth, CameraSettings.videoFrameHeight);
                }
                parameters.setColorEffect("none");
                // Uses the configured rate as is, whereas the Asus path pins a fixed 30 fps range.
                parameters.setPreviewFrameRate(CameraSettings.videoFrameRate);
                // Nothing above reaches the camera before this call, and a rejected value throws
                // into the catch below.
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
                            final String vStr = String.valueOf(v);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Needs an exact match on both width and height, so orientation matters: an entry of 1080x1920
     * does not satisfy a request for 1920x1080. A null list counts as unsupported.
     */
    private static boolean isSupportedSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return false;
        }
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the device has no separate video sizes and records at preview sizes.
     */
    @SuppressLint("NewApi")
    public final List<Camera.Size> fetchVideoSizes(Camera.Parameters parameters) {
        return parameters.getSupportedVideoSizes();
    }

    @SuppressLint("NewApi")
    public final void checkPreviewSizes(Camera.Parameters parameters) {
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
