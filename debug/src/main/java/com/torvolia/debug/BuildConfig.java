package com.torvolia.debug;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.torvolia.debug";
  public static final String buildType = "release";
  public static final String versionName = "1.1.2";
}
