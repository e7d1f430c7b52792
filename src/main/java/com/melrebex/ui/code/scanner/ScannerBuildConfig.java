/*
 * Fixed build constants: debugging off, the library's package name and a release build type.
 */
package com.melrebex.ui.code.scanner;

public final class ScannerBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.melrebex.ui.code.scanner";
    public static final String BUILD_TYPE = "release";
}
