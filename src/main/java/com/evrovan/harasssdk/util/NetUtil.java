package com.evrovan.harasssdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.utils.Utils;

/**
 * 网络是否可用
 */
public class NetUtil {
    /**
     * true=能上网，false=不能上网
     */
    public static boolean isAvailableByPing() {
        Context context = Utils.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
