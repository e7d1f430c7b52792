package com.melrebex.ui.video.recorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrebex.ui.video.recorder";
  public static final String BUILD_TYPE = "release";
}
