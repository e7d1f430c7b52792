/*
 * Holds video segments read from a JSON array string and writes them back as JSON, with each
 * Segment carrying a file name, sequence number and duration. Parsing errors are logged, and the
 * list keeps whatever entries were added before the failure.
 */
package app.video;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

public class SegmentList extends LinkedList<SegmentList.Segment> {

    public SegmentList() {
    }

    /**
     * A null or empty string gives an empty list rather than an error.
     */
    public SegmentList(String json) {
        super();
        try {
            if (json != null && !json.isEmpty()) {
                JSONArray jsonArray = new JSONArray(json);
                int len = jsonArray.length();
                for (int i=0; i<len; i++) {
                    JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                    if (jsonObject != null) {
                        Segment segment = new Segment(jsonObject);
                        add(segment);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
    }

    public String toCompactJson() {
        return toJson(0);
    }

    /**
     * An indent above 0 pretty-prints. On JSONException the exception message is returned in place
     * of JSON, and on other exceptions an empty string.
     */
    public String toJson(int indent) {
        String json = "";
        JSONArray jsonArray = new JSONArray();
        try {
            for (Segment segment : this)
                jsonArray.put(segment.toJson());
            if (indent > 0)
                json = jsonArray.toString(indent);
            else
                json = jsonArray.toString();
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
            json = e.getMessage();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        return json;
    }

    public static class Segment extends JsonUtils {
        public String fileName;
        public int sequenceNumber = 0;
        public int duration;

        public Segment() {}

        public Segment(JSONObject jsonObject) {
            super();
            fileName = getString("filename", jsonObject);
            sequenceNumber = getInt("sequence_number", jsonObject);
            duration = getInt("duration", jsonObject);
        }

        public void updateFileName() {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Sequence 3 gives
            // video_03.mp4; numbers of 100 or more just grow, so 123 gives video_123.mp4.
            fileName = String.format(Locale.ENGLISH, "video_%02d.mp4", sequenceNumber);
        }

        /**
         * Keys match those read by the JSON constructor, so the output loads back into the same
         * fields.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sequence_number", sequenceNumber);
                jsonObject.put("filename", fileName);
                jsonObject.put("duration", duration);
            }
            catch (JSONException e)
            {
                AppLog.logException(e, false);
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
            return jsonObject;
        }
    }
}
