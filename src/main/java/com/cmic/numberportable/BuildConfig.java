package com.cmic.numberportable;

/**
 * SDK 的构建配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
