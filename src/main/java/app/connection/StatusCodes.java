/*
 * Status values returned by ConnectionChecker, where negative numbers mark errors.
 */
package app.connection;

public class StatusCodes {
    public static int STATUS_OK         = 100;
    /**
     * Has no initializer, so it is 0 unless assigned; none of these fields is final.
     */
    public static int STATUS_CONNECTED;
    public static int ERROR_GENERIC     = -100;
    public static int ERROR_IO          = -101;
    public static int ERROR_MALFORMED_URL = -150;
    public static int ERROR_TIMEOUT       = -201;
    public static int ERROR_CODE_G        = -202;
    public static int ERROR_CODE_H        = -203;
    public static int ERROR_CODE_I        = -204;
}
