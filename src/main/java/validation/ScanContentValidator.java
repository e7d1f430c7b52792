package validation;

/**
 * Passes the app's stored strings (the upload endpoint resources) on before use. The app keeps no
 * decoder for hidden strings: the value is returned as it is stored.
 */
public class ScanContentValidator {

    public static String validate(String value) {
        return value;
    }
}
