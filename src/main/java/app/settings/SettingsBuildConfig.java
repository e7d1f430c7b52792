/*
 * Fixed build values for the settings package: name, release build type, debugging off.
 */
package app.settings;

public final class SettingsBuildConfig
{
    public static final String settingsPackage = "com.melrebex.settings";
    public static final String buildType = "release";
    public static final boolean debug = false;
}
