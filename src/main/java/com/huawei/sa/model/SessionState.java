package com.huawei.sa.model;

/**
 * Session状态
 */
public class SessionState {
    private String serverAddress;
    private String serverName;
    /**
     * A fresh instance holds Java defaults: null strings, 0 counts and false.
     */
    private int retryCount;
    private int timeout;
    private boolean connected;
    /**
     * 错误码
     */
    private int errorCode;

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

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 重置SessionState到初始状态。
     */
    public void reset() {
        // reset() sets the two strings to "" rather than null, so after a reset they differ from a
        // new instance. A null test will not treat a reset session as empty.
        this.connected = false;
        this.serverAddress = "";
        this.serverName = "";
        this.retryCount = 0;
        this.timeout = 0;
        this.errorCode = 0;
    }
}
