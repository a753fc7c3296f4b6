package com.huawei.reflect.util;

/**
 * Checks on values the SDK is handed.
 */
public final class RenderContext {
    private RenderContext() {
    }

    /** A TCP/UDP port number: 1 to 65535. */
    public static boolean isValidPort(int port) {
        return port > 0 && port <= 65535;
    }
}
