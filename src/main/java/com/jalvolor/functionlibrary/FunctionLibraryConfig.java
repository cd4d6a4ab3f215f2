/*
 * Fixed build constants for the function library module: a release, non-debug build with its
 * package id, version code and version name.
 */
package com.jalvolor.functionlibrary;

public final class FunctionLibraryConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvolor.functionlibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1806070313;
  public static final String VERSION_NAME = "1.8.23";
}
