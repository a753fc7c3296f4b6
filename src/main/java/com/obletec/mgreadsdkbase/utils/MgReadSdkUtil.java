package com.obletec.mgreadsdkbase.utils;

/**
 * 阅读SDK的公共小工具
 */
public class MgReadSdkUtil {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /** 距上次点击不足500毫秒时为true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /** 硬件地址转为 aa:bb:cc 形式 */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
