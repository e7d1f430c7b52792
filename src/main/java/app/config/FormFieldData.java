/*
 * Holds one selectable option of a form field, read from a JSON object: its id, names, table,
 * display order and optional attributes. The string and JSONObject constructors both store the raw
 * text and go through parseFields. toString builds the label shown for the option, and describe
 * builds the text used by the two log helpers. Equality and hashing go by internalName alone.
 */
package app.config;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

public class FormFieldData extends JsonUtils
{
    public String rawJson = null;

    public String tableName;
	public String internalName;
	public String displayName;

    public int id = -1;
	public int displayOrder = -1;

    public FieldAttributes attributes = null;

    public boolean selected = false;

    public int mode;

    public FormFieldData()
    {

    }

	public FormFieldData(String inputJson)
	{
        this.rawJson = inputJson;

        if (this.rawJson != null)
		{
			try
			{
				JSONObject json = new JSONObject(this.rawJson);
				parseFields(json);
			}
			catch (JSONException e)
			{
                AppLog.logException(e, false);
			}
		}
	}

    public FormFieldData(JSONObject json)
    {
        if (json != null)
        {
            // rawJson is rebuilt from the object, so its key order and spacing can differ from the
            // text first received.
            this.rawJson = json.toString();
            parseFields(json);
        }
    }

    /**
     * attributes is only assigned when the key is present and FieldAttributes parses without
     * error; otherwise it keeps its previous value.
     */
    public void parseFields(JSONObject json)
    {
        id = getInt("id", json);
        tableName = getString("table_name", json);
        internalName = getString("internal_name", json);
        displayName = getString("display_name", json);
        displayOrder = getInt("display_order", json);

        if (json.has("attributes"))
        {
            // Attributes are read back as a string and parsed again by FieldAttributes.
            String jsonAttributes = getString("attributes", json);
            if (null != jsonAttributes)
            {
                try
                {
                    attributes = new FieldAttributes(jsonAttributes);
                }
                catch (Exception e)
                {
                    AppLog.logException(e, false);
                    AppLog.error("FormFieldData :: attributes incorrect json array: " + jsonAttributes);
                }
            }
        }
    }

	@SuppressLint("NewApi")
	@Override
	public String toString()
	{
        // With displayName "Red" and internalName "red_1" this gives "Red", or "Red (red_1)" once
        // selected. With no displayName it falls back to "red_1", or " (red_1)" when selected, and
        // it gives "" when both names are missing.
        String output = "";

        if (displayName != null)
        {
            output = displayName;
        }

        if ((displayName == null) || (selected)) {
            if ((internalName != null) && (!internalName.isEmpty()))
            {
                if (selected)
                {
                    output = output + " (";
                }
                StringBuilder sb = new StringBuilder(output);
                output = sb.append(internalName).toString();
                if (selected)
                {
                    output = output + ")";
                }
            }
        }
		
		return(output);
	}

    public String toLogString()
    {
        return(describe(false));
    }

    public String toLogStringWithJson()
    {
        return(describe(true));
    }

    public String describe(boolean displayJson)
    {
        String info = "FormFieldData: ";

        if (displayJson)
        {
            info = info + " [json: " + rawJson + "]";
        }

        info = info + " [id: " + id + "]";
        info = info + " [displayOrder: " + displayOrder + "]";
        info = info + " [internalName: " + internalName + "]";
        info = info + " [displayName: " + displayName + "]";
        info = info + " [tableName: " + tableName + "]";

        // attributes appears only when it was parsed, while the other null fields print as "null".
        if (null != attributes)
        {
            info = info + " [attributes: " + attributes.toString() + "]";
        }

        return(info);
    }

    @Override
    public boolean equals(Object formFieldData)
    {
        boolean equals = false;
        try
        {
            // A null argument, an argument of another type, or a null internalName on the other
            // object all give false. hashCode is overridden to match.
            equals = ((FormFieldData) formFieldData).internalName.equals(this.internalName);
        }
        catch (Exception e)
        {
            equals = false;
        }
        return(equals);
    }

    @Override
    public int hashCode()
    {
        return((internalName == null) ? 0 : internalName.hashCode());
    }


    public String getDisplayName()
    {
        return(this.displayName);
    }

    /**
     * Joins the name and id with no separator, so "colour" and 12 give "colour12"; a null
     * internalName becomes the text "null".
     */
    public String getUniqueKey()
    {
        return(this.internalName + Integer.valueOf(id));
    }

    /**
     * In this class, selected only changes how toString renders the option.
     */
    public void markSelected()
    {
        selected = true;
    }

}
