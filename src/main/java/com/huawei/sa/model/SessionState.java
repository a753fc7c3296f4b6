/*
 * Tracks one session's connection through plain getters and setters. It holds the server address
 * and port, the local IP, a retry count, a connected flag and a received-packet count. reset()
 * clears all six fields at once, so the same instance can start over without being rebuilt.
 */
package com.huawei.sa.model;

/**
 * Session状态
 */
public class SessionState {
    private String serverAddress;
    private String localIp;
    private int retryCount;
    private int serverPort;
    private boolean connected;
    /**
     * 收包数 (UE_RECV_PACKET_NUM)
     */
    private int receivedPacketCount;

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getReceivedPacketCount() {
        return receivedPacketCount;
    }

    public void setReceivedPacketCount(int receivedPacketCount) {
        this.receivedPacketCount = receivedPacketCount;
    }

    /**
     * 重置SessionState到初始状态。
     */
    public void reset() {
        // reset sets the strings to "" rather than null. After a reset the address getters
        // therefore return empty strings, while a new instance that was never reset returns null
        // for them.
        this.connected = false;
        this.serverAddress = "";
        this.localIp = "";
        this.retryCount = 0;
        this.serverPort = 0;
        this.receivedPacketCount = 0;
    }
}
