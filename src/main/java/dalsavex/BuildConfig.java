package dalsavex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrebex.ui.dalsavex";
  public static final String BUILD_TYPE = "release";
}
