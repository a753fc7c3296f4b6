/*
 * Wrapper for an HTML ad. It rejects a null context or empty unit id, updates the shared request
 * context, and forwards requests and parameters to an HtmlAd it builds.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.html.HtmlAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

/**
 * <p>Description:包裹html广告</p>
 */
public class MIGUHtmlAd {
    private HtmlAd htmlAd;

    public MIGUHtmlAd(Context context, String adUnitID, MIGUHtmlAdListener mAdListener){
        if (context == null || TextUtils.isEmpty(adUnitID)) {
            CatchLog.sendLog(2,"Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null",adUnitID);
            throw new NullPointerException("Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null");
        }
        RequestData.setContext(context);			//更新 context
        htmlAd = new HtmlAd(context,adUnitID,mAdListener);
    }

    /**
     * 发送请求
     */
    public void loadAd(){
        // No null check is needed here because the constructor either creates htmlAd or throws.
        htmlAd.startRequestAd();
    }

    /**
     * 设置关键字
     * @param key
     * @param value
     */
    public void setParameter(String key,String value){
        if(htmlAd != null){
            htmlAd.setParameter(key,value);
        }
    }

}
