package com.obletec.sdk.migureader.productcharge;

import android.content.Intent;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;

/**产品收费组件订购事件监听器,如果需要产品收费组件透出事件,在调用产品收费组件前注册一下此监听器*/
public interface SubscribeListener
{
    /**产品收费组件开启ProductChargeActivity的回调方法*/
    public void onStartProductActivity();
    
    /**调起产品收费组件后,通过此方法通知调用方ProductChargeActivity返回相应结果,同onActivityResult*/
    public void onProductActivityResult(int resultCode, Intent data);
    
    /**订购成功 */
    public void onSubscribeSuccess(String contentId, String chapterId, ChapterInfo2Rsp freeChapters);
    
    /**订购失败 */
    public void onSubscribeFail(String contentId, String chapterId, String errorCode);
    
    /**订购中断 */
    public void onSubscribeAbort(String contentId, String chapterId);
}
