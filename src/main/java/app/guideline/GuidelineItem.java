/*
 * Holds one capture step of a guideline. It parses item JSON into public fields, writes them back
 * through toJson, builds optional 360 items through factories, and deletes an item's photo and
 * thumbnail files. Guideline.parseJson builds items through the JSONObject constructor after
 * injecting photo_aspect_ratio. Equality and hashing combine id and segmentRepeatId, so repeated
 * copies of one item stay distinct. Absent optional keys leave fields at -1, null or false; id,
 * presentation_order, internal_name and category are required, and a missing one stops parsing at
 * that point, with the error logged.
 */
package app.guideline;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

/**
 * The model class that describes a single GuidelineItem. Guidelines are composed of one or more GuidelineItems.
 */
public class GuidelineItem {

    public static final String EXTRA_TAG = "guideline_item_extra_tag";

    /**
     * -1 marks a value not taken from JSON.
     */
    public int id = -1;
    public int presentationOrder = -1;
    public int displayOrder = -1;
    public String internalName;
    public String title;
    public String instructions;
    public String filename;
    public int zoomByDefault = -1;
    public String category;
    public String photoPath = null;
    public String camera = null;
    /**
     * -1 means count_minimum was absent; toJson then writes minCountValue instead.
     */
    public int minCount = -1;
    public int maxCount = -1;
    public String displayName = null;
    public boolean isVideo;
    public int acTimeout = -1;
    public String thumbnailPath = null;

    /**
     * Neither parsed nor serialized here, so copies made through toJson lose it;
     * GuidelineProgress.addAdditionalItem copies it by hand.
     */
    public int itemIndex = -1;
    /**
     * Read from photo_aspect_ratio but not written by toJson; Guideline injects it again on each
     * parse.
     */
    public double aspectRatio = 0d;
    public boolean defaultThumbnail = false;
    public boolean isOptional = false;
    public boolean partialABGR = false;

    /**
     * Parsed from the same keys as minCount and maxCount, but these default to 1 rather than -1
     * when the keys are absent.
     */
    public int minCountValue = 1;
    public int maxCountValue = 1;
    /**
     * Starts at 1 and is part of equals and hashCode, so repeats of one id compare as different
     * items.
     */
    public int segmentRepeatId = 1;
    public boolean isExterior360 = false;
    public boolean isInterior360 = false;

