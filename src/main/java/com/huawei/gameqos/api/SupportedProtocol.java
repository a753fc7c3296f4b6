/*
 * Names the protocols a Server entry can carry, each with the string written to and read from the
 * proto JSON key.
 */
package com.huawei.gameqos.api;

public enum SupportedProtocol {
    TCP("TCP"),
    UDP("UDP"),
    TRACERT("TRACERT");

    private String proto;

    SupportedProtocol(String proto) {
        this.proto = proto;
    }

    /**
     * Matches the exact, case-sensitive strings "TCP", "UDP" and "TRACERT"; null or any other
     * text, such as "udp", returns TCP.
     */
    public static SupportedProtocol fromProto(String value) {
        SupportedProtocol radio = SupportedProtocol.TCP;
        if (value != null) {
            if (value.equals(SupportedProtocol.TCP.getValue())) {
                radio = SupportedProtocol.TCP;
            } else if (value.equals(SupportedProtocol.UDP.getValue())) {
                radio = SupportedProtocol.UDP;
            } else if (value.equals(SupportedProtocol.TRACERT.getValue())) {
                radio = SupportedProtocol.TRACERT;
            }
        }
        return radio;
    }

    public String getValue() {
        return proto;
    }
}
