package com.obletec.mgreadsdkbase.statistics.amber;

import android.app.Application;

import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * Amber统计与CPA统计的入口。统计服务不可用：这里只记下渠道与用户标识并写日志，不上报。
 */
public class AmberUtils {
    private static final String TAG = "AmberUtils";
    private static String sChannel;
    private static String sDistinctId;
    private static boolean sAmberInited;
    private static boolean sCpaInited;

    public static void initAmberSDK(Application application, String channel) {
        sChannel = channel;
        sAmberInited = application != null;
        NLog.i(TAG, "initAmberSDK channel=" + channel);
    }

    public static void initCPAStatistic(Application application, String channel) {
        sCpaInited = application != null;
        NLog.i(TAG, "initCPAStatistic channel=" + channel);
    }

    /** 统计中标识当前用户（登录用户为手机号，游客为游客ID） */
    public static void setDistinctId(String distinctId) {
        sDistinctId = distinctId;
    }

    public static String getDistinctId() {
        return sDistinctId;
    }

    public static String getChannel() {
        return sChannel;
    }
}
