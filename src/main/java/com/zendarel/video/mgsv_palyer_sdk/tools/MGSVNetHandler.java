package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * 网络请求结果回调
 */
public abstract class MGSVNetHandler {

    public abstract void onSuccess(String result);

    public abstract void onFail(String result);
}
