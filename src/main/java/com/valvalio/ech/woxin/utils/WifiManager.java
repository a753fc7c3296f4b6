package com.valvalio.ech.woxin.utils;

import android.content.Context;

public class WifiManager {

    /**
     * 当前网络类型: "Wi-Fi"、"4G"、"3G"、"2G", 没有网络时为 ""
     */
    public static String GetNetworkType(Context context) {
        return NetWorkUtil.getNetworkType(context);
    }
}
