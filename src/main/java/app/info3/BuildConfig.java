package app.info3;

@SuppressWarnings({"unused"})
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.information";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_NUMBER = "2311240928";
}
