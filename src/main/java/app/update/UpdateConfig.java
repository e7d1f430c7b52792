/*
 * Fixed build constants for the update module: debugging off, release build.
 */
package app.update;

public final class UpdateConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.melrebex.update";
    public static final String BUILD_TYPE = "release";
}
