/*
 * Requests custom-rendered ads through a RenderAd engine that the constructor creates after
 * validating the context and ad unit id. The context is stored for request building before the
 * engine is made. The setter and timeout methods pass straight through to the engine. loadAd fixes
 * the material style before asking for a clamped number of ads.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.render.RenderAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

/**
 * 自定义RenderView
 */
public class MIGURenderAd {

    private String mAdUnitId = "";
    private Context mContext = null;
    private RenderAd renderAd;

    /**
     * @param context  应用Context
     * @param adUnitId 广告位ID
     * @param listener 广告事件回调
     */

    public MIGURenderAd(final Context context, final String adUnitId, MIGURenderAdListener listener) {

        // A null context or an empty id is reported and thrown before any state is set.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            CatchLog.sendLog(2, "Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null", adUnitId);
            throw new NullPointerException("Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null");
        }

        RequestData.setContext(context);
        this.mContext = context;
        this.mAdUnitId = adUnitId;
        renderAd = new RenderAd(this.mContext, this.mAdUnitId, listener);
    }

    /**
     * 拉取广告数据
     *
     * @param num 拉取数量
     */
    public void loadAd(int num) {
        // Overwrites any materialstyles value set earlier, so every load asks for style 0 only.
        setParameter("materialstyles", new int[] { 0 });
        // Clamped to 1..30: 45 becomes 30, and 0 or -3 becomes 1.
        int maxnum = 30;
        if (num > maxnum) {
            num = maxnum;
        }
        if (num < 1) {
            num = 1;
        }
        renderAd.startRequestAd(num);
    }

    /**
     * 设置广告参数：传字符串参数的广告API
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void setParameter(final String key, final String value) {
        if (null != renderAd) {
            renderAd.setParameter(key, value);
        }
    }

    /**
     * 移除广告参数
     *
     * @param key 参数名
     */
    public void removeParameter(final String key) {
        if (null != renderAd) {
            renderAd.removeParameter(key);
        }
    }

    /**
     * 设置广告参数：传数组参数的广告API
     *
     * @param key    参数名
     * @param values 参数值
     */
    public void setParameter(final String key, final int... values) {
        if (null != renderAd) {
            renderAd.setParameter(key, values);
        }
    }

    /**
     * 设置广告请求超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeOut(final int timeout) {
        if (null != renderAd) {
            renderAd.setTimeout(timeout);
        }
    }

    /**
     * 设置广告参数：传数组参数的广告API
     *
     * @param key    参数名
     * @param values 参数值
     */
    public void setParameter(final String key, final String... values) {
        if (null != renderAd) {
            renderAd.setParameter(key, values);
        }
    }

}
