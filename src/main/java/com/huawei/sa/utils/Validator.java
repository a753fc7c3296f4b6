package com.huawei.sa.utils;

/**
 * Checks on the server settings the SDK is started with.
 */
public final class Validator {
    private static final String IPV4 = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    private Validator() {
    }

    /** A dotted IPv4 address. */
    public static boolean isValid(String ip) {
        return ip != null && ip.matches(IPV4);
    }

    /** A port number, 1 to 65535. */
    public static boolean isValid(int port) {
        return port > 0 && port <= 65535;
    }
}
