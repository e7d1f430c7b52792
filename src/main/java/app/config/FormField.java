package app.config;

import android.annotation.SuppressLint;

import app.text.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.session.ParamBundle;
import app.util.JsonDispatcher;
import app.util.JsonUtils;

/**
 * The class represents a user defined form field, and its
 * content and rendering related information
 */
public class FormField extends JsonDispatcher {
    /**
     * Raw JSON string
     */
    public String json;

    /**
     * Internal ID for the field
     */
    public int id = -1;

    /**
     * The internal name of the form field
     */
    public String internalName;

    /**
     * The type of data for the field, e.g. select
     */
    public String fieldType;

    /**
     * The format of the field
     */
    public String fieldFormat;

    /**
     * A possible validation regex pattern
     */
    public String validationPattern;

    /**
     * A possible error message to display in case of validation failure
     */
    public String validationError;

    /**
     * A possible group id
     */
    public int groupId;

    /**
     * The "optional" flag: 1 means the field may be left empty
     */
    public int required;

    /**
     * The display name of the form field
     */
    public String displayName;

    /**
     * A possible hint about the content of the field
     */
    public String displayHint;

    /**
     * The display order of the field
     */
    public int displayOrder;

    /**
     * The source of the content in a string form
     */
    public String dataSource;

    /**
     * The default data value
     */
    public int dataDefault;

    /**
     * The customer presentation value
     */
    public int customerPresentation;


    /**
     * If the field is hidden or displayed
     */
    public boolean hidden = false;

    /**
     * The set of raw data for the fields
     */
    public String dataSourceSet = null;

    /**
     * The set of options
     */
    public List<FormFieldData> options = new ArrayList();

    /**
     * If set to true, the field is displayed as "fieldName (id)". Used for debugging
     */
    public boolean showId = false;

    /**
     * Set for the synthetic video purpose field; not read from JSON.
     */
    public int mode;
    public String parameter;
    public int minLength;
    public int maxLength;

    /**
     * Returns the value to be linked with the session data - the internal name with the id appended
     * @return unique form field key
     */
    public String getKey() {
        // Key is name and id concatenated, e.g. "color" with id 12 gives "color12"; a null name
        // gives "null12", and id stays -1 when never parsed.
        return internalName + id;
    }

    /**
     * Populates the field data using the given JSON object
     * @param jsObj
     */
    public void populateFromJson(JSONObject jsObj) {
        // common parameters
        id = JsonUtils.getInt("id", jsObj);
        internalName = JsonUtils.getString("internal_name", jsObj);
        fieldType = JsonUtils.getString("field_type", jsObj);
        fieldFormat = JsonUtils.getString("field_format", jsObj);
        validationPattern = JsonUtils.getString("field_validation", jsObj);
        validationError = JsonUtils.getString("field_validation_display_error", jsObj);
        groupId = JsonUtils.getInt("group_id", jsObj);
        // Despite the field name, this holds the "optional" flag: 1 means the field may be empty,
        // any other value means it must be filled.
        required = JsonUtils.getInt("optional", jsObj);
        displayName = JsonUtils.getString("display_name", jsObj);
        displayHint = JsonUtils.getString("display_hint", jsObj);
        displayOrder = JsonUtils.getInt("display_order", jsObj);
        dataSource = JsonUtils.getString("data_source", jsObj);
        dataDefault = JsonUtils.getInt("data_default", jsObj);
        customerPresentation = JsonUtils.getInt("customer_presentation", jsObj);
        // The current value, false, serves as the fallback when "hidden" is missing.
        hidden = JsonUtils.getBoolean("hidden", jsObj, this.hidden, false);
        // check for a possible set of data source fields
        if (jsObj.has("data_source_set")) {
            // The set arrives as a string holding a JSON array; each element becomes an option.
            this.dataSourceSet = JsonUtils.getString("data_source_set", jsObj);
            if (null != this.dataSourceSet) {
                try {
                    JSONArray dataCol = new JSONArray(this.dataSourceSet);
                    // the option handler is looked up by its name
                    Method addOption = FormField.class.getMethod("w", JSONObject.class);
                    // Any failure here is logged and leaves the options added so far in place.
                    invokeForEach(dataCol, this, addOption);
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                    AppLog.error("FormFieldData :: data source set incorrect json array: " + dataSourceSet);
                }
            }
        }
    }

    /**
     * Constructs the object using the given JSON text.
     *
     * @param jsonText - JSON string
     */
    public FormField(String jsonText) {
        this.json = jsonText;
        if (null!=this.json) {
            try {
                JSONObject root = new JSONObject(this.json);
                populateFromJson(root);
            } catch (JSONException jsEx) {
                AppLog.logException(jsEx, false);
            }
        }
    }

    /**
     * Default constructor - creates an "empty" object
     * with all members set to default value.
     */
    public FormField() {
        this.json = null;
    }

    /**
     * Constructs the object using the given JSON object.
     *
     * @param jsObj - JSON Object to construct the objects from
     */
    public FormField(JSONObject jsObj) {
        if (null!=jsObj) {
            this.json = jsObj.toString();
            populateFromJson(jsObj);
        }
    }

    /**
     * Checks if the form field has an empty value
     * @param bundle
     * @return true if the field has an empty value, false otherwise
     */
    @SuppressLint("NewApi")
    public boolean isValueEmpty(ParamBundle bundle) {
        String currentValue = getValue(bundle);
        // A select value that is not among the options counts as empty, since getValue returns
        // null for it.
        return (null == currentValue || currentValue.isEmpty());
    }

