/*
 * Turns Android broadcasts into NetWorkChangeEvent posts on the default EventBus. The code is 0
 * for no usable network, 1 for an active network that is not yet connected, and 2 for a connected
 * network. Any broadcast whose action is not the connectivity action is also reported as 0. The
 * receiver keeps no state beyond a shared logger.
 */
package com.evrerel.universalapp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播接收器
 */
public class NetWorkMonitor extends BroadcastReceiver {
    private static MyLogger sMyLogger = MyLogger.getLogger("NetWorkMonitor");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        sMyLogger.d("action -> " + action);
        // Broadcasts with other actions are not ignored here; they still post a no-network event.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            sMyLogger.d("this is not the network connectivity action.");
            sendNoNetworkEvent();
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the next
        // branch maps to code 0.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            sMyLogger.d("there is no network to use.");
            sendNoNetworkEvent();
        } else {
            sMyLogger.d("network type = " + networkInfo.getType());
            // A connected network posts code 2, and any other state, such as CONNECTING, posts
            // code 1.
            if (networkInfo.isConnected()) {
                sendHasNetworkEvent();
                sMyLogger.d("network isConnected = " + networkInfo.isConnected());
            } else {
                sendConnectNetworkEvent();
                sMyLogger.d("network status = " + networkInfo.getState());
            }
        }
    }


    private void sendNoNetworkEvent() {
        // Code 0 is the value that subscribers receive when no network is available.
        NetWorkChangeEvent noNetworkEvent = new NetWorkChangeEvent(0);
        EventBus.getDefault().post(noNetworkEvent);
    }

    /**
     * 网络可用
     */
    private void sendHasNetworkEvent() {
        NetWorkChangeEvent hasNetworkEvent = new NetWorkChangeEvent(2);
        EventBus.getDefault().post(hasNetworkEvent);
    }

    /**
     * 网络正在连接
     */
    private void sendConnectNetworkEvent() {
        NetWorkChangeEvent connectNetworkEvent = new NetWorkChangeEvent(1);
        EventBus.getDefault().post(connectNetworkEvent);
    }


}
