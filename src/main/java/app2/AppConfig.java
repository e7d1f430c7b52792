/*
 * Compile-time constants for debug mode, application id and build type.
 */
package app2;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrebex.ui.application";
    public static final String BUILD_TYPE = "release";
}
