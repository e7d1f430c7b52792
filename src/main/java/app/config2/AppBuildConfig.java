/*
 * Compile-time release build constants: debug flag, application id, build type, and version name
 * and code.
 */
package app.config2;

public final class AppBuildConfig {
  public static final boolean debugEnabled = false;
  public static final String APPLICATION_ID = "com.example.videoapp.release.multilingual.VideoAppPublic";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.8.23";
  public static final int VERSION_CODE = 2010280068;
}
