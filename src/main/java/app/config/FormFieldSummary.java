/*
 * Carries one chosen form field option as flat strings and turns it into JSON for a submission.
 * toJsonObject maps each field to its JSON key and nests the attributes object when one is
 * present; the two string methods serialise that object.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class FormFieldSummary
{
    public String formFieldId;
    public String displayTitle;
    public String internalTitle;
    public String tableName;
    public String fieldId;
    public String displayName;
    public String internalName;
    public String displayOrder;
    public String customerPresentation;

    public FieldAttributes attributes = null;


    /**
     * A positive indentAmount gives pretty-printed JSON with that many spaces per level, and zero
     * or a negative value gives compact text. On failure the exception message is returned in
     * place of JSON.
     */
    public String toJsonStringIndented(int indentAmount)
    {
        String jsonString = null;

        try
        {
            JSONObject json = this.toJsonObject();
            if (indentAmount > 0)
            {
                jsonString = json.toString(indentAmount);
            }
            else
            {
                jsonString = json.toString();
            }
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
            jsonString = e.getMessage();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            jsonString = e.getMessage();
        }

        return (jsonString);
    }

    public String toJsonString()
    {
        return (toJsonStringIndented(0));
    }

    public JSONObject toJsonObject()
    {
        JSONObject json = new JSONObject();

        try
        {
            // org.json drops a key whose value is null, so unset fields are absent from the
            // output.
            json.put("form_field_id", formFieldId);
            json.put("display_title", displayTitle);
            json.put("internal_title", internalTitle);
            json.put("table_name", tableName);
            // fieldId is written under the plain "id" key, while the parent field's id goes under
            // "form_field_id".
            json.put("id", fieldId);
            json.put("display_name", displayName);
            json.put("internal_name", internalName);
            json.put("display_order", displayOrder);
            json.put("customer_presentation", customerPresentation);

            if (null != attributes) {
                json.put("attributes", attributes.toJsonObject());
            }
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        return (json);
    }


}
