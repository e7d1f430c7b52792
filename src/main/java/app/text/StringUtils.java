package app.text;

/**
 * Small string helpers for paths and descriptions.
 */
public class StringUtils {

    /**
     * Joins two path parts with exactly one "/" between them.
     */
    public static String joinPath(String base, String name) {
        if (base == null)
            return name;
        if (name == null)
            return base;

        boolean baseSlash = base.endsWith("/");
        boolean nameSlash = name.startsWith("/");
        if (baseSlash && nameSlash)
            return base + name.substring(1);
        if (baseSlash || nameSlash)
            return base + name;
        return base + "/" + name;
    }

    public static String concat(String first, String second) {
        return String.valueOf(first) + String.valueOf(second);
    }

    /**
     * Appends the value and then the separator to the builder, and returns the builder's text.
     */
    public static String appendWithSeparator(int value, StringBuilder builder, String separator) {
        return builder.append(value).append(separator).toString();
    }
}
