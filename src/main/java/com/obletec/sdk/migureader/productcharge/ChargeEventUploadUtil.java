package com.obletec.sdk.migureader.productcharge;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.HashMap;

/**
 * 订购事件的CPA上报：发起订购时按章节(或书)ID记下订购参数，订购成功后取出上报。
 * CPA统计服务不可用(见 AmberUtils)：上报只写日志。
 */
public class ChargeEventUploadUtil {
    private static final String TAG = "ChargeEventUploadUtil";

    private static ChargeEventUploadUtil sInstance;

    private final HashMap<String, ChargeParamsForCPA> mChargeInfos = new HashMap<String, ChargeParamsForCPA>();

    private ChargeEventUploadUtil() {
    }

    public static synchronized ChargeEventUploadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ChargeEventUploadUtil();
        }
        return sInstance;
    }

    /** 清除所有未上报的订购参数 */
    public static synchronized void resetUtils() {
        sInstance = null;
    }

    public synchronized void addChargeInfo(String id, ChargeParamsForCPA params) {
        if (id != null && params != null) {
            mChargeInfos.put(id, params);
        }
    }

    public synchronized ChargeParamsForCPA getParamsOfChapter(String id) {
        return mChargeInfos.get(id);
    }

    /** 上报一次订购成功事件，上报后参数即移除 */
    public synchronized void uploadChargeEvent(Context context, String id) {
        ChargeParamsForCPA params = mChargeInfos.remove(id);
        if (params != null) {
            NLog.i(TAG, "charge event " + id + ": " + params.getUploadInfo());
        }
    }
}
