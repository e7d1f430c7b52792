package app.download;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrebex.download";
  public static final String BUILD_TYPE = "release";
}
