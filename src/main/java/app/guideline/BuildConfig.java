package app.guideline;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrebex.ui.shotlist";
    public static final String BUILD_TYPE = "release";
}
