package model;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hotspot of an interior 360 image: as the guideline JSON gives it, and as the preview saves it
 * in hotspots.json once a marker on the image is assigned to it (markerId, -1 while unassigned).
 */
public class Hotspot {

    public JSONObject json = new JSONObject();
    public int id = -1;
    public String title;
    public String info;
    public String description;
    public String internalName;
    public float pitch = 0f;
    public float yaw = 0f;
    public long markerId = -1L;
    public boolean assigned = false;
    public String basePath;

    public Hotspot() {
    }

    public Hotspot(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public Hotspot(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public Hotspot(JSONObject json) {
        this.json = json;
        id = json.has("hotspotId") ? json.optInt("hotspotId", -1) : json.optInt("id", -1);
        title = json.optString("title", null);
        info = json.optString("info", null);
        description = json.optString("description", null);
        internalName = json.has("internalName") ? json.optString("internalName", null) : json.optString("internal_name", null);
        pitch = (float) json.optDouble("pitch", 0.0);
        yaw = (float) json.optDouble("yaw", 0.0);
    }

    /**
     * A saved hotspot, whose photo lies in basePath.
     */
    public Hotspot(JSONObject json, String basePath) {
        this(json);
        this.basePath = basePath;
        assigned = true;
    }

    public float getYaw() {
        return yaw;
    }

    public long getMarkerId() {
        return markerId;
    }

    public void setMarkerId(long markerId) {
        this.markerId = markerId;
    }

    public long getTargetId() {
        return markerId;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public void reset() {
        json = new JSONObject();
        id = -1;
        title = null;
        info = null;
        description = null;
        internalName = null;
        pitch = 0f;
        yaw = 0f;
        markerId = -1L;
        assigned = false;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
