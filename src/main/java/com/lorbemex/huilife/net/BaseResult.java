package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.HttpResponseListener;

/**
 * LifeAction 的请求结果交给谁: 发起请求的界面 (及其所属的模块).
 */
public class BaseResult {

    HttpResponseListener listener;

    private BaseResult(HttpResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 结果回调到 listener; moduleClazz 是界面所属的模块, flags 是界面对这次请求的选项.
     */
    public static BaseResult getHandler(HttpResponseListener listener, Class<?> moduleClazz, boolean... flags) {
        return new BaseResult(listener);
    }
}
