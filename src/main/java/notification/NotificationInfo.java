/*
 * Holds the display data for one notification and converts it to and from JSON. Each parsing
 * constructor keeps the raw text in rawJson and fills the fields through populate. toJson writes
 * the same keys back, so its output can be passed to the String constructor again. describe
 * renders the fields for logging.
 */
package notification;

import app.util.JsonUtils;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInfo extends JsonUtils {

    public String rawJson = null;
    public boolean updateFlag = false;
    public int id = -1;
    public int icon = -1;
    public String title;
    public String text;
    public int number = -1;
    public ArrayList<String> messages;

    /**
     * A null object leaves every field at its default. If populate throws part-way, the exception
     * is logged, and fields set before the failure keep their parsed values.
     */
    public NotificationInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            this.rawJson = json.toString();
            populate(json);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    } // end constructor

    public NotificationInfo(String rawJson) {
        if (rawJson == null) {
            return;
        }
        try {
            // rawJson is stored before parsing, so it stays set even when the text is not valid
            // JSON.
            this.rawJson = rawJson;
            JSONObject json = new JSONObject(rawJson);
            populate(json);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    } // end constructor

    public NotificationInfo() {
    } // end constructor

    public void populate(JSONObject json) {
        updateFlag = getBoolean("updateFlag", json, false, Boolean.FALSE);
        id = getInt("id", json);
        icon = getInt("icon", json);
        title = getString("title", json);
        text = getString("text", json, null, Boolean.FALSE);
        number = getInt("number", json);
        // messages is assigned only when the key is present; otherwise it keeps its previous
        // value, which is null on a fresh object.
        if (json.has("messages")) {
            messages = getStringList("messages" ,json);
        }
    } // end method


    public String toJsonString() {
        return toJson().toString();
    }
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("updateFlag", updateFlag);
            json.put("id", id);
            json.put("icon", icon);
            // org.json drops a key when put is given null, so a null title or text is left out of
            // the output rather than written as null.
            json.put("title", title);
            json.put("text", text);
            json.put("number", number);
            if (messages != null) {
                JSONArray jmessages = new JSONArray();
                for (String s : messages) {
                    jmessages.put(s);
                }
                json.put("messages", jmessages);
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
        return json;
    }

    public String describe() {
        String str = "";
        str += " [updateFlag: " + String.valueOf(updateFlag) +"]";
        str += " [id: " + id + "]";
        str += " [icon: " + icon + "]";
        str += " [title: " + title + "]";
        str += " [text: " + text + "]";
        str += " [number: " + number + "]";
        if (messages!=null) {
            // For two messages "a" and "b" this section reads " [Messages: 2 (a) (b)]".
            str += " [Messages: " + String.valueOf(messages.size());
            for (String message : messages) {
                str += " (" + message + ")";
            }
            // This closing bracket ends the messages section.
            str += "]";
        }
        return str;
    }

} // end NotificationInfo
