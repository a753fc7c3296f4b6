package com.obletec.mgreadsdkbase.statistics.amber;

import android.app.Application;

import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * Amber统计与CPA统计的入口。统计服务不可用：这里只写日志，不上报。
 */
public class AmberUtils {
    private static final String TAG = "AmberUtils";

    public static void initAmberSDK(Application application, String channel) {
        NLog.i(TAG, "initAmberSDK channel=" + channel);
    }

    public static void initCPAStatistic(Application application, String channel) {
        NLog.i(TAG, "initCPAStatistic channel=" + channel);
    }

    /** 统计中标识当前用户（登录用户为手机号，游客为游客ID） */
    public static void setDistinctId(String distinctId) {
        NLog.i(TAG, "setDistinctId");
    }
}
