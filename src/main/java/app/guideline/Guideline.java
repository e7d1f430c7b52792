/*
 * Turns a guideline JSON document into public fields, including a list of GuidelineItem steps and
 * an optional Hotspot list, and writes them back through toJson. Both string constructors call
 * parseJson, and JSON errors are logged through AppLog rather than thrown, so a bad document
 * yields a partly filled object. parseJson derives a width-to-height ratio from the "WxH"
 * resolution and injects it into each item's JSON before the item is built. The no-argument
 * constructor and create build a fixed fallback guideline, and isSameAs treats guidelines with
 * equal ids as the same.
 */
package app.guideline;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import model.Hotspot;

/**
 * The model class for the guideline API. Describes a JSON guideline, how it is comprised, and its metadata fields. Sub-items
 * are described by the GuidelineItem class.
 */
public class Guideline {

    public static final String EXTRAS_TAG = "guideline_extras_tag";

    public int id;
    public String displayOrder;
    public String internalName;
    public String displayName;
    public String instructions;
    public String resolution;
    /**
     * Width divided by height from resolution, or 0 when it can't be parsed; for example
     * "1280x720" gives about 1.778.
     */
    public double aspectRatio;
    public int minPhotoCount;
    public int maxPhotoCount;
    /**
     * Replaced by a fresh list on every parseJson call, so parsing again replaces the items rather
     * than appending to them.
     */
    public ArrayList<GuidelineItem> items = new ArrayList<>();
    /**
     * Stays null unless the JSON holds a "hotspots" array; toJson leaves the key out while it is
     * null.
     */
    public ArrayList<Hotspot> hotspots;
    /**
     * Not read from or written to JSON by this class.
     */
    public boolean enabled = false;

    /**
     * Set only when the parsed JSON carries json_file_path, which the two-argument constructor
     * adds.
     */
    public String jsonFilePath;

    /**
     * Both flags stay false unless their keys are present, and toJson always writes them.
     */
    public boolean forceI360 = false;
    public boolean forceE360 = false;

    /**
     * Creates a guideline from the provided JSON
     */
    public Guideline(String guidelineJson) {
        this.aspectRatio = 0d;
        try {
            JSONObject guidelineObject = new JSONObject(guidelineJson);
            parseJson(guidelineObject);
        } catch (JSONException e) {
            // Malformed JSON is logged, not thrown, so the object may be left with no items and
            // null name fields.
            AppLog.logException(e, false);
        }
    }

