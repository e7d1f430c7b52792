/*
 * Turns a JSON array string into a list of DownloadData objects, one per object in the array, kept
 * in array order. The constructor stores the text and hands the parsed array to parseItems, which
 * appends to the shared items list; getItems returns that same list, not a copy.
 */
package app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

/**
 * List of DownloadData entries parsed from a JSON array. Null, empty or malformed input leaves the
 * list empty and rawJson null, or unchanged from before the failure.
 */
public class ConfigDataList
{
    // raw input json
    public String rawJson = null;

    public List<DownloadData> items = new ArrayList<DownloadData>();

    @SuppressLint("NewApi")
    public ConfigDataList(String inputJson)
    {
        if (inputJson != null)
        {
            try
            {
                if (!inputJson.isEmpty())
                {
                    rawJson = inputJson;

                    JSONArray jsonArray = new JSONArray(inputJson);
                    parseItems(jsonArray);
                }
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
    }

    public List<DownloadData> getItems()
    {
        return (this.items);
    }

    /**
     * Appends rather than replaces, so a second call adds the new elements after the ones already
     * held.
     */
    public final void parseItems(JSONArray jsonArray)
    {
        if (jsonArray != null)
        {
            try
            {
                int length = jsonArray.length();

                for (int i = 0; i < length; i++)
                {
                    // An element that is not a JSON object throws here; the catch below ends the
                    // loop, and the items added before it stay in the list.
                    JSONObject json = (JSONObject) jsonArray.get(i);

                    if (json != null)
                    {
                        DownloadData item = new DownloadData(json);
                        items.add(item);
                    }
                }
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
    }

}
