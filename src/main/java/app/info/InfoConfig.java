/*
 * Fixed build constants for the information module: debugging off, release build type.
 */
package app.info;

public final class InfoConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.melrebex.ui.information";
    public static final String BUILD_TYPE = "release";
}
