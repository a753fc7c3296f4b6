/*
 * Listens for connectivity and Wi-Fi broadcasts and turns connectivity changes into a status text
 * for a Handler. Each constructor registers the instance with the given Context at once, so
 * unregisterReceiver must be called when it is no longer needed. The first broadcast delivered
 * after registration is ignored. Only CONNECTIVITY_ACTION produces a message; the other actions
 * are just logged.
 */
package com.evrerel.universalapp.base.http2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.util.MessageUtil;
import com.evrerel.universalapp.util.MyLogger;

/**
 * 网络状态监视器.
 *
 */
public class NetworkMonitor extends BroadcastReceiver {
    /**
     * 默认是true 用于跳过注册后收到的第一次广播
     */
    private boolean mFirstInit = true;
    private static final MyLogger LOGGER = MyLogger.getLogger(NetworkMonitor.class.getSimpleName());
    private Handler mHandler = null;
    private Context mContext = null;
    private String wifiStatus = "";

    public NetworkMonitor(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 注册BroadcastReceiver
        mContext.registerReceiver(this, mFilter);

    }

    /**
     * Without a Handler, changes are detected and logged but no message is sent.
     */
    public NetworkMonitor(Context context) {
        this.mContext = context;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 注册BroadcastReceiver
        mContext.registerReceiver(this, mFilter);
    }


    /**
     * Registers with the caller's filter, so which actions arrive depends on the caller; only
     * CONNECTIVITY_ACTION is still acted on.
     */
    public NetworkMonitor(Context context, IntentFilter filter, Handler handler) {
        this.mContext = context;
        mContext.registerReceiver(this, filter);
        this.mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        LOGGER.i("====onReceive====" + intent.getAction());
        // 跳过第一次收到的广播
        if (mFirstInit) {
            // Whichever action arrives first is the one skipped, and the flag is never set back to
            // true.
            mFirstInit = false;
            return;
        }
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String networkStatus;
            // Mobile is checked before Wi-Fi, so when both report connected the status names the
            // mobile network; when neither does, the no-network text is used.
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                LOGGER.d("====网络变更为移动网络=====");
                networkStatus = mContext.getResources().getString(R.string.network_type_mobile);
            } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                WifiManager wm = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo mWInfo = wm.getConnectionInfo();
                LOGGER.d("====网络变更为WIFI=====" + mWInfo.getSSID());
                // The SSID is inserted into the network_type_wifi string resource through
                // String.format.
                networkStatus = String.format(mContext.getResources().getString(R.string.network_type_wifi), mWInfo.getSSID());
            } else {
                LOGGER.d("====没有连接网络=====");
                networkStatus = mContext.getResources().getString(R.string.no_network_connect);
            }
            if (mHandler != null) {
                // Sends the status text with message code 6 through MessageUtil; nothing is sent
                // when no Handler was given.
                MessageUtil.sendMessage(this.mHandler,
                        6, networkStatus);
            }
        }
    }

    public void unregisterReceiver() {
        if (mContext != null) {
            try {
                // Context throws IllegalArgumentException for a receiver that is not registered,
                // so a second call is caught and only logged.
                mContext.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

}
