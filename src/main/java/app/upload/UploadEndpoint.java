package app.upload;

/**
 * Mutable global settings, shared by every user of the class.
 */
public class UploadEndpoint {
    public static String baseUrl;
    public static String path;
}
