package sensors;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrebex.sensors";
    public static final String BUILD_TYPE = "release";
}
