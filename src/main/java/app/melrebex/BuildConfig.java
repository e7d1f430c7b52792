package app.melrebex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrebex.certificate";
  public static final String BUILD_TYPE = "release";
}