    /**
     * Checks if the field content is valid - either not required (can be empty)
     * or has a non-empty value (if required), and the possible regex validation pattern match is successful
     * @param bundle
     * @return true if the content is valid, false otherwise
     */
    public boolean isValid(ParamBundle bundle) {
        boolean valid = isPresenceValid(bundle);
        if (valid) {
            // The pattern is checked only after presence passes, so an empty optional field is
            // still run through matchesPattern.
            valid = matchesPattern(getValue(bundle));
        }
        return valid;
    }

    /**
     * Checks if the content (presence) is valid - either not required, or non-empty value
     * @param bundle
     * @return true if presence valid, false otherwise
     */
    public boolean isPresenceValid(ParamBundle bundle) {
        // Optional fields are always present-valid; all others need a non-empty value.
        return (1 == this.required || !isValueEmpty(bundle));
    }

    /**
     * Checks if the value matches the (possible) validation pattern
     * @param value
     * @return true if value is valid, false otherwise
     */
    public boolean matchesPattern(String value) {
        boolean matches = true;
        String pattern = validationPattern;
        // No pattern or an empty one accepts every value, including null.
        if (null!=pattern && pattern.length() > 0) {
            if (null!=value) {
                // The pattern is compiled on every call; an invalid pattern throws
                // PatternSyntaxException to the caller.
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(value);
                // matches() requires the whole value to match, not a substring.
                matches = m.matches();
            } else {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * Toggles the showing of the internal id
     */
    public void enableIdDisplay() {
        showId = true;
    }

    /**
     * Renders the data of the object
     * @param includeJson - if the raw json string is to be included
     * @return textual data of the object
     */
    public String buildDescription(boolean includeJson) {
        StringBuilder data = new StringBuilder();
        data.append("FormFieldData: ");
        if (includeJson) {
            data = data.append(" [json: ").append(this.json).append("]");
        }
        data = data.append(" [id: ");
        // The builder is appended in place, so the returned string is not needed.
        StringUtils.appendWithSeparator(this.id, data, "]");
        data = data.append(" [displayOrder: ");
        StringUtils.appendWithSeparator(this.displayOrder, data, "]");
        data = data.append(" [fieldType: ").append(this.fieldType).append("]");
        data = data.append(" [fieldFormat: ").append(this.fieldFormat).append("]");
        data = data.append(" [internalName: ").append(this.internalName).append("]");
        data = data.append(" [displayName: ").append(this.displayName).append("]");
        data = data.append(" [displayHint: ").append(this.displayHint).append("]");
        data = data.append(" [hidden: ").append(String.valueOf(this.hidden)).append("]");
        return data.toString();
    }


    /**
     * Renders the data of the object
     * @return textual data of the object
     */
    public String describe() {
        return buildDescription(false);
    }

    /**
     * Returns the raw json string as text for the object (debugging)
     * @return raw JSON
     */
    public String describeWithJson() {
        return buildDescription(true);
    }

    /**
     * Renders the data of the object
     * @return textual data of the object
     */
    @Override
    public String toString() {
        // Falls back from display name to internal name to an empty string.
        String name = displayName;
        if (null == name) {
           name = internalName;
           if (null == name) {
               name = "";
           }
        }
        // With ids shown, e.g. "Color" and id 7 render as "Color (7)".
        if (this.showId) {
            name = name + " (";
            StringBuilder sb = new StringBuilder();
            sb.append(name).append(String.valueOf(this.id));
            sb.append(")");
            name = sb.toString();
        }
        return name;
    }

    /**
     * Returns the current value of the form field from the session data
     * @param bundle
     * @return string value
     */
    public String getValue(ParamBundle bundle) {
        // The session lookup uses the internal name, not getKey.
        String value = bundle.getParam(this.internalName);
        // for a select field the session value must be one of the available options
        if (null!= value && fieldType.equalsIgnoreCase("select")) {
            // check the value against the list of possible values
            boolean isInvalid = true;
            for (FormFieldData field : this.options) {
                // Comparison is case-sensitive and assumes every option has a non-null value.
                if (field.internalName.equals(value)) {
                    isInvalid = false;
                    break;
                }
            }
            // The formatted message is built but not logged; only the value is dropped.
            if (isInvalid) {
                String message = "Invalid session data value [%s] for the form field [%s]";
                message = String.format(message, value, this.internalName);
                value = null;
            }
        }
        return value;
    }

    /**
     * Returns the current value of the form field with letters and digits removed
     *
     * @param bundle
     * @return string value
     */
    public String getNonAlphanumericValue(ParamBundle bundle) {
        // Throws a NullPointerException when getValue returns null, e.g. a missing or rejected
        // select value.
        return getValue(bundle).replaceAll("[A-Za-z0-9]","");
    }

    @Override
    public void onUpdate(final boolean asc) {
        try {
            // sort the options
            if (null != this.options) {
                // Sorting is stable, so options with equal display order keep their load order.
                Collections.sort(this.options, new Comparator<FormFieldData>() {
                    public int compare(FormFieldData obj1, FormFieldData obj2) {
                        int order;
                        if (asc) {
                            order = Integer.valueOf(obj1.displayOrder).compareTo(Integer.valueOf(obj2.displayOrder));
                        } else {
                            order = Integer.valueOf(obj2.displayOrder).compareTo(Integer.valueOf(obj1.displayOrder));
                        }
                        return order;
                    }
                });
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    /**
     * Adds an option to the list of possible field options
     * @param jObj
     */
    public void w(JSONObject jObj) {
        // Null entries are skipped so the list never holds a null option.
        if (null != jObj) {
            options.add(new FormFieldData(jObj));
        }
    }
}
