package com.lanvovia.bdpush;

/**
 * 异步请求回调函数
 *
 */
public interface IRequestCallback {

    /**
     * 请求成功回调
     *
     * @param status 服务器返回的状态码
     * @param response 服务器返回的字符串
     */
    public void success(int status, String response);

    /**
     * 请求失败回调
     *
     * @param status 服务器返回的状态码
     */
    public void failed(int status);
}
