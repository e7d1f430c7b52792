package app.certificate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.certificate.tools";
  public static final String BUILD_TYPE = "release";
}
