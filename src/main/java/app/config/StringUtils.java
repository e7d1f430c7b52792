package app.config;

public final class StringUtils {
    /**
     * Appends an integer (int value) to a StringBuilder with a separator
     * @param value   - an integer value
     * @param text    - a StringBuilder reference
     * @param divider - a separator appended after the value
     * @return the content of the StringBuilder after the value
     * and the separator have been appended
     */
    public static String appendWithSeparator(int value, StringBuilder text, String divider) {
        // The value always precedes the divider, e.g. 42 and "]" append "42]".
        text.append(String.valueOf(value));
        text.append(divider);
        // The builder is changed in place; callers may ignore the returned copy.
        return text.toString();
    }
}
