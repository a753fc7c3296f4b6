/*
 * Wraps an interstitial ad view behind one shared instance. createInterstitialAd checks its
 * inputs, stores the context for requests, runs the manifest check and builds the instance only
 * once. The instance and its InterstitialAdView sit in static fields, so every caller configures,
 * loads and shows the same view. Each of those calls does nothing once the view is gone. destroy
 * tears the view down and clears both statics, so the next create call starts over.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.InterstitialAdView;

public class MIGUInterstitialAd extends AdLayout {

    /**
     * Shared instance, set by the first create call that passes the manifest check and cleared
     * only by destroy.
     */
    private static MIGUInterstitialAd mInstance;
    /**
     * Static and public, so it is shared process-wide and replaced each time the two-argument
     * constructor runs.
     */
    public static InterstitialAdView mAdView;
    private String mAdUnitId = "";

    private MIGUInterstitialAd(Context mContext) {
        super(mContext);
    }

    private MIGUInterstitialAd(Context context, String mAdUnitId) {
        super(context);
        this.mAdUnitId = mAdUnitId;
        // The view gets this layout and the inherited internal listener, so its events come back
        // through this class.
        mAdView = new InterstitialAdView(context, MIGUInterstitialAd.this, mAdUnitId, mInternalListener);
    }

    /**
     * 获取广告实例
     *
     * @param mContext  应用Context
     * @param mAdUnitId 广告位ID
     */
    public static synchronized MIGUInterstitialAd createInterstitialAd(final Context mContext, final String mAdUnitId) {
        // A null context or an empty ad unit id is logged and then thrown before any state
        // changes.
        if (mContext == null || TextUtils.isEmpty(mAdUnitId)) {
            CatchLog.sendLog(2, "Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null", mAdUnitId);
            throw new NullPointerException("Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null");
        }

        // The context is stored for request building before the manifest check, so it is kept even
        // when this method returns null.
        RequestData.setContext(mContext);

        if (!checkManifest(mContext)) {
            return null;
        }

        // Later calls reuse the existing instance, even with a different ad unit id, until destroy
        // clears it.
        if (mInstance == null) {
            mInstance = new MIGUInterstitialAd(mContext, mAdUnitId);
        }

        return mInstance;
    }

    /**
     * 设置广告样式
     *
     * @param mAdSize 广告尺寸
     */
    public void setAdSize(MIGUAdSize mAdSize) {
        if (null != mAdView) {
            mAdView.setAdSize(mAdSize);
        }
    }

    /**
     * 设置广告请求超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeOut(final int timeout) {
        if (null != mAdView) {
            mAdView.setTimeOut(timeout);
        }
    }

    /**
     * 设置广告参数：传字符串参数的广告API
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void setParameter(final String key, final String value) {
        if (null != mAdView) {
            mAdView.setParameter(key, value);
        }
    }

    /**
     * 设置广告参数：传数组参数的广告API
     *
     * @param key    参数名
     * @param values 参数值
     */
    public void setParameter(final String key, final String... values) {
        if (null != mAdView) {
            mAdView.setParameter(key, values);
        }
    }

    /**
     * 加载广告
     *
     * @param listener 广告事件回调
     */
    public synchronized void loadAd(MIGUAdListener listener) {
        if (null != mAdView) {
            mAdView.loadAd(listener);
        }
    }

    /**
     * 展示广告
     */
    public synchronized void showAd() {
        if (null != mAdView) {
            mAdView.showAd();
        }
    }

    @Override
    protected void destroy() {
        try {
            // The guard makes a second destroy do nothing, and clearing both statics lets
            // createInterstitialAd build a fresh instance afterwards.
            if (null != mAdView) {
                super.destroy();
                mAdView.destroyAd();
                mAdView.destroy();
                mAdView = null;
                mInstance = null;
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            // Tells the internal listener the ad is gone once the view leaves the window; a
            // failure is logged instead of being thrown.
            mInternalListener.onAdDestroy();
        } catch (Exception mE) {
            CatchLog.sendLog(1, "InterstitialAd " + mE.getMessage(), mAdUnitId);
            Logger.e("Ad_Android_SDK", "Error in InterstitialAd's onDetachedFromWindow: " + mE.toString());
        }
    }

    public void destroyAd() {
        if (null != mAdView) {
            mAdView.destoryAd();
        }
    }

}
