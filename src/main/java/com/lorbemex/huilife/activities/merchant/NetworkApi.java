package com.lorbemex.huilife.activities.merchant;

/**
 * 请求没有到达后台时交给失败回调的信息: 连接超时, 连接不上.
 */
public class NetworkApi {

    public static final String CONNECT_TIME_OUT = "连接超时";
    public static final String CONNECT_ERROR = "连接失败";

    private NetworkApi() {
    }
}