    /**
     * Creates a guideline item by parsing the provided JSON object into assoicated values
     */
    public GuidelineItem(String guidelineItemJson) {
        // Malformed text is logged and the item keeps its defaults.
        try {
            JSONObject guidelineItemJsonObject = new JSONObject(guidelineItemJson);
            parseJson(guidelineItemJsonObject);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Parses the JSON representation of this guideline item so that associated values can be instantiated
     */
    public final void parseJson(JSONObject guidelineItemObject) {
        try {
            // A missing required key throws JSONException, caught at the end, so every later field
            // keeps its default.
            id = guidelineItemObject.getInt("id");
            presentationOrder = guidelineItemObject.getInt("presentation_order");
            if (guidelineItemObject.has("display_order")) {
                displayOrder = guidelineItemObject.getInt("display_order");
            }
            // json_order is applied after display_order and wins when both exist; display_order 3
            // with json_order 5 gives 5.
            if (guidelineItemObject.has("json_order")) {
                displayOrder = guidelineItemObject.getInt("json_order");
            }
            internalName = guidelineItemObject.getString("internal_name");
            if (guidelineItemObject.has("title")) {
                title = guidelineItemObject.getString("title");
            }
            if (guidelineItemObject.has("instructions")) {
                instructions = guidelineItemObject.getString("instructions");
            }
            if (guidelineItemObject.has("filename")) {
                filename = guidelineItemObject.getString("filename");
            }
            if (guidelineItemObject.has("zoom_by_default")) {
                zoomByDefault = guidelineItemObject.getInt("zoom_by_default");
            }
            category = guidelineItemObject.getString("category");
            if (guidelineItemObject.has("photo_path")) {
                photoPath = guidelineItemObject.getString("photo_path");
            }
            if (guidelineItemObject.has("camera")) {
                camera = guidelineItemObject.getString("camera");
            }
            // Count keys feed two pairs of fields here and again below; the pairs differ only in
            // their defaults.
            if (guidelineItemObject.has("count_minimum")) {
                minCount = guidelineItemObject.getInt("count_minimum");
            }
            if (guidelineItemObject.has("count_maximum")) {
                maxCount = guidelineItemObject.getInt("count_maximum");
            }
            if (guidelineItemObject.has("display_name")) {
                displayName = guidelineItemObject.getString("display_name");
            }
            // Without is_video, an item counts as video only when both camera and display_name
            // were present; a camera with no display name gives false.
            if (guidelineItemObject.has("is_video")) {
                this.isVideo = guidelineItemObject.getBoolean("is_video");
            } else {
                this.isVideo = (camera != null && displayName != null);
            }
            if (guidelineItemObject.has("thumbnail_file_path")) {
                thumbnailPath = guidelineItemObject.getString("thumbnail_file_path");
            }
            if (guidelineItemObject.has("photo_aspect_ratio")) {
                aspectRatio = guidelineItemObject.getDouble("photo_aspect_ratio");
            }
            if (guidelineItemObject.has("default_thumbnail")) {
                // getBoolean accepts a boolean or the text "true" or "false"; otherwise the value
                // is parsed as an integer, where "1" gives true and "0" gives false. Non-numeric
                // text throws NumberFormatException, which the JSONException handler below does
                // not catch.
                try {
                    defaultThumbnail = guidelineItemObject.getBoolean("default_thumbnail");
                } catch (Exception ignored) {
                    defaultThumbnail = Integer.parseInt(guidelineItemObject.getString("default_thumbnail")) == 1;
                }
            }

            if (guidelineItemObject.has("count_minimum")) {
                minCountValue = guidelineItemObject.getInt("count_minimum");
            }
            if (guidelineItemObject.has("count_maximum")) {
                maxCountValue = guidelineItemObject.getInt("count_maximum");
            }
            if (guidelineItemObject.has("segment_repeat_id")) {
                segmentRepeatId = guidelineItemObject.getInt("segment_repeat_id");
            }
            if (guidelineItemObject.has("isOptional")) {
                isOptional = guidelineItemObject.getBoolean("isOptional");
            }
            if (guidelineItemObject.has("ac_timeout")) {
                // Read as text so both 30 and "30" give 30; "null" or empty text keeps -1.
                String timeoutValue = guidelineItemObject.getString("ac_timeout");
                if (timeoutValue != null && !timeoutValue.equals("null") && !timeoutValue.isEmpty()) {
                    acTimeout = Integer.parseInt(timeoutValue);
                }
            }
            if (guidelineItemObject.has("isExterior360")) {
                isExterior360 = guidelineItemObject.getBoolean("isExterior360");
            }
            if (guidelineItemObject.has("isInterior360")) {
                isInterior360 = guidelineItemObject.getBoolean("isInterior360");
            }
            // When full_abgr is true, partialABGR is false. Errors in this block are logged here
            // so parsing continues with the next keys.
            if (guidelineItemObject.has("abgr")) {
                try {
                    JSONObject abgrObject = guidelineItemObject.getJSONObject("abgr");
                    if(abgrObject.has("full_abgr")) {
                        partialABGR = !abgrObject.getBoolean("full_abgr");
                    }

                } catch (JSONException e) {
                    AppLog.logException(e, false);
                }
            }
            // The top-level key, written by toJson, overrides the value taken from abgr, so a
            // reloaded item keeps its saved flag.
            if (guidelineItemObject.has("partialABGR")) {
                partialABGR = guidelineItemObject.getBoolean("partialABGR");
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Creates an empty guideline item
     */
    public GuidelineItem() {
        // Leaves internalName and category null and ids at -1.
        maxCountValue = 1;
    }

    /**
     * Creates an additional guideline item associated with an already existing guideline item
     */
    public GuidelineItem(int id, double aspectRatio, String instructions) {
        // The id doubles as the presentation order, internalName is empty rather than null, and
        // the category marks the item as an additional image.
        maxCountValue = 1;
        this.id = id;
        presentationOrder = id;
        internalName = "";
        category = "additional_images";
        this.aspectRatio = aspectRatio;
        this.instructions = instructions;
    }

    /**
     * Creates a guideline item from a JSON object
     */
    public GuidelineItem(JSONObject guidelineItemJson) {
        // parseJson catches JSON errors itself, so this constructor does not throw JSONException.
        parseJson(guidelineItemJson);
    }

    /**
     * Creates a default exterior360 guideline item
     */
    public static GuidelineItem createExterior360() {
        // Optional video item allowing 0 to 1 captures; title, id and paths keep their defaults.
        GuidelineItem exterior360Item = new GuidelineItem();
        exterior360Item.category = "exterior360";
        exterior360Item.isExterior360 = true;
        exterior360Item.isVideo = true;
        exterior360Item.isOptional = true;
        exterior360Item.minCountValue = 0;
        exterior360Item.maxCountValue = 1;
        exterior360Item.internalName = "exterior360";
        return exterior360Item;
    }

    /**
     * Creates a default interior360 guideline item
     */
    public static GuidelineItem createInterior360() {
        // Same optional 0 to 1 setup as the exterior item, but not a video.
        GuidelineItem interior360Item = new GuidelineItem();
        interior360Item.category = "interior360";
        interior360Item.isInterior360 = true;
        interior360Item.isVideo = false;
        interior360Item.isOptional = true;
        interior360Item.minCountValue = 0;
        interior360Item.maxCountValue = 1;
        interior360Item.internalName = "interior360";
        return interior360Item;
    }

    /**
     * Removes any referenced photos or thumbnails and delets the associated files on disk
     */
    public void deleteAndClearFiles() {
        // Only existing files are deleted, and both paths are cleared at the end whether or not
        // the deletes succeeded.
        if (photoPath != null) {
            File photo = new File(photoPath);
            if (photo.exists()) {
                photo.delete();
            }
        }
        if (thumbnailPath != null) {
            File thumbnail = new File(thumbnailPath);
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
        }
        photoPath = null;
        thumbnailPath = null;
    }

    /**
     * Removes any files associated with this guideline item but does not remove the references
     * to the photo and thumbnail paths
     */
    public void deleteFiles() {
        // Paths stay set, so GuidelineProgress, which counts a non-null photoPath as a capture,
        // still counts this item.
        if (photoPath != null) {
            File photo = new File(photoPath);
            if (photo.exists()) {
                photo.delete();
            }
        }
        if (thumbnailPath != null) {
            File thumbnail = new File(thumbnailPath);
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // GuidelineItem.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        GuidelineItem guidelineItem = (GuidelineItem) obj;
        // id 7 with repeat 1 and id 7 with repeat 2 are not equal;
        // GuidelineProgress.addAdditionalItem makes such copies by raising segmentRepeatId.
        return id == guidelineItem.id && segmentRepeatId == guidelineItem.segmentRepeatId;
    }

    @Override
    public int hashCode() {
        // Matches equals; id 7 with repeat 2 gives 31 * 7 + 2 = 219.
        return 31 * id + segmentRepeatId;
    }

    /**
     * Returns if this guideline item is a video type and uses the built in auto multipart capture format.
     */
    public boolean isAutoMultipart() {
        // Needs a non-null internalName whenever isVideo is true; for non-video items the check
        // stops before internalName is read.
        return isVideo && internalName.equals("auto_multipart");
    }

    /**
     * Generates a JSON representation of this guideline item.
     */
    public JSONObject toJson() {
        // itemIndex and aspectRatio are not written, so a round trip through this JSON drops them.
        JSONObject guidelineItemJson = null;
        try {
            guidelineItemJson = new JSONObject();
            guidelineItemJson.put("id", this.id);
            guidelineItemJson.put("presentation_order", this.presentationOrder);
            guidelineItemJson.put("display_order", this.displayOrder);
            // JSON order and display order are currently the same
            guidelineItemJson.put("json_order", this.displayOrder);
            guidelineItemJson.put("internal_name", this.internalName);
            guidelineItemJson.put("title", this.title);
            guidelineItemJson.put("instructions", this.instructions);
            guidelineItemJson.put("filename", this.filename);
            guidelineItemJson.put("zoom_by_default", this.zoomByDefault);
            guidelineItemJson.put("category", this.category);
            // Written first and then replaced below when minCount or maxCount is not -1;
            // minCountValue 1 with minCount 2 gives 2.
            guidelineItemJson.put("count_minimum", this.minCountValue);
            guidelineItemJson.put("count_maximum", this.maxCountValue);
            // Empty or null strings are left out, so parsing them back leaves the field null.
            if (this.photoPath != null && !this.photoPath.isEmpty()) {
                guidelineItemJson.put("photo_path", this.photoPath);
            }
            if (this.camera != null && !this.camera.isEmpty()) {
                guidelineItemJson.put("camera", this.camera);
            }
            if (this.minCount != -1) {
                guidelineItemJson.put("count_minimum", this.minCount);
            }
            if (this.maxCount != -1) {
                guidelineItemJson.put("count_maximum", this.maxCount);
            }
            if (this.displayName != null && !this.displayName.isEmpty()) {
                guidelineItemJson.put("display_name", this.displayName);
            }
            if (this.thumbnailPath != null && !this.thumbnailPath.isEmpty()) {
                guidelineItemJson.put("thumbnail_file_path", this.thumbnailPath);
            }
            // Always written, so the camera and display name fallback rule is not used on reload.
            guidelineItemJson.put("is_video", this.isVideo);
            guidelineItemJson.put("default_thumbnail", this.defaultThumbnail);
            guidelineItemJson.put("segment_repeat_id", this.segmentRepeatId);
            guidelineItemJson.put("isOptional", this.isOptional);
            // Written as an int, so an unset timeout goes out as -1; parseJson reads it as the
            // text "-1" and gets -1 again.
            guidelineItemJson.put("ac_timeout", this.acTimeout);
            guidelineItemJson.put("isExterior360", this.isExterior360);
            guidelineItemJson.put("isInterior360", this.isInterior360);
            guidelineItemJson.put("partialABGR", this.partialABGR);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
        return guidelineItemJson;
    }
}
