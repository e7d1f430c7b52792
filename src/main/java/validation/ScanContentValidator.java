package validation;

/**
 * Passes the app's stored strings (the upload endpoint resources) on before use, and reads the
 * content of scanned codes. The app keeps no decoder for hidden strings: a stored value is returned
 * as it is, and no scanned content is read.
 */
public class ScanContentValidator {

    public static String validate(String value) {
        return value;
    }

    /**
     * The content of a scanned code, or null when it is not one this app reads.
     */
    public static String decode(String content) {
        return null;
    }
}
