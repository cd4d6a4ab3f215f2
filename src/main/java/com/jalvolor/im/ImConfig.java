/*
 * Fixed build constants for the IM module: a release, non-debug build with its package id and
 * version numbers.
 */
package com.jalvolor.im;

public final class ImConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvolor.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1806070313;
  public static final String VERSION_NAME = "1.8.23";
}
