package app.video;

import android.content.Context;
import android.media.CamcorderProfile;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.NameValue;

/**
 * Base of the per-camera hardware readers: the camera's parameters, its camcorder profiles and the
 * photo and video formats it offers. open, create and forContext all give the camera2 reader,
 * loaded.
 */
public abstract class CameraApiBase {

    /**
     * Photo formats of the camera.
     */
    public static class PrimaryInfo {
        public List<CameraFormats.Resolution> photoResolutions = new ArrayList<CameraFormats.Resolution>();
    }

    /**
     * Video formats of the camera.
     */
    public static class SecondaryInfo {
        public List<CameraFormats.Resolution> videoResolutions = new ArrayList<CameraFormats.Resolution>();
        public List<CameraFormats.FrameRateRange> videoFrameRates = new ArrayList<CameraFormats.FrameRateRange>();
        public List<Integer> videoBitRates = new ArrayList<Integer>();
    }

    public Context context = null;
    public int cameraId = 0;
    public PrimaryInfo primaryInfo = null;
    public SecondaryInfo secondaryInfo = null;

    public static CameraApiBase open(Context ctx, int cameraId) {
        CameraApiBase api = new Camera2HardwareApi(ctx, cameraId, false);
        api.load();
        return api;
    }

    public static CameraApiBase create(Context ctx, int cameraId) {
        return open(ctx, cameraId);
    }

    public static CameraApiBase forContext(Context ctx, int cameraId) {
        return open(ctx, cameraId);
    }

    public abstract void initPrimary();

    public abstract void initSecondary();

    public abstract List<NameValue> getCameraParameters();

    public abstract List<CamcorderProfile> getCamcorderProfiles();

    public abstract void onClose();

    public abstract JSONObject toJson();

    public void load() {
        initPrimary();
        initSecondary();
    }

    public int getCameraId() {
        return cameraId;
    }

    public List<NameValue> getNameValues() {
        return getCameraParameters();
    }

    public PrimaryInfo getPhotoFormats() {
        return primaryInfo;
    }

    public SecondaryInfo getVideoFormats() {
        return secondaryInfo;
    }

    public void logUnsupported() {
        AppLog.error(String.format("CameraApiBase :: camera %d :: required video quality is not supported", cameraId));
    }

    /**
     * Formats sizes as "(2){1920x1080, 1280x720}"; null gives "{}".
     */
    public String formatSizes(Size[] sizes) {
        StringBuilder sb = new StringBuilder();
        if (null != sizes) {
            sb.append(String.format("(%d)", sizes.length));
        }
        sb.append("{");
        if (null != sizes) {
            for (int i = 0; i < sizes.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(sizes[i].getWidth()).append("x").append(sizes[i].getHeight());
            }
        }
        return sb.append("}").toString();
    }
}
