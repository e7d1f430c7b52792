package app.build;

public final class BuildConfig {
  public static final String applicationId = "com.melrebex.ui.exterior360";
  public static final String buildType = "release";
  public static final boolean debug = false;
}
