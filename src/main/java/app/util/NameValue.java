package app.util;

/**
 * A named string value: a request parameter, header or info row.
 */
public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
