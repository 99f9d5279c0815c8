package com.cn.talvonia.hebei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.hbytzs.sy";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "hbPreProduce";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "3.10.0";
  // Fields from product flavor: hbPreProduce
  public static final boolean ISBETA = true;
  public static final String ENVIRONMENT = "hbpreproduce";
  public static final int BUILD_ID = 60;
}
