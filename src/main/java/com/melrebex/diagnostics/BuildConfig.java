package com.melrebex.diagnostics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LOG_TAG = "com.example.log";
  public static final String BUILD_TYPE = "release";
}
