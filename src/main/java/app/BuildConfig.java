package app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.theta360.sample.v2";
  public static final String BUILD_TYPE = "release";
}
