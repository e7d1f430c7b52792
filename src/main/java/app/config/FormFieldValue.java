package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

/**
 * Data values for form field data fields
 */
public class FormFieldValue {
    /**
     * The id of the form field
     */
    public String formFieldId;

    /**
     * The display title of the form field
     */
    public String displayTitle;

    /**
     * Internal title field for form field
     */
    public String internalTitle;

    /**
     * The user entered value
     */
    public String enteredValue;

    /**
     * The customer presentation value
     */
    public String customerPresentation;

    /**
     * Render the object and its fields as a JSON String, indented if indent is positive
     * @return JSON string, or the error message on failure
     */
    public String toJsonString(int indent) {
        // On failure the exception message is returned in place of JSON, so callers cannot tell an
        // error from data by type.
        String data;
        try {
            JSONObject obj = toJsonObject();
            // Zero or a negative indent gives compact single-line output.
            if (indent > 0) {
                data = obj.toString(indent);
            } else {
                data = obj.toString();
            }
        }
        catch (JSONException jsEx) {
            data = jsEx.getMessage();
            AppLog.logException(jsEx, false);
        }
        catch (Exception ex) {
            data = ex.getMessage();
            AppLog.logException(ex, false);
        }
        return data;
    }

    /**
     * Render the object and its fields as a JSON String
     * @return JSON string
     */
    public String toJsonString() {
        return toJsonString(0);
    }

    /**
     * Render the object and its fields as JSON Object
     * @return JSON object
     */
    public JSONObject toJsonObject() {
        JSONObject data = new JSONObject();

        try {
            // A null value removes the key, so null fields are absent from the output rather than
            // written as null.
            data.put("form_field_id", formFieldId);
            data.put("display_title", displayTitle);
            data.put("internal_title", internalTitle);
            data.put("entered_value", enteredValue);
            data.put("customer_presentation", customerPresentation);
        } catch (JSONException jsEx) {
            AppLog.logException(jsEx, false);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        return data;
    }
}
