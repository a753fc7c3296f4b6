package com.huawei.savip.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * This device's address, and addresses in the form of the kernel's /proc/net tables.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "" when none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /** A dotted IPv4 address as 8 hex digits in network order: "10.0.0.2" gives "0A000002". */
    public static String parseAddress(String address) {
        String[] parts = address.split("\\.");
        StringBuilder hex = new StringBuilder();
        for (String part : parts) {
            hex.append(String.format(Locale.US, "%02X", Integer.parseInt(part.trim()) & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Reverses the byte pairs, as the kernel prints addresses (little endian):
     * "0A000002" gives "0200000A".
     */
    public static String toHexAddress(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            out.append(hex, i, i + 2);
        }
        return out.toString();
    }
}
