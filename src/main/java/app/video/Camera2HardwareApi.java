/*
 * Gathers a camera2 description of one camera, chosen by its index into CameraManager's id list,
 * and turns it into JSON. getCameraParameters resolves the index to an id and reads the camera's
 * characteristics and stream configuration into name/value pairs. getCamcorderProfiles loads
 * recording profiles through CamcorderProfileLoader, and toJson merges both results under two
 * keys. The state callback keeps cameraDevice in step with the device's open, disconnect and error
 * events. Failures at each stage are logged and keep whatever was collected so far, so callers get
 * partial data rather than an exception.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.NameValue;

@SuppressLint("NewApi")
public class Camera2HardwareApi extends CameraApiBase {

    /**
     * Set by cameraStateCallback when a device opens and set back to null after a disconnect or
     * error, so null means no open device.
     */
    public CameraDevice    cameraDevice;
    public Handler         backgroundHandler;
    public HandlerThread   backgroundThread;

    public CameraDevice getCameraDevice() {
        return cameraDevice;
    }

    /**
     * Meant to be passed to CameraManager.openCamera. On disconnect or error the device is closed
     * before the field is cleared, so any other reference to the old device points at a closed
     * device.
     */
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            Camera2HardwareApi.this.cameraDevice = cameraDevice;
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            Camera2HardwareApi.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            AppLog.error("CameraHardwareApi2 :: CameraDevice.StateCallback :: onError");
            cameraDevice.close();
            Camera2HardwareApi.this.cameraDevice = null;
        }
    };

    @SuppressLint("InlinedApi")
    public Camera2HardwareApi(Context ctx, int cameraId, boolean recording) {
        this.context = ctx;
        this.cameraId = cameraId;
    }

    // Falls back to 1 (the back-facing lens) when no characteristics are given.
    public static int getLensFacing(CameraCharacteristics characteristics) {
        Integer lensFacing = 1;
        return characteristics != null ? characteristics.get(CameraCharacteristics.LENS_FACING) : lensFacing;
    }

    @Override
    @SuppressLint("NewApi")
    public void initPrimary() {
        // A fresh PrimaryInfo is assigned before any check, so the field is non-null after this
        // call even when there is no context.
        primaryInfo = new PrimaryInfo();
        try {
            if (context == null)
                return;

            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (null != cm) {
                // The id list is only queried; access errors are logged.
                try {
                    cm.getCameraIdList();
                } catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    @SuppressLint({"NewApi", "DefaultLocale"})
    public void initSecondary() {
        // As in initPrimary, SecondaryInfo is replaced before the context check, so it is never
        // left null by this call.
        secondaryInfo = new SecondaryInfo();
        try {
            if (context == null)
                return;

            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (null != cm) {
                // The id list is only queried; access errors are logged.
                try {
                    cm.getCameraIdList();
                } catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Renders any Java array, primitive or object, through reflection as its length in parentheses
     * followed by its elements joined by commas. For example, an int array 1, 2, 3 gives "(3){1,
     * 2, 3}", while null gives "{}" with no length.
     */
    public static String formatArray(Object arr) {
        String result = "{";
        if (null != arr) {
            // java.lang.reflect.Array handles primitive arrays such as int[], where a cast to
            // Object[] would throw.
            int len = java.lang.reflect.Array.getLength(arr);
            result = String.format("(%d){", len);
            boolean first = true;
            for (int i = 0; i < len; ++i) {
                Object value = java.lang.reflect.Array.get(arr, i);
                if (first)
                    first = false;
                else
                    result = result + ", ";
                result = result + String.valueOf(value);
            }
        }

        return result + "}";
    }

    @SuppressLint("NewApi")
    @Override
    public List<NameValue> getCameraParameters() {
        // Pairs are appended in a fixed order: the camera id name, the hardware level, every
        // characteristic, then stream sizes and formats. An early return or an exception leaves
        // only the pairs added before it.
        List<NameValue> list = new ArrayList<>();

        try {
            try {
                Context ctx = context;
                if (null == ctx)
                    return list;

                CameraManager cm = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);

                String cameraIdName = null;
                try {
                    if (null != cm) {
                        String[] ids = cm.getCameraIdList();
                        // The range check keeps an out-of-range cameraId from indexing the array;
                        // in that case no id name is set and the check below returns the empty
                        // list.
                        if (ids != null
                                && cameraId >= 0 && cameraId < ids.length) {
                            cameraIdName = ids[cameraId];
                            list.add(new NameValue("cameraIdName", cameraIdName));
                        }
                    }
                } catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                }
                // Also reached when cm is null, which ensures cm is non-null for the
                // characteristics lookup that follows.
                if (null == cameraIdName)
                    return list;

                CameraCharacteristics characteristics;
                try {
                    characteristics = cm.getCameraCharacteristics(cameraIdName);
                }   catch (CameraAccessException e) {
                    AppLog.logException(e, false);
                    return list;
                }

                try {
                    // Kept in its own try so that a missing level, which would throw on toString,
                    // does not stop the key dump below.
                    Integer hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    list.add(new NameValue("Supported hardware level", hwLevel.toString()));
                    list.add(new NameValue("Is supported hardware level legacy",
                            String.valueOf(hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)));
                } catch (Exception e) {
                    AppLog.logException(e, false);
                }

                try {
                    // Null values are skipped. Array values are rewritten with formatArray so they
                    // show their elements instead of the default array identity string. A failure
                    // on one key is logged without stopping the loop.
                    for (CameraCharacteristics.Key key : characteristics.getKeys()) {
                        try {
                            Object value = characteristics.get(key);
                            if (null == value)
                                continue;
                            String keyName = key.getName();
                            String formattedValue = String.valueOf(value);
                            if (value.getClass().isArray()) {
                                try {
                                    formattedValue = formatArray(characteristics.get(key));
                                } catch (ClassCastException e) {
                                    AppLog.logException(e, false);
                                }
                            }
                            list.add(new NameValue(keyName, formattedValue));
                        } catch (Exception e) {
                            AppLog.logException(e, false);
                        }
                    }

                    // Capture request and result keys are walked but not recorded.
                    for (CaptureRequest.Key key : characteristics.getAvailableCaptureRequestKeys()) {
                    }

                    for (CaptureResult.Key key : characteristics.getAvailableCaptureResultKeys()) {
                    }

                    // Sizes are queried per consumer: JPEG for pictures, MediaRecorder for video
                    // and SurfaceHolder for preview, plus the high-speed video sizes and fps
                    // ranges.
                    StreamConfigurationMap streamConfig = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    Size[] pictureSizes = streamConfig.getOutputSizes(ImageFormat.JPEG);
                    Size[] videoSizes = streamConfig.getOutputSizes(MediaRecorder.class);
                    Size[] previewSizes = streamConfig.getOutputSizes(SurfaceHolder.class);
                    Size[] highSpeedVideoSizes = streamConfig.getHighSpeedVideoSizes();
                    int[] outputFormats = streamConfig.getOutputFormats();
                    Range<Integer>[] videoFpsRanges = streamConfig.getHighSpeedVideoFpsRanges();

                    list.add(new NameValue("picture.sizes", formatSizes(pictureSizes)));
                    list.add(new NameValue("video.sizes", formatSizes(videoSizes)));
                    list.add(new NameValue("preview.sizes", formatSizes(previewSizes)));
                    list.add(new NameValue("high_speed_video.sizes", formatSizes(highSpeedVideoSizes)));
                    list.add(new NameValue("output.formats", formatArray(outputFormats)));
                    // Always "{}", because formatArray is given null.
                    list.add(new NameValue("input.formats", formatArray(null)));
                    list.add(new NameValue("high_speed_video.fps_ranges", formatArray(videoFpsRanges)));

                    // Adds one entry per output format, with the format code in upper-case hex;
                    // for example, format 256 yields the key output.format.0x100.sizes.
                    for (int fmt : outputFormats) {
                        Size[] sizes = streamConfig.getOutputSizes(fmt);
                        list.add(new NameValue(String.format("output.format.0x%X.sizes", fmt),
                                                formatSizes(sizes)));
                    }

                    // Only this return hands back the complete list; the outer handlers fall
                    // through to return the same list with whatever had been added.
                    return list;
                } catch (Exception e) {
                    AppLog.logException(e, false);
                }

            } catch (Exception e) {
                AppLog.logException(e, false);
            }

        } catch (Exception e) {
            AppLog.logException(e, false);
        }

        return list;
    }

    @Override
    public List<CamcorderProfile> getCamcorderProfiles() {
        // Starts as an empty list, so a loader failure still yields a non-null, empty result.
        List<CamcorderProfile> profiles = new ArrayList<>();
        try {
            CamcorderProfileLoader cpLoader = new CamcorderProfileLoader(context, cameraId, false);
            profiles = cpLoader.load();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }

        return profiles;
    }

    @Override
    public void onClose() {

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each pair becomes a property of camera_parameters. JSONObject.put replaces earlier
            // values, so when a name repeats only its last value survives.
            List<NameValue> camcorderParmeters = getCameraParameters();
            if (null != camcorderParmeters) {
                JSONObject json_params = new JSONObject();
                final String param_name = "camera_parameters";
                for (NameValue v : camcorderParmeters) {
                    if (null == v)
                        continue;
                    json_params.put(v.name, v.value);
                }
                json.put(param_name, json_params);
            }

            List<CamcorderProfile> camcorderProfiles = getCamcorderProfiles();
            if (null != camcorderProfiles) {
                JSONObject json_params = new JSONObject();
                final String key_name = "camera_profiles";
                // Profiles are keyed by their quality number, so of two profiles with the same
                // quality only the later one is kept. Each value is the one-line summary from
                // describeVideoProfile.
                for (CamcorderProfile v : camcorderProfiles) {
                    if (null == v)
                        continue;
                    json_params.put(
                            String.valueOf(v.quality),
                            CameraFormats.ProfileFormatter.describeVideoProfile(v));
                }
                json.put(key_name, json_params);
            }

        }   catch (JSONException e) {
            AppLog.logException(e, false);
        }   catch (Exception e) {
            AppLog.logException(e, false);
        }

        return json;
    }
}
