package com.obletec.sdk.migureader.data;

/**
 * 
 * 数据接口对象
 */
public interface DataObserver {
    /**
     * success
     */
    void onSuccess(final Object responseObj, final String path);
    
    /**
     * failed
     * @param command title
     * @param reason message
     */
    void onFailed(final String command, final String reason);
}
