package com.zaltavia.frame.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.zaltavia.frame.api";

  public static final String BUILD_TYPE = "release";

  public static final boolean LOG_DEBUG = false;

  public static final boolean IS_DEBUG = BuildConfig.DEBUG;
}
