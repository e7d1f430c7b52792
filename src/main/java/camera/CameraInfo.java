/*
 * Reads the characteristics of the first camera the system lists and answers questions about it:
 * its hardware support level as text, a supported recorder output size and whether it counts as
 * legacy. The constructor fetches the characteristics once, and every query reads that cached
 * object. If fetching fails, the field stays null and the queries fall back to "N/A" or false.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Size;

import com.melrebex.diagnostics.AppLog;

public class CameraInfo {

    public Context context;
    public CameraCharacteristics characteristics;

    public CameraInfo(Context context) {

        this.context = context;

        // The id at index 0 of getCameraIdList is used, so on a device with several cameras only
        // that one is described.
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = manager.getCameraIdList()[0];
            characteristics = manager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException ex) {
            AppLog.logException(ex, false);
        }
    }

    /**
     * This may still return null, not "N/A", when levelNameOf hits a missing level key and returns
     * null.
     */
    public String getLevelName() {
        if (characteristics != null) {
            return levelNameOf(characteristics);
        } else {
            return "N/A";
        }
    }

    /**
     * This returns entry 0 of the MediaRecorder output sizes in the order the stream configuration
     * map gives them, formatted by Size.toString as "WIDTHxHEIGHT". A missing map leads to a
     * NullPointerException, which is logged and turned into "N/A".
     */
    public String getLargestVideoSize() {
        if (characteristics != null) {
            try {
                StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = configs.getOutputSizes(MediaRecorder.class);
                return sizes[0].toString();
            } catch (NullPointerException ex) {
                AppLog.logException(ex, false);
                return "N/A";
            }
        } else {
            return "N/A";
        }
    }

    public boolean isLegacyCamera() {

        // The model check runs before characteristics is consulted, so it applies even when
        // characteristics could not be loaded.
        if (Build.MODEL.equals("SM-T580")) {
            // this model is always treated as a legacy camera
            return true;
        }

        if (characteristics != null) {
            int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        } else {
            return false;
        }

    }

    /**
     * The result starts as the level's decimal text, so a level with no case in the switch comes
     * back as that number instead of a name. A missing level key makes the unboxing throw a
     * NullPointerException, which is logged before null is returned.
     */
    public final String levelNameOf(CameraCharacteristics chars) {

        try {
            int level = chars.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

            String levelName = String.valueOf(level);
            switch (level) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL: {
                    levelName = "full";
                    break;
                }
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED: {
                    levelName = "limited";
                    break;
                }
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3: {
                    levelName = "level 3";
                    break;
                }
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY: {
                    levelName = "legacy";
                    break;
                }
            }
            String.format("hardware camera support level :: %s", levelName);
            return levelName;
        } catch (NullPointerException ex) {
            AppLog.logException(ex, false);
            return null;
        }
    }

}
