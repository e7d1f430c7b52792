/*
 * Represents one video purpose from the configuration: its id, labels, display order, visibility,
 * photo limits, and nested form fields and video segments. The string and JSONObject constructors
 * store the raw text and go through parseFields, which builds ConfigFormFields and
 * VideoSegmentList from the nested values. Later queries work either on those parsed parts, as
 * requiresMultipart does on the segments, or on a fresh parse of rawJson, as matchesFormFields and
 * limitDataSourceSets do.
 */
package app.config;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonDispatcher;
import app.util.JsonUtils;
import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

public class VideoPurposeData extends JsonDispatcher
{
    // raw input json
    public String rawJson = null;

    public boolean selected = false;

    public int purposeId = -1;

    public int displayOrder;

    public String primary;
    public String secondary;
    public String displayName;
    public String buttonText;
    public String emailRequired;
    public String appFields;

    public boolean hidden = false;

    public ConfigFormFields formFields= null;
    public VideoSegmentList videoSegments = null;

    public int photoCountMinimum = -1;
    public int photoCountMaximum = -1;

    /**
     * Parses nothing; every field keeps its initial value and rawJson stays null, so for such an
     * object matchesFormFields gives false and limitDataSourceSets gives "".
     */
    public VideoPurposeData()
    {
        super();
    }

    public VideoPurposeData(String inputJson)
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

    public VideoPurposeData(JSONObject json)
    {
        super();

        if (json != null)
        {
            this.rawJson = json.toString();
            parseFields(json);
        }
    }

    public void parseFields(JSONObject json)
    {
        this.purposeId = JsonUtils.getInt("purpose_id", json);
        this.primary = JsonUtils.getString("primary", json);
        this.secondary = JsonUtils.getString("secondary", json);
        this.displayName = JsonUtils.getString("display_name", json);
        this.displayOrder = JsonUtils.getInt("display_order", json);
        this.buttonText = JsonUtils.getString("button_text", json);
        this.emailRequired = JsonUtils.getString("email_required", json);
        this.appFields = JsonUtils.getString("app_fields", json);
        this.hidden = JsonUtils.getBoolean("hidden", json, hidden, false);

        if (json.has("form_fields"))
        {
            String jsonFormFields = JsonUtils.getString("form_fields", json);
            if (null != jsonFormFields) {
                try
                {
                    // ConfigFormFields catches and logs its own parse errors, so a malformed
                    // form_fields value leaves a ConfigFormFields with an empty list rather than
                    // null.
                    this.formFields = new ConfigFormFields(jsonFormFields);
                }
                catch (Exception e)
                {
                    this.formFields = null;
                    AppLog.logException(e, false);
                    AppLog.error("VideoPurposeData :: form fields incorrect json array: " + jsonFormFields);
                }
            }
        }

        if (json.has("video_segments"))
        {
            String jsonVideoSegments = JsonUtils.getString("video_segments", json);
            if (null != jsonVideoSegments) {
                try
                {
                    this.videoSegments = new VideoSegmentList(jsonVideoSegments);
                }
                catch (Exception e)
                {
                    this.videoSegments = null;
                    AppLog.logException(e, false);
                    AppLog.error("VideoPurposeData :: video segments incorrect json array: " + jsonVideoSegments);
                }
            }
        }

        // Photo limits change only when their keys are present; otherwise they stay -1.
        if (json.has("photo_count_minimum")) {
            this.photoCountMinimum = JsonUtils.getInt("photo_count_minimum", json);
        }

        if (json.has("photo_count_maximum")) {
            this.photoCountMaximum = JsonUtils.getInt("photo_count_maximum", json);
        }
    }

    @Override
	public String toString()
	{
        // For displayName "Service" and purposeId 7 this gives "Service", or "Service (7)" once
        // selected; with a null displayName a selected purpose gives " (7)".
        String str = this.displayName;

        if (str == null)
        {
            str = "";
        }

        if (this.selected)
        {
            str = str + " (";
            StringBuilder sb = new StringBuilder(str);
            str = sb.append(String.valueOf(purposeId)).toString();
            str = str + ")";
        }

		return str;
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
        String info = "VideoPurposeData: ";

        if (displayJson)
        {
            info = info + " [json: " + rawJson + "]";
        }

        info = info + " [purposeId: " + purposeId + "]";
        info = info + " [displayName: " + displayName + "]";
        info = info + " [displayOrder: " + displayOrder + "]";

        info = info + " [primary: " + String.valueOf(primary) + "]";
        info = info + " [secondary: " + String.valueOf(secondary) + "]";
        info = info + " [buttonText: " + String.valueOf(buttonText) + "]";
        info = info + " [emailRequired: " + String.valueOf(emailRequired) + "]";
        info = info + " [appFields: " + appFields + "]";
        info = info + " [hidden: " + String.valueOf(hidden) + "]";

        return(info);
    }

