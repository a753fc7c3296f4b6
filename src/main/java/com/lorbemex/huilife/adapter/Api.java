package com.lorbemex.huilife.adapter;

import com.lorbemex.huilife.http.CoreHttpClient;

/**
 * 后台页面的地址: 在后台地址 (config.properties 的 url) 之下, 以请求名为路径.
 */
public class Api {

    /** 抽奖规则页 */
    public static String getLotteryRules = CoreHttpClient.getBaseUrl() + "/getLotteryRules";
}
