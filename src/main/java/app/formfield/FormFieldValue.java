/*
 * Holds one selectable value as public fields: a sort order, a numeric code, a label, a value, a
 * description and a tag, each with a plain getter and setter.
 */
package app.formfield;

public class FormFieldValue {
    public int sortOrder;
    public int code;
    public String label;
    public String value;
    public String description;
    public String tag;

    /**
     * Leaves every string null and both numbers 0.
     */
    public FormFieldValue() {
    }
    
    /**
     * Sets every field except tag, which stays null until setTag is called.
     */
    public FormFieldValue(int sortOrder, int code, String label, String value, String description) {
        this.sortOrder = sortOrder;
        this.code = code;
        this.label = label;
        this.value = value;
        this.description = description;
    }

    public String getLabel() { return label; }
    public int getCode() { return code; }
    public int getSortOrder() { return sortOrder; }
    public String getDescription() { return description; }
    public String getValue() { return value; }
    public String getTag() { return tag; }


    public void setLabel(String label) { this.label = label; }
    public void setCode(int code) { this.code = code; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public void setDescription(String description) {this.description = description; }
    public void setValue(String value) {this.value = value; }
    public void setTag(String tag) { this.tag = tag; }
}
