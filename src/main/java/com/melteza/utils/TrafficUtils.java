/*
 * Reads TrafficStats byte counters, which count from boot. Wi-Fi figures are the device totals
 * minus the mobile totals, and the per-uid figures are returned as raw longs or as size strings
 * from Formatter.
 */
package com.melteza.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.text.format.Formatter;

public class TrafficUtils {
    //region///wifi流量/////

    /**
     * 获取wifi总流量
     */
    public static long getWifiTotal(Context context) {
        // Wi-Fi is whatever is not mobile: total tx plus rx minus mobile rx plus tx, all counted
        // since boot.
        return TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes()-
                (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes());
    }

    /**
     * 获取总的Wifi上传流量
     */
    public static String getWifiUpload(Context context) {
        return Formatter.formatFileSize(context, (TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()));
    }

    /**
     * 获取总Wifi下载的流量计量
     */
    public static String getWifiDownload(Context context) {
        return Formatter.formatFileSize(context, (TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()));
    }

    ///endregion

    //region///3g流量/////
    /**
     * 获取从开机开始到现在的总记数流量
     */
    public static long get3GTotal(Context context) {
        long mb = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        return mb;
    }

    /**
     * 获取app下载从开机到当前时间的流量计数
     */
    public static String get3GDownload(Context context, int uid) {
        // Per-uid counts cover every interface, not only mobile. TrafficStats returns a negative
        // value when it is unsupported, so that is shown as zero.
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        if (rxBytes < 0) rxBytes = 0;
        return Formatter.formatFileSize(context, rxBytes);
    }

    /**
     * 获取app上传从开机到当前时间的计数流量
     */
    public static String get3GUpload(Context context, int uid) {
        long txBytes = TrafficStats.getUidTxBytes(uid);
        if (txBytes < 0) txBytes = 0;
        return Formatter.formatFileSize(context, txBytes);
    }


    /**
     * 获取uid的总流量
     * 从开机到现在的计数流量
     */
    public static long getUidTotal(Context context, int uid) {
        // Each direction is clamped separately so one unsupported counter cannot pull the sum
        // below the other.
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        if (rxBytes < 0) rxBytes = 0;
        long txBytes = TrafficStats.getUidTxBytes(uid);
        if (txBytes < 0) txBytes = 0;
        return rxBytes + txBytes;
    }
    //endregion
}
