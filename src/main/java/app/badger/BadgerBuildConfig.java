/*
 * Compile-time build constants: a debug flag, package name and build type.
 */
package app.badger;

public final class BadgerBuildConfig {
  public static final boolean debugEnabled = false;
  public static final String PACKAGE_NAME = "com.example.shortcutbadger";
  public static final String BUILD_TYPE = "release";
}
