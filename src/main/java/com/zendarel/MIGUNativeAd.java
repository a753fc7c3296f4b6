/*
 * Fetches native feed ads through a NativeAd engine that the constructor builds after checking the
 * context and ad unit id. Each load method first removes the ad_event and timeslot parameters, so
 * an earlier event or timeslot request does not carry into the next one. It then sets only the
 * parameter it needs and starts one of three request kinds. Event loads are limited to event names
 * cached in shared preferences for each ad unit. Refusals and parse failures are posted to the
 * engine's UI handler.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.nativead.NativeAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 原生信息流
 */
public class MIGUNativeAd {

    private String mAdUnitId = "";
    private Context mContext = null;

    private NativeAd nativeAd;

    /**
     * @param context  应用Context
     * @param adUnitId 广告位ID
     * @param listener 广告事件回调
     */

    public MIGUNativeAd(final Context context, final String adUnitId, MIGUNativeAdListener listener) {
        // The inputs are checked before the context is stored or the engine is created, so a
        // failed construction leaves no engine behind.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            CatchLog.sendLog(2, "Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null", adUnitId);
            throw new NullPointerException("Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null");
        }
        RequestData.setContext(context);
        this.mContext = context;
        this.mAdUnitId = adUnitId;
        nativeAd = new NativeAd(context, this.mAdUnitId, listener);
    }

    /**
     * 拉取广告数据
     *
     * @param num 拉取数量
     */
    public void loadAd(int num) {
        removeParameter("ad_event");
        removeParameter("timeslot");
        // The count is clamped to 1..30: a request for 50 sends 30, and 0 or a negative number
        // sends 1.
        int maxnum = 30;
        if (num > maxnum) {
            num = maxnum;
        }
        if (num < 1) {
            num = 1;
        }
        nativeAd.startRequestLinkAd(num);
    }

    /**
     * 通过事件拉取广告数据
     *
     * @param eventname 事件名称
     */
    public void loadEventAd(String eventname) {
        removeParameter("ad_event");
        removeParameter("timeslot");
        if (null != nativeAd) {
            try {
                // Allowed event names are stored as a JSON array string under the ad unit id plus
                // a fixed suffix; an empty or missing value leaves the list null.
                String adEventKey = mAdUnitId + "_ad_event_list";
                String adEvents = (String) SPUtil.get(mContext, adEventKey, "");
                JSONArray adEventList = null;
                if (!TextUtils.isEmpty(adEvents)) {
                    adEventList = new JSONArray(adEvents);
                }
                // With no cached list, no request is sent and error 70204 is posted to the UI
                // handler with what 1.
                if (null == adEventList) {
                    if (null != nativeAd.muihandler) {
                        MIGUAdError adError = new MIGUAdError(70204);
                        nativeAd.muihandler.sendMsg(1, adError);
                    }
                    return;
                }
                // A name matches only on exact, case-sensitive equality; the first match sets
                // ad_event, requests a single event ad and returns.
                for (int i = 0; i < adEventList.length(); i++) {
                    String event = (String) adEventList.get(i);
                    if (null != event && event.equals(eventname)) {
                        setParameter("ad_event", eventname);
                        nativeAd.startRequestEventAd(1);
                        return;
                    }
                }
                // This is reached when no cached name matches, and it gives the same 70204 error
                // as an absent list.
                if (null != nativeAd.muihandler) {
                    MIGUAdError adError = new MIGUAdError(70204);
                    nativeAd.muihandler.sendMsg(1, adError);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (null != nativeAd.muihandler) {
                    nativeAd.muihandler.sendMsg(1, e.getMessage());
                    CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
                }
            }
        }
    }

    /**
     * 通过时段投放拉取广告数据
     *
     * @param timeslot 时段
     */
    public void loadTimeslotAd(String timeslot) {
        removeParameter("ad_event");
        removeParameter("timeslot");
        // Always requests exactly one ad for the given timeslot, while loadAd takes a count.
        setParameter("timeslot", timeslot);
        nativeAd.startRequestAd(1);
    }

    /**
     * 获取广告投放时段
     *
     * @return String[]
     */
    public String[] getADTimeslots() {
        return nativeAd.getTimeslots();
    }

    /**
     * 设置广告参数：传字符串参数的广告API
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void setParameter(final String key, final String value) {
        if (null != nativeAd) {
            nativeAd.setParameter(key, value);
        }
    }

    /**
     * 移除广告参数
     *
     * @param key 参数名
     */
    public void removeParameter(final String key) {
        if (null != nativeAd) {
            nativeAd.removeParameter(key);
        }
    }

    /**
     * 设置广告参数：传数组参数的广告API
     *
     * @param key    参数名
     * @param values 参数值
     */
    public void setParameter(final String key, final int... values) {
        if (null != nativeAd) {
            nativeAd.setParameter(key, values);
        }
    }

    /**
     * 设置广告请求超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeOut(final int timeout) {
        if (null != nativeAd) {
            nativeAd.setTimeout(timeout);
        }
    }

    /**
     * 设置广告参数：传数组参数的广告API
     *
     * @param key    参数名
     * @param values 参数值
     */
    public void setParameter(final String key, final String... values) {
        if (null != nativeAd) {
            nativeAd.setParameter(key, values);
        }
    }

}
