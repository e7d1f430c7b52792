package app.util;

/**
 * Text cleaning for values shown to the user or sent as form data.
 */
public class TextFormatter {

    /**
     * The text with markup tags and control characters taken out; "" for null.
     */
    public static String toPlainTextSafe(String text) {
        if (text == null)
            return "";

        return text.replaceAll("<[^>]*>", "").replaceAll("\\p{Cntrl}", " ").trim();
    }

    /**
     * The text without the separators that the upload metadata uses (";" and "|") and without line
     * breaks; "" for null.
     */
    public static String removeSeparatorsSafe(String text) {
        if (text == null)
            return "";

        return text.replaceAll("[;|\\r\\n]", " ").trim();
    }
}
