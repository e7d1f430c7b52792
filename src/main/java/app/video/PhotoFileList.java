/*
 * Keeps an ordered list of photo file entries, each holding a sequence number and a file name. It
 * converts the list to and from a JSON array of objects with "sequence_number" and "filename"
 * keys. The string constructor parses such an array, and toJsonString writes one back in list
 * order.
 */
package app.video;

import android.annotation.SuppressLint;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

public class PhotoFileList extends LinkedList<PhotoFileList.PhotoFileEntry> {

    public static final long serialVersionUID = -3178016377907209692L;

    public static class PhotoFileEntry extends JsonUtils {

        public int sequenceNumber = 0;
        public String fileName;

        public PhotoFileEntry() {}

        public PhotoFileEntry(JSONObject json) {
            fileName = getString("filename", json);
            sequenceNumber = getInt("sequence_number", json);
        }

        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("sequence_number", sequenceNumber);
                json.put("filename", fileName);

            } catch (JSONException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
            return json;
        }

        /**
         * Pads the number to at least two digits, so 7 gives "photo_07.jpg" while 123 gives
         * "photo_123.jpg".
         */
        public void generateFileName() {
            fileName = String.format("photo_%02d.jpg", sequenceNumber);
        }
    }

    @SuppressLint("NewApi")
    public PhotoFileList(String photoFileListJson) {
        // Null or empty input yields an empty list. If parsing fails partway, the error is logged
        // and the entries read before it stay in the list.
        if (null != photoFileListJson && !photoFileListJson.isEmpty()) {
            try {
                JSONArray fileList = new JSONArray(photoFileListJson);
                int len = fileList.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject fileEntry = (JSONObject) fileList.get(i);
                    // Null elements are skipped rather than added as empty entries.
                    if (null == fileEntry)
                        continue;
                    PhotoFileEntry entry = new PhotoFileEntry(fileEntry);
                    add(entry);
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
    }

    public PhotoFileList() {}

    public static long getSerialVersionUid() {
        // Returns the same value as serialVersionUID.
        return -3178016377907209692L;
    }

    public String toJsonString() {
        return toJsonString(0);
    }

    public String toJsonString(int indentSpaces) {
        JSONArray fileList = new JSONArray();
        String jsonString = "";
        try {
            for (PhotoFileEntry file : this)
                fileList.put(file.toJsonObject());

            // A positive indent pretty-prints; otherwise the array is compact. A JSONException
            // returns its message, and any other exception returns an empty string, instead of
            // JSON.
            if (indentSpaces > 0) {
                jsonString = fileList.toString(indentSpaces);
            } else {
                jsonString = fileList.toString();
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
            jsonString = e.getMessage();
        } catch (Exception e) {
            AppLog.logException(e, false);
            jsonString = "";
        }

        return jsonString;
    }
}
