package com.selrovel.preschool;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrovel.numerouknow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "numerouknowFree";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.4.5";
  // Fields from product flavor: numerouknow
  public static final String FLAVOR_app = "numerouknow";
  // Fields from product flavor: free
  public static final String FLAVOR_mode = "free";
}
