package hotspot;

import org.json.JSONObject;

/**
 * A hotspot of a guideline (interior 360) as the guideline JSON gives it; it is kept whole, so a
 * guideline is written back with its hotspots unchanged.
 */
public class Hotspot {

    public JSONObject json;

    public Hotspot(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
