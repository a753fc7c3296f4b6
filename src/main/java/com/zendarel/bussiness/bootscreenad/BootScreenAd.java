/*
 * The public entry point for loading a boot-screen ad. Setters gather the timeout, the activity to
 * open on click with its extras, and the request parameters. loadAd then builds a new RealtimeAd,
 * hands it every gathered setting and starts the request. Results come back through a
 * BootScreenHandler on the main looper, which the constructor creates and binds to the caller's
 * listener. Call the setters before loadAd, because loadAd is where their values are handed over.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.zendarel.MIGUBootScreenAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.utils.Logger;

public class BootScreenAd {
    private static final String TAG = "BootScreenAd ";
    private RealtimeAd mRealtimeAd = null;
    protected AdParam mParams;
    protected Context mContext;
    private MIGUBootScreenAdListener mListener;
    private BootScreenHandler mUIhandler;
    /**
     * Milliseconds. It starts at DefaultTimeout, 1500, until setTimeout changes it.
     */
    private long mTimeout = DefaultTimeout;
    private String mClassName = null;
    private Bundle mActivityBundle = null;
    /**
     * Created on the first non-empty int array put, so it stays null if none is ever set, and
     * RealtimeAd then receives null.
     */
    private ArrayMap<String, int[]> mArrayParams = null;
    private ArrayMap<String, String[]> mStrArrayParams = null;
    private static final long DefaultTimeout = 1500;

    /**
     * BootScreenAd构造函数
     *
     * @param context
     * @param adUnitId
     * @param adListener
     */
    public BootScreenAd(Context context, String adUnitId, MIGUBootScreenAdListener adListener) {
        this.mParams = new AdParam(context, AdEnum.AdType.BOOTSCREEN, adUnitId);
        this.mContext = context;
        this.mListener = adListener;
        // A single handler per BootScreenAd, shared by every RealtimeAd that loadAd creates.
        this.mUIhandler = new BootScreenHandler();
        this.mUIhandler.setOutListener(mListener);
    }

    /**
     * 获取超时时间
     * @return
     */
    public long getTimeout() {
        return mTimeout;
    }

    /**
     * 设置超时时间，单位毫秒，默认值为1500毫秒
     *
     * @param mTimeout
     */
    public void setTimeout(long mTimeout) {
        this.mTimeout = mTimeout;
    }

    /**
     * 设置点击时要直接打开的Activity名
     *
     * @param activityName Activity名
     *                     比如：com.zendarel.TestActivity
     */
    public void setClassName(String activityName) {
        this.mClassName = activityName;
    }

    /**
     * 设置点击后直接打开的Activity的Extra参数
     *
     * @param mActivityBundle
     */
    public void setActivityBundle(Bundle mActivityBundle) {
        this.mActivityBundle = mActivityBundle;
    }

    /**
     * 设置基础服务器请求所用的参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void setParameter(String key, String value) {
        // Single string values go straight into AdParam, while array values wait in the maps until
        // loadAd. setParameter("k", "v") resolves to this overload, but setParameter("k", "a",
        // "b") goes to the String-array one.
        this.mParams.setParameter(key, value);
    }

    /**
     * 设置int数组参数
     *
     * @param key   参数key
     * @param value int数组参数
     */
    public void setParameter(String key, int... value) {
        // A null or empty array is ignored and leaves any earlier value for the key in place. A
        // repeated key replaces the earlier array.
        if (value != null && value.length > 0) {
            if (mArrayParams == null) {
                mArrayParams = new ArrayMap<>();
            }
            mArrayParams.put(key, value);
        }
    }

    /**
     * 设置String数组参数
     *
     * @param key   参数key
     * @param value String数组参数
     */
    public void setParameter(String key, String... value) {
        if (value != null && value.length > 0) {
            if (mStrArrayParams == null) {
                mStrArrayParams = new ArrayMap<>();
            }
            mStrArrayParams.put(key, value);
        }
    }

    /**
     * 要求加载广告
     *
     * @param adCount
     */
    public void loadAd(int adCount) {
        // Each call creates a new RealtimeAd and replaces the reference to the previous one.
        mRealtimeAd = new RealtimeAd(mContext, this.mParams, this.mUIhandler);

        this.mRealtimeAd.setTimeout(mTimeout);
        this.mRealtimeAd.setClassName(mClassName);
        this.mRealtimeAd.setActivityBundle(mActivityBundle);
        this.mRealtimeAd.setIntArrayParameter(mArrayParams);
        this.mRealtimeAd.setStringArrayParameter(mStrArrayParams);
        // adCount is passed through to the request unchanged.
        this.mRealtimeAd.startRequestAd(adCount);
    }

    /**
     * destroy
     */
    public synchronized void destroy() {
        Logger.i("Ad_Android_SDK", "destroy");
    }
}
