package app.config;

/**
 * Fixed release values; DEBUG is a compile-time constant false, so code guarded by it is never
 * run.
 */
public final class ConfigurationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String CONFIGURATION_PACKAGE = "com.example.configuration";
  public static final String BUILD_TYPE = "release";
}
