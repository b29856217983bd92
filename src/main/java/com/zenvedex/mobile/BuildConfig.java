package com.zenvedex.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvedex.mobile";
  public static final String APPNAME="TKReader";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1700;
  public static final String VERSION_NAME = "1.7.0";
  public static final boolean SHOW_LOG = false;
}
