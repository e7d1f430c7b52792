/*
 * Parses a JSON array of video purposes into VideoPurposeData objects held in display order. Both
 * constructors store the text and pass the parsed array to parsePurposes. That method builds each
 * purpose, marks it selected when preselect is on, appends it and then sorts the list ascending by
 * displayOrder. The sort methods reorder the same list that getPurposes returns.
 */
package app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class VideoPurposeList
{
    // raw input json
    public String rawJson = null;

    public boolean preselect = false;

    public List<VideoPurposeData> purposes = new ArrayList<VideoPurposeData>();

    @SuppressLint("NewApi")
    public VideoPurposeList(String inputJson)
    {
        // This constructor ignores null and empty input, leaving rawJson null and the list empty;
        // the two-argument one below has no such check.
        if (inputJson != null)
        {
            try
            {
                if (!inputJson.isEmpty())
                {
                    rawJson = inputJson;

                    JSONArray jsonArray = new JSONArray(inputJson);
                    parsePurposes(jsonArray);
                }
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
                AppLog.error("ConfigurationDataVideoPurpose :: incorrect json array: " + inputJson);
            }
        }
    }

    public VideoPurposeList(String inputJson, boolean preselect)
    {
        try
        {
            rawJson = inputJson;
            // preselect must be set before parsing, since parsePurposes reads it for each purpose;
            // selected purposes then show their id through toString.
            this.preselect = preselect;

            JSONArray jsonArray = new JSONArray(rawJson);
            parsePurposes(jsonArray);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            AppLog.error("ConfigurationDataVideoPurpose :: incorrect json array: " + inputJson);
        }
    }

    public List<VideoPurposeData> getPurposes()
    {
        return(this.purposes);
    }

    /**
     * Appends to purposes without clearing it, so calling it again adds the new entries and
     * re-sorts the combined list.
     */
    public final void parsePurposes(JSONArray jsonArray)
    {
        if (jsonArray != null)
        {
            try
            {
                int length = jsonArray.length();

                for (int i = 0; i < length; i++)
                {
                    // A non-object element throws, which ends the loop with the earlier purposes
                    // kept and the sort skipped.
                    JSONObject json = (JSONObject) jsonArray.get(i);

                    if (json != null)
                    {
                        VideoPurposeData purposeData = new VideoPurposeData(json);
                        if (this.preselect)
                        {
                            purposeData.selected = true;
                        }

                        this.purposes.add(purposeData);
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
     * The stable sort keeps equal displayOrder values in array order; orders 2, 0, 1 become 0, 1,
     * 2 ascending or 2, 1, 0 descending.
     */
    public final void sortByDisplayOrder(final boolean ascending)
    {
        try
        {
            if (purposes != null)
            {
                Collections.sort(purposes,
                        new Comparator<VideoPurposeData>()
                        {
                            @Override
                            public int compare(VideoPurposeData left, VideoPurposeData right)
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
