package com.misarel.AndroidBubble2.mi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.misarel.AndroidBubble2.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 18228;
  public static final String VERSION_NAME = "1.2.32";
}
