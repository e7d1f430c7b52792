package licence;

import com.melrebex.diagnostics.AppLog;

/**
 * Reads the licence that a QR code (or a "?qr=" link) carries.
 */
public class LicenceParser {

    /**
     * The licence, or null when the text is not one.
     */
    public static LicenceQrData parse(String code) {
        if (code == null)
            return null;

        try {
            return new LicenceQrData(code.trim());
        }
        catch (Exception e) {
            AppLog.logException(e, false);
            return null;
        }
    }
}
