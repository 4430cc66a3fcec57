package com.game.kqtj.th;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.game.kqtj.th";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "3.2.0";
}
