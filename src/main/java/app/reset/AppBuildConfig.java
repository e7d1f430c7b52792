/*
 * Holds fixed build values: package name, release build type, debugging off.
 */
package app.reset;

public final class AppBuildConfig
{
    public static final String applicationPackage = "com.melrebex.application";
    public static final String buildType = "release";
    public static final boolean debug = false;
}