    public void markSelected()
    {
        this.selected = true;
    }

    /**
     * True when there is at least one segment and either the list is the single full segment or
     * some segment's internalName is "auto_multipart". With no segments, or a null list, it is
     * false.
     */
    public boolean requiresMultipart()
    {
        boolean multipart = false;

        if ((this.videoSegments != null) && (!this.videoSegments.getSegments().isEmpty()))
        {
            if (isSingleFullSegment(videoSegments.getSegments()))
            {
                multipart = true;
            }
            else
            {
                for (VideoSegmentData segment : videoSegments.getSegments())
                {
                    // The name match is exact and case-sensitive, and the first hit ends the
                    // search.
                    if (segment.internalName.equals("auto_multipart"))
                    {
                        multipart = true;
                        break;
                    }
                }
            }
        }

        return(multipart);
    }

    /**
     * Needs a non-empty list, since element 0 is read before the size check; requiresMultipart
     * checks this before calling. One segment with countMaximum 100 and internalName "audi" gives
     * true, while two segments or a countMaximum of 99 give false.
     */
    public final boolean isSingleFullSegment(List<VideoSegmentData> segments)
    {
        boolean singleFullSegment = false;

        VideoSegmentData firstSegment = segments.get(0);
        if ((segments.size() == 1) && (firstSegment.countMaximum == 100) && (firstSegment.internalName.equals("audi")))
        {
            singleFullSegment = true;
        }

        return(singleFullSegment);
    }

    /**
     * Each named field present in the purpose JSON must equal the text form of the stored value,
     * so a stored number 2020 matches the value "2020"; names absent from the purpose are ignored.
     * A null or empty list gives false, and a null entry makes the result false but lets the loop
     * run on.
     */
    public boolean matchesFormFields(List<NameValue> fields)
    {
        boolean match = false;

        try
        {
            // rawJson is parsed again on each call, so this compares against the text received,
            // not against any fields changed since.
            if (rawJson != null) {
                JSONObject purpose = new JSONObject(rawJson);

                if ((fields != null) && (fields.size() > 0))
                {
                    match = true;

                    for (NameValue field : fields)
                    {
                        if (field != null)
                        {
                            String key = field.name;
                            String value = field.value;

                            if (purpose.has(key))
                            {
                                String purposeFieldValue = String.valueOf(purpose.get(key));
                                if (!purposeFieldValue.equals(value))
                                {
                                    match = false;

                                    String.format("VideoPurposeData :: matchesFormFields :: NO MATCH for :: key:[%s] :: value:[%s] :: form field value:[%s]", key, value, purposeFieldValue);

                                    break;
                                }
                            }
                        }
                        else
                        {
                            match = false;
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }

        return(match);
    }

    /**
     * Returns rawJson with each form field's data_source_set cut to its first 50 entries, leaving
     * rawJson itself unchanged. With 73 entries, indices 72 down to 50 are removed, leaving 0 to
     * 49; removing from the end keeps the lower indices stable.
     */
    public String limitDataSourceSets()
    {
        String dataSetRestricted = this.rawJson;

        if (dataSetRestricted != null) {
            try
            {
                JSONObject purpose = new JSONObject(dataSetRestricted);

                // Without a form_fields key, the original text is returned as it was received.
                if (purpose.has("form_fields"))
                {
                    // form_fields must be an array of objects here; a string or a non-object entry
                    // raises JSONException, and the original text is returned because the result
                    // is only replaced after the loop.
                    for (int x = 0; x < purpose.getJSONArray("form_fields").length(); x++)
                    {
                        if (purpose.getJSONArray("form_fields").getJSONObject(x).has("data_source_set"))
                        {
                            if (purpose.getJSONArray("form_fields").getJSONObject(x).getJSONArray("data_source_set").length() > 50)
                            {
                                for (int i = purpose.getJSONArray("form_fields").getJSONObject(x).getJSONArray("data_source_set").length() - 1; i > 49; i--)
                                {
                                    purpose.getJSONArray("form_fields").getJSONObject(x).getJSONArray("data_source_set").remove(i);
                                }
                            }
                        }
                    }

                    dataSetRestricted = purpose.toString();
                }
            }
            catch (JSONException e)
            {
                AppLog.logException(e, false);
            }
        }
        else
        {
            dataSetRestricted = "";
        }

        return(dataSetRestricted);
    }

}
