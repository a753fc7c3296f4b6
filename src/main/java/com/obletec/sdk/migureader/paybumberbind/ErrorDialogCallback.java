package com.obletec.sdk.migureader.paybumberbind;

/**
 * 错误提示框消失回调接口
 * 
 * 
 */
public interface ErrorDialogCallback
{

    /**
     * 重新发送请求
     */
    public void resendRequest(boolean mSuccess);

}
