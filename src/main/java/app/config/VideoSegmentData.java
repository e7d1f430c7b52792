/*
 * Describes one video segment read from a JSON object: its ordering, count limits, instructions,
 * timeout and a motion hint, with the raw JSON kept for diagnostics. An instance is built from a
 * JSON object, from JSON text, or empty, and readFromJson fills every field in one pass. The
 * selected flag affects only toString, which then adds the id. VideoSegmentList sets this flag on
 * every entry when it is built with a true flag.
 */
package app.config;

import android.annotation.SuppressLint;

import app.util.JsonDispatcher;
import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSegmentData extends JsonDispatcher {
    /**
     * Named motions a segment can request; unknown is the fallback when the text is missing or not
     * recognized.
     */
    public enum MotionType {unknown, left_to_right, right_to_left, move_up, move_down, move_closer, move_back,
        zoom_in, zoom_out, pan_around;

        // public
        @SuppressLint("NewApi")
        static public MotionType fromString(String text) {
            // valueOf matches the constant name exactly and case-sensitively. For example, zoom_in
            // maps to zoom_in, but Zoom_In or zoom-in fall back to unknown, as do null and empty
            // text.
            MotionType value = MotionType.unknown; // default value

            if (text != null && !text.isEmpty())
                try {
                    value = MotionType.valueOf(text);
                } catch (Exception e) {
                    value = MotionType.unknown;
                    e.getMessage();
                }

            return value;
        }

        // public
        public String toString() {
            // Each case returns the constant's own name, so toString and fromString round-trip
            // every value.
            String value = null;
            switch (this) {
                case unknown:
                    value = "unknown";
                    break;
                case left_to_right:
                    value = "left_to_right";
                    break;
                case right_to_left:
                    value = "right_to_left";
                    break;
                case move_up:
                    value = "move_up";
                    break;
                case move_down:
                    value = "move_down";
                    break;
                case move_closer:
                    value = "move_closer";
                    break;
                case move_back:
                    value = "move_back";
                    break;
                case zoom_in:
                    value = "zoom_in";
                    break;
                case zoom_out:
                    value = "zoom_out";
                    break;
                case pan_around:
                    value = "pan_around";
                    break;
            }
            return value;
        }
    }

    // public
    public String json = null;
    /**
     * Only toString reads this flag.
     */
    public boolean selected = false;

    // public
    public int id = -1;
    public String camera;
    public String internalName;
    public String displayName;
    public int displayOrder;
    public int presentationOrder;
    public int countMinimum;
    public int countMaximum;
    public String instructions;
    // ac_timeout instead of timeout
    public int timeout;
    // ac_motion instead of motion
    public MotionType motion;

    // --- bootstrap 1 ---
    // empty constructor
    public VideoSegmentData(){
        json = null;
    }

    // --- bootstrap 2 ---
    // post-json constructor
    public VideoSegmentData(JSONObject json) {
        if (json != null) {
            this.json = json.toString();
            // A null object leaves json null and every field at its default, for example id -1 and
            // motion null.
            readFromJson(json);
        }
    }

    // --- bootstrap 3 ---
    // post-json constructor
    public VideoSegmentData(String json) {
        // json keeps the given text even when it is not valid JSON; the parse error is logged and
        // the fields keep their defaults.
        this.json = json;

        if (json != null) {
            try {
                JSONObject object = new JSONObject(this.json);
                readFromJson(object);
            } catch (JSONException ex) {
                AppLog.logException(ex, false);
            }
        }
    }

    //--- public ---
    // public
    public void readFromJson(JSONObject item) {
        // id
        id = JsonUtils.getInt("id", item);

        // camera
        camera = JsonUtils.getString("camera", item);

        // internal_name
        internalName = JsonUtils.getString("internal_name", item);

        // display_name
        displayName = JsonUtils.getString("display_name", item);

        // display_order
        displayOrder = JsonUtils.getInt("display_order", item, 0, false);

        // presentation_order
        presentationOrder = JsonUtils.getInt("presentation_order", item, 0, false);

        // count_minimum
        countMinimum = JsonUtils.getInt("count_minimum", item);

        // count_maximum
        countMaximum = JsonUtils.getInt("count_maximum", item);

        // instructions
        instructions = JsonUtils.getString("instructions", item);

        // timeout
        timeout = JsonUtils.getInt("ac_timeout", item, 0, false);

        // motion
        String value = JsonUtils.getString("ac_motion", item, null, false);
        // The ac_motion text goes through fromString, so null, empty or unrecognized text all
        // become unknown rather than null.
        motion = MotionType.fromString(value);
    }

    // public
    public void select() {
        selected = true;
    }

    @Override
    public String toString() {
        // Yields the display name, plus the id in parentheses when selected, such as Walkaround
        // (12). With a null display name and no selection, the result is empty.
        String str = "";

        if (displayName != null)
            str += displayName;

        if (selected)
            str += " (" + id + ")";

        return str;
    }
    // public
    public String describe(boolean includeJson) {
        // Joins every field as [name: value] pairs, optionally preceded by the raw JSON. Null
        // fields print as null, and motion prints its constant name.
        String text = "VideoSegmentData: ";

        if (includeJson)
            text += (" [json: " + json + "]");

        text += " [id: ";
        text += id + "]";

        text += " [camera: " + camera + "]";
        text += " [internalName: " + internalName + "]";
        text += " [displayName: " + displayName + "]";

        text += " [displayOrder: ";
        text += displayOrder + "]";

        text += " [presentationOrder: ";
        text += presentationOrder + "]";

        text += " [countMinimum: ";
        text += countMinimum + "]";

        text += " [countMaximum: ";
        text += countMaximum + "]";

        text += " [instructions: " + instructions + "]";

        text += " [timeout: ";
        text += timeout + "]";

        text += " [motion: " + motion + "]";

        return text;
    }

    // public
    public String describeCompact() {
        return describe(false);
    }

    // public
    public String describeWithJson() {
        return describe(true); // full-length description, including json
    }
}
