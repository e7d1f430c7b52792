/*
 * Parses a JSON array of form field definitions into FormField objects kept in display order. Both
 * constructors store the raw text and pass the parsed array to parseFormFields. That method builds
 * each FormField, sets showId on it when preselect is on, appends it to formFields and then sorts
 * the whole list ascending by displayOrder. The sort methods reorder that same list in place, so a
 * caller holding the list from getFormFields sees the new order.
 */
package app.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class ConfigFormFields
{
    // raw input json
    public String rawJson = null;

    public boolean preselect = false;

    public List<FormField> formFields = new ArrayList<FormField>();

    public ConfigFormFields(String inputJson)
    {
        try
        {
            rawJson = inputJson;

            JSONArray jsonArray = new JSONArray(rawJson);
            parseFormFields(jsonArray);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            AppLog.error("ConfigurationDataFormFields :: incorrect json array: " + inputJson);
        }
    }

    public ConfigFormFields(String inputJson, boolean preselect)
    {
        try
        {
            rawJson = inputJson;
            // preselect has to be set before parsing, because parseFormFields reads it while
            // building each field.
            this.preselect = preselect;

            JSONArray jsonArray = new JSONArray(rawJson);
            parseFormFields(jsonArray);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            AppLog.error("ConfigurationDataFormFields :: incorrect json array: " + inputJson);
        }
    }

    public List<FormField> getFormFields()
    {
        return(this.formFields);
    }

    /**
     * Returns 0 for an empty list, the size otherwise, and -1 if reading the list throws, as it
     * would if the public formFields had been set to null.
     */
    public int getCount()
    {
        int count = 0;

        try
        {
            if (!formFields.isEmpty())
            {
                count = formFields.size();
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            count = -1;
        }

        return(count);
    }

    public final void parseFormFields(JSONArray jsonArray)
    {
        if (jsonArray != null)
        {
            try
            {
                int length = jsonArray.length();

                for (int i = 0; i < length; i++)
                {
                    // A non-object element throws here, so the loop stops with the earlier fields
                    // kept and the sort below is skipped.
                    JSONObject json = (JSONObject) jsonArray.get(i);

                    if (json != null)
                    {
                        FormField formField = new FormField(json);
                        if (preselect)
                        {
                            formField.showId = true;
                        }

                        formFields.add(formField);
                    }
                }

                sortAscending();
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
    }

    public void sortAscending()
    {
        sortByDisplayOrder(true);
    }

    public void sortDescending()
    {
        sortByDisplayOrder(false);
    }


    /**
     * Collections.sort is stable, so fields with equal displayOrder keep their JSON order in
     * either direction; for orders 3, 1, 2, ascending gives 1, 2, 3 and descending gives 3, 2, 1.
     */
    public final void sortByDisplayOrder(final boolean ascending)
    {
        try
        {
            if (formFields != null)
            {
                Collections.sort(formFields,
                        new Comparator<FormField>()
                        {
                            @Override
                            public int compare(FormField left, FormField right)
                            {
                                if (ascending)
                                {
                                    return Integer.valueOf(left.displayOrder).compareTo(right.displayOrder);
                                }
                                else
                                {
                                    return Integer.valueOf(right.displayOrder).compareTo(left.displayOrder);
                                }
                            }
                        });
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

}
