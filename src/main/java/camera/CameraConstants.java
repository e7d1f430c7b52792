/*
 * Shared string keys and fixed values for the camera code: keys for camera settings, capture
 * profiles, file paths and available sizes, plus the profile version and the default frame rate.
 * Camera ids are plain strings, "1" for the front camera and "0" for the back camera, and the
 * frame rate is also held as a string.
 */
package camera;

public class CameraConstants {

    //Camera settings keys
    public static final String settingsTag = "CameraSettings";

    public static final String videoWidthKey = "videoWidth";
    public static final String videoHeightKey = "videoHeight";

    public static final String captureProfileTag = "captureProfile";

    public static final String absoluteFilePathKey = "absoluteFilePath";
    public static final String absolutePathKey = "absolutePath";

    public static final String cameraIdKey = "cameraId";
    public static final String videoPathKey = "videoPath";

    public static final String profileVersion = "1.2";
    public static final String captureProfileKey = "captureProfile";

    public static final String frontCameraId = "1";
    public static final String backCameraId = "0";

    /**
     * Unlike the other fields this one is not final, so any code can reassign it at runtime and
     * every later reader sees the new value.
     */
    public static String manufacturer = "samsung";
    public static final String availableSizesKey = "availableSizes";
    public static final String defaultFps = "30";
}
