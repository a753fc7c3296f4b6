package com.valvalio.ech.woxin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lorbemex.huilife";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "hw";
    public static final int VERSION_CODE = 690;
    public static final String VERSION_NAME = "6.2.4";
    // Fields from default config.
    public static final String SERVER_URL = "https://server.example/appsrv/actionDispatcher.do";
}
