/*
 * Holds one element of the form_field_values JSON array, which NotificationRequest decodes with
 * Gson.
 */
package notification;

import com.google.gson.annotations.SerializedName;

public class FormField {
    @SerializedName("value")
    public String value;
    @SerializedName("editable")
    public int editable;
    @SerializedName("obfuscated")
    public int obfuscated;
    @SerializedName("internal_name")
    public String internalName;
}
