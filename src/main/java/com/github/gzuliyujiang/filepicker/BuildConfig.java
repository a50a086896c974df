package com.github.gzuliyujiang.filepicker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.github.gzuliyujiang.filepicker";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_BRANCH = "unknown";
  public static final String GIT_LATEST_COMMIT_HASH = "ee6b3ab";
  public static final String BUILD_TIME = "2021-12-05 05:25";
}
