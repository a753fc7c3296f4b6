package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valvalio.ech.woxin.MainApplication;

public class NetWorkUtil {

    /**
     * 设备唯一码: 有 IMEI 用 IMEI, 否则用启动时生成的设备码
     */
    public static String getImei() {
        MainApplication app = MainApplication.getIns();
        if (app.getImei() != null && app.getImei().length() > 0) {
            return app.getImei();
        }
        return app.getDeviceCode();
    }

    /**
     * 当前网络类型: "Wi-Fi"、"4G"、"3G"、"2G", 没有网络时为 ""
     */
    public static String getCurrentNetworkType() {
        return getNetworkType(MainApplication.getIns());
    }

    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "3G";
        }
    }
}
