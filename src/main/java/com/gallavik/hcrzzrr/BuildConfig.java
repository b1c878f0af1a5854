package com.gallavik.hcrzzrr;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gzcc.mvaql.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomiadXiaomiPro";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR_AD = "xiaomiad";
  public static final String FLAVOR_PROMO = "xiaomi";
  public static final String FLAVOR_VERSION = "pro";
}
