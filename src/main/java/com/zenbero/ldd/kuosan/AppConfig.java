/*
 * Compile-time build constants: a release build with debug off but logging on, plus the
 * application id, version code and version name.
 */
package com.zenbero.ldd.kuosan;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbero.oem";
  public static final String BUILD_TYPE = "release";
  public static final String SUFFIX = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "2.3";
  public static final boolean LOGGING_ENABLED = true;
}
