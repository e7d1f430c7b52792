package notification;

import serialization.JsonField;

/**
 * One entry of the "form_field_values" array in a request payload.
 */
public class FormField {
    @JsonField("value")
    public String value;
    @JsonField("editable")
    public int editable;
    @JsonField("obfuscated")
    public int obfuscated;
    @JsonField("internal_name")
    public String internalName;
}
