package com.obletec.sdk.web.hybride;

/**
 * fetch类js任务的回传：把结果送回发起调用的网页
 */
public interface BridgeCallback {

    void sendJsData(Object data);
}
