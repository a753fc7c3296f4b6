package com.lorbemex.huilife.http;

/**
 * 商户请求 (MerchantRestClient) 的结果回调: 成功时交出解析后的数据, 失败时交出错误信息.
 */
public interface ResultCallback {

    void onSuccess(Object obj);

    void onFailure(String errMsg);
}
