package com.seldetra.dgmobi.landstar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seldetra.dgsms.com.dgsms_us";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "generic";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "V1.2.0";
}
