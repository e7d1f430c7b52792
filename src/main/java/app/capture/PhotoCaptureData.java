package app.capture;

import app.util.ScaleUtils.ScaleMode;
import app.util.Size2;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONObject;

/**
 * Parameters of one photo capture and its result, passed to the capture screen as capture_photo_*
 * extras and returned as JSON in the CITNOW_PHOTO_CAPTURE_RESULT extra.
 */
public class PhotoCaptureData {

    public String filePath = null;
    public int cameraId = 0;
    public boolean showLogo = false;
    public boolean maxResolution = false;
    public Size2 resolution = null;
    public String viewHeader = null;
    public String viewFooter = null;
    public boolean headerVisible = true;
    public boolean footerVisible = true;
    public ScaleMode screenMode = ScaleMode.fullscreenFit;
    public boolean doneButtonVisible = false;
    public boolean flashVisible = true;
    public int savedFlashMode = 0;
    public boolean accepted = false;
    public boolean doneFlag = false;
    public String description = null;
    public String guidelineTitle = null;
    public String guidelineInstructions = null;
    public String wireframeFilePath = null;
    public double aspectRatio = 16d / 9d;
    public int zoomByDefault = -1;
    public int requestCode = 0;

    /**
     * Null or unreadable JSON leaves the defaults.
     */
    public PhotoCaptureData(String json) {
        if (json == null) return;
        try {
            JSONObject o = new JSONObject(json);
            filePath = o.optString("file_path", null);
            cameraId = o.optInt("camera_id", cameraId);
            showLogo = o.optBoolean("show_logo", showLogo);
            maxResolution = o.optBoolean("max_resolution", maxResolution);
            if (o.has("resolution")) resolution = new Size2(o.getJSONObject("resolution"));
            viewHeader = o.optString("view_header", null);
            viewFooter = o.optString("view_footer", null);
            headerVisible = o.optBoolean("header_visible", headerVisible);
            footerVisible = o.optBoolean("footer_visible", footerVisible);
            if (o.has("screen_mode")) screenMode = ScaleMode.fromName(o.getString("screen_mode"));
            doneButtonVisible = o.optBoolean("done_button_visible", doneButtonVisible);
            flashVisible = o.optBoolean("flash_visible", flashVisible);
            savedFlashMode = o.optInt("saved_flash_mode", savedFlashMode);
            accepted = o.optBoolean("accepted", accepted);
            doneFlag = o.optBoolean("done", doneFlag);
            description = o.optString("description", null);
            guidelineTitle = o.optString("guideline_title", null);
            guidelineInstructions = o.optString("guideline_instructions", null);
            wireframeFilePath = o.optString("wireframe_file_path", null);
            aspectRatio = o.optDouble("aspect_ratio", aspectRatio);
            zoomByDefault = o.optInt("zoom_by_default", zoomByDefault);
            requestCode = o.optInt("request_code", requestCode);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("file_path", filePath);
            o.put("camera_id", cameraId);
            o.put("show_logo", showLogo);
            o.put("max_resolution", maxResolution);
            if (resolution != null) o.put("resolution", resolution.toJsonObject());
            o.put("view_header", viewHeader);
            o.put("view_footer", viewFooter);
            o.put("header_visible", headerVisible);
            o.put("footer_visible", footerVisible);
            if (screenMode != null) o.put("screen_mode", screenMode.toString());
            o.put("done_button_visible", doneButtonVisible);
            o.put("flash_visible", flashVisible);
            o.put("saved_flash_mode", savedFlashMode);
            o.put("accepted", accepted);
            o.put("done", doneFlag);
            o.put("description", description);
            o.put("guideline_title", guidelineTitle);
            o.put("guideline_instructions", guidelineInstructions);
            o.put("wireframe_file_path", wireframeFilePath);
            o.put("aspect_ratio", aspectRatio);
            o.put("zoom_by_default", zoomByDefault);
            o.put("request_code", requestCode);
            return o.toString();
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            return null;
        }
    }
}
