/*
 * Holds one bind outcome, filled either by the receiver's onBind from the callback arguments or by
 * BaiduPushTools.getBindInfo from stored preferences. isBindSuccess is stored as its own flag;
 * both builders set it to errorCode == 0, and nothing in this class keeps the two in step.
 */
package com.lanvovia.bdpush;

/**
 * Baidu push android版绑定时返回信息
 *
 */
public class BindInfo {

    /** already bind **/
    private boolean isBindSuccess;
    /** channel id **/
    private String channelId;
    /** User id **/
    private String userId;
    /** application id **/
    private String appId;
    /** error code **/
    private int errorCode;
    /** request id **/
    private String requestId;

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True only when the builder saw error code 0.
     */
    public boolean isBindSuccess() {
        return isBindSuccess;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBindSuccess(boolean isBindSuccess) {
        this.isBindSuccess = isBindSuccess;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
