package app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonDispatcher;

/**
 * Optional ("attributes") JSON data for a field
 */
public class FieldAttributes extends JsonDispatcher {
    /**
     * The key-value pairs of the attributes
     */
    public List<KeyValuePair> attributes = new ArrayList<>();

    /**
     * Raw JSON text for the object
     */
    public String json;

    /**
     * Parses a possible "attributes" field
     */
    public void parseAttributes() {
        // The outer catch only sees failures the inner one misses; the extra error line is never
        // reached by parse errors.
        try {
            if (null != json) {
                try {
                    // parse the attributes data
                    JSONObject root = new JSONObject(json);
                    Iterator<String> keys = root.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString renders numbers, booleans and nested JSON as text, so all
                        // values end up strings.
                        String value = root.getString(key);
                        KeyValuePair kvp = new KeyValuePair(key, value);
                        // On a failure mid-way, pairs read before it remain in the list.
                        attributes.add(kvp);
                    }
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            AppLog.error("FormFieldData :: attributes incorrect json array: "+ json);
        }
    }

    /**
     * Constructs the class from the given JSON text
     * @param jsonText - the JSON text containing the data of the object
     */
    public FieldAttributes(String jsonText) {
        this.json = jsonText;
        if (null != this.json) {
            try {
                parseAttributes();
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
    }

    /**
     * Returns the current data as JSON text
     * @return json data
     */
    public String toJsonString() {
        return toJsonObject().toString();
    }

    /**
     * Creates a JSON object from the current content of the object
     * @return a JSON object for the current data
     */
    @SuppressLint("NewApi")
    public JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        try {
            // Pairs are used only when there is no raw json; otherwise the raw text wins and pairs
            // are ignored.
            if (null == json || json.isEmpty()) {
                for (KeyValuePair pair : attributes) {
                    // Pairs with a null or empty key are skipped; a repeated key keeps the last
                    // value.
                    if ((null != pair) && (null != pair.key) && !pair.key.isEmpty()) {
                        data.put(pair.key, pair.value);
                    }
                }
            } else {
                // If the raw json fails to parse, the empty object is returned.
                data = new JSONObject(json);
            }
        } catch (JSONException jsEx) {
            AppLog.logException(jsEx, false);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        return data;
    }

    /**
     * Returns the current json data of the object. In the current version no
     * data is appended to the raw (possible) json.
     * @return json data
     */
    public String getJson() {
        return getJson(false);
    }

    /**
     * Returns the current json data of the object. In the current version no
     * data is appended to the raw (possible) json.
     * @param append - if the request wants a value appended
     * @return json data
     */
    public String getJson(boolean append) {
        // append is ignored; the raw json, possibly null, is returned as is.
        return json;
    }

    /**
     * Returns the current json data of the object. In the current version no
     * data is appended to the raw (possible) json.
     * @return json data
     */
    public String getJsonWithValues() {
        return getJson(true);
    }

    /**
     * Returns the raw json data of the object.
     * @return json data
     */
    @Override
    public String toString() {
        // May return null when the object was built from null text.
        return json;
    }
}
