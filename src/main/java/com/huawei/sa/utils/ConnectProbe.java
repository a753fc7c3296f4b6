package com.huawei.sa.utils;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * One TCP connect probe of ConnectProbe2: the address, the channel, when the connect started and
 * finished, and the error if it failed.
 */
public class ConnectProbe {
    final InetSocketAddress address;
    SocketChannel channel;
    long startTime;
    long endTime;
    Exception error;

    public ConnectProbe(String host, int port) {
        address = new InetSocketAddress(host, port);
    }

    /** "23ms" once connected, the error's text when it failed, "Timed out" while pending. */
    public String describe() {
        if (error != null) {
            return String.valueOf(error.getMessage());
        }
        if (endTime == 0L) {
            return "Timed out";
        }
        return (endTime - startTime) + "ms";
    }
}
