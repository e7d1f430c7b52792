package app.upload;

/**
 * Compile-time build flags; as static final constants they are inlined into callers.
 */
public final class UploadConfig {
    public static final boolean DEBUG_MODE = false;

    public static final String BUILD_TYPE = "release";

    public static final String UPLOAD_PACKAGE = "com.melrebex.upload";

}