    /**
     * Creates a guideline from the provided JSON and provides the file path where the json lives
     */
    public Guideline(String guidelineJson, String filePath) {
        this.aspectRatio = 0d;
        try {
            JSONObject guidelineObject = new JSONObject(guidelineJson);
            // The path is put into the JSON before parsing so parseJson picks it up like any other
            // key; toJson then writes it back out.
            guidelineObject.put("json_file_path", filePath);
            parseJson(guidelineObject);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    };

    /**
     * Creates a default guideline for use with the fallback guideline
     */
    public Guideline() {
        id = 1;
        displayOrder = "1";
        internalName = "default_guideline";
        displayName = "Default Guideline";
        instructions = "";
        resolution = "1280x720";
        String[] resolutionTokens = resolution.split("x");
        // Float division widened to double: 1280f / 720f gives about 1.7777778.
        aspectRatio = (double) Float.parseFloat(resolutionTokens[0]) / Float.parseFloat(resolutionTokens[1]);
        minPhotoCount = 0;
        maxPhotoCount = 0;
        items = new ArrayList<>();
    }

    /**
     * Creates a default guideline for use with the fallback guideline
     */
    public static Guideline create() {
        return new Guideline();
    }

    /**
     * Compares ids only; a null argument throws NullPointerException.
     */
    public boolean isSameAs(Guideline guideline) {
        return this.id == guideline.id;
    }


    /**
     * Parses a JSON object for use with this guideline
     */
    public void parseJson(JSONObject guidelineObject) {
        try {
            // Required keys: a missing one throws JSONException, caught at the end, so every field
            // after it keeps its earlier value.
            id = guidelineObject.getInt("id");
            displayOrder = guidelineObject.getString("display_order");
            internalName = guidelineObject.getString("internal_name");
            displayName = guidelineObject.getString("display_name");
            instructions = guidelineObject.getString("instructions");
            resolution = guidelineObject.getString("resolution");
            // getString never returns null, so this check always passes; a value without an "x"
            // or with non-numeric parts leaves the ratio at 0.
            if (resolution != null) {
                String[] resolutionTokens = resolution.split("x");
                try {
                    // "1920x1080" gives 1.777...; "1080" has one token and throws
                    // ArrayIndexOutOfBoundsException, and "ax720" throws NumberFormatException,
                    // both leaving 0.
                    aspectRatio = (double) Float.parseFloat(resolutionTokens[0]) / Float.parseFloat(resolutionTokens[1]);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    aspectRatio = 0d;
                }
            }
            minPhotoCount = guidelineObject.getInt("additional_photo_count_minimum");
            maxPhotoCount = guidelineObject.getInt("additional_photo_count_maximum");
            if (guidelineObject.has("json_file_path")) {
                jsonFilePath = guidelineObject.getString("json_file_path");
            }
            items = new ArrayList<>();
            JSONArray itemsJsonArray = guidelineObject.getJSONArray("items");
            for (int i = 0; i < itemsJsonArray.length(); ++i) {
                JSONObject itemJson = itemsJsonArray.getJSONObject(i);
                // Writes into the source item JSON so GuidelineItem.parseJson reads it as
                // photo_aspect_ratio; with a 0 ratio any ratio already in the item JSON is kept.
                if (aspectRatio != 0 ) {
                    itemJson.put("photo_aspect_ratio", aspectRatio);
                }
                GuidelineItem guidelineItem = new GuidelineItem(itemJson);
                // The literal text "null" and empty text are treated like a missing category.
                if (guidelineItem.category == null || guidelineItem.category.equals("null") || guidelineItem.category.equals("")) {
                    guidelineItem.category = "images";
                }
                items.add(guidelineItem);
            }

            // A "hotspots" value that is not an array is skipped, and the list keeps its previous
            // value.
            if (guidelineObject.has("hotspots") && guidelineObject.get("hotspots") instanceof JSONArray) {
                JSONArray hotspotsJsonArray = guidelineObject.getJSONArray("hotspots");
                hotspots = new ArrayList<>();
                for (int i = 0; i < hotspotsJsonArray.length(); ++i) {
                    JSONObject hotspotJson = hotspotsJsonArray.getJSONObject(i);
                    Hotspot hotspot = new Hotspot(hotspotJson);
                    hotspots.add(hotspot);
                }
            }
            if (guidelineObject.has("force_i360")) {
                forceI360 = guidelineObject.getBoolean("force_i360");
            }
            if (guidelineObject.has("force_e360")) {
                forceE360 = guidelineObject.getBoolean("force_e360");
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Generates a JSON object from this guideline's parameters
     */
    public JSONObject toJson() {
        JSONObject guidelineJson = null;
        try {
            guidelineJson = new JSONObject();
            guidelineJson.put("id", this.id);
            guidelineJson.put("display_order", this.displayOrder);
            guidelineJson.put("internal_name", this.internalName);
            guidelineJson.put("display_name", this.displayName);
            guidelineJson.put("instructions", this.instructions);
            guidelineJson.put("resolution", this.resolution);
            guidelineJson.put("additional_photo_count_minimum", this.minPhotoCount);
            guidelineJson.put("additional_photo_count_maximum", this.maxPhotoCount);
            // org.json's put with a null value removes the key, so an unset path is left out of
            // the output.
            guidelineJson.put("json_file_path", this.jsonFilePath);
            guidelineJson.put("force_i360", this.forceI360);
            guidelineJson.put("force_e360", this.forceE360);
            // The guideline's own aspectRatio is not written; the resolution string is, so a
            // reparse derives the ratio again.
            JSONArray itemArrayJson = new JSONArray();
            for (GuidelineItem item : items) {
                JSONObject itemJson = item.toJson();
                itemArrayJson.put(itemJson);
            }
            guidelineJson.put("items", itemArrayJson);

            if (this.hotspots != null) {
                JSONArray hotspotArrayJson = new JSONArray();
                for (Hotspot hotspot : this.hotspots) {
                    JSONObject itemJson = hotspot.toJson();
                    hotspotArrayJson.put(itemJson);
                }
                guidelineJson.put("hotspots", hotspotArrayJson);
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
        return guidelineJson;
    }

    @Override
    public String toString() {
        // toJson builds its object before any call that can throw, so this does not see null.
        return toJson().toString();
    }
}
