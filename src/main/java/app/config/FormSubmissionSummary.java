/*
 * Collects what a user chose and typed on a form and renders it as JSON. addSelectedField and
 * addEnteredField flatten a FormField, together with the chosen FormFieldData or the typed text,
 * into summary objects appended to two lists. toSelectedJson and toEnteredJson key those objects
 * by the parent field's internalName, and toJson nests both under "entered" and "selected".
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class FormSubmissionSummary
{
    public List<FormFieldSummary> selectedFields = new ArrayList<FormFieldSummary>();
    public List<FormFieldValue> enteredFields = new ArrayList<FormFieldValue>();

    public JSONObject toEnteredJson()
    {
        JSONObject entered = new JSONObject();

        try
        {
            // Keys are internal titles, so a later entry with the same title replaces an earlier
            // one. An exception ends the loop, and the partly filled object is still returned.
            for (FormFieldValue formFieldValue : enteredFields)
            {
                if (null != formFieldValue.internalTitle) {
                    entered.put(formFieldValue.internalTitle, formFieldValue.toJsonObject());
                }
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        return(entered);
    }

    public String toEnteredJsonString()
    {
        return(this.toEnteredJson().toString());
    }

    public JSONObject toSelectedJson()
    {
        JSONObject selected = new JSONObject();

        try
        {
            for (FormFieldSummary formFieldSummary : selectedFields)
            {
                // A null internalTitle would make put throw, so that field alone is skipped.
                if (null != formFieldSummary.internalTitle) {
                    selected.put(formFieldSummary.internalTitle, formFieldSummary.toJsonObject());
                }
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        return(selected);
    }

    public String toSelectedJsonString()
    {
        return(this.toSelectedJson().toString());
    }

    public void addSelectedField(FormField formField, FormFieldData formFieldData)
    {
        FormFieldSummary summary = new FormFieldSummary();

        // Field-level values come from formField and option-level values from formFieldData;
        // numbers pass through String.valueOf, so a displayOrder of -1 is stored as "-1".
        summary.formFieldId = String.valueOf(formField.id);
        summary.displayTitle = formField.displayName;
        summary.internalTitle = formField.internalName;
        summary.tableName = formField.dataSource;
        summary.fieldId = String.valueOf(formFieldData.id);
        summary.displayName = formFieldData.displayName;
        summary.internalName = formFieldData.internalName;
        summary.displayOrder = String.valueOf(formFieldData.displayOrder);
        summary.customerPresentation = String.valueOf(formField.customerPresentation);
        // The FieldAttributes object is shared with formFieldData, not copied, so later changes to
        // it show up in this summary.
        summary.attributes = formFieldData.attributes;

        this.selectedFields.add(summary);
    }

    public void addEnteredField(FormField formField, String enteredValue)
    {
        FormFieldValue formFieldValue = new FormFieldValue();

        formFieldValue.formFieldId = String.valueOf(formField.id);
        formFieldValue.displayTitle = formField.displayName;
        formFieldValue.internalTitle = formField.internalName;
        // The typed text is stored as given, with no trimming or null check.
        formFieldValue.enteredValue = enteredValue;
        formFieldValue.customerPresentation = String.valueOf(formField.customerPresentation);

        this.enteredFields.add(formFieldValue);
    }

    public JSONObject toJson()
    {
        JSONObject summary = new JSONObject();

        try
        {
            // Each part is rebuilt from the lists at call time, so toJson reflects every field
            // added so far.
            summary.put("entered", this.toEnteredJson());
            summary.put("selected", this.toSelectedJson());
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        return(summary);
    }

}
