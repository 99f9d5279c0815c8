package cn.com.talvonia.smgoptimusprime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.talvonia.smgoptimusprime";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final String DOKIT_VERSION = "1.2.5";
}
