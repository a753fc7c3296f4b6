package com.evrerel.universalapp.sdk;

/**
 * Receives the outcome of LoginManager.login.
 */
public interface LoginCallback {

    /**
     * 登录失败
     * @param errorCode 错误码
     * @param errorMessage 错误描述
     */
    void onFailed(String errorCode, String errorMessage);

    /**
     * 登录成功
     *
     */
    void onSuccess();
}
