/*
 * Turns connectivity broadcasts into messages on the Handler given at construction. onReceive
 * folds the connected flag and network number from MGSVPlayerNetworkUtil into a connect type. It
 * builds message 5, whose arg1 encodes the new state, and sends it only when that state differs
 * from the event kept from the previous broadcast.
 */
package com.zendarel.video.mgsv_palyer_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetEvent;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

/**
 * 网络变化广播接收，接收网络状态变化，从Activity 拿到的Handler发送消息通知Activity
 */
public class MGSVPlayerNetWorkChangReceiver extends BroadcastReceiver {

    private Handler mHandler;
    private MGSVPlayerNetEvent mMGSVNetEvent;

    public MGSVPlayerNetWorkChangReceiver(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        boolean isConnect = MGSVPlayerNetworkUtil.isNetworkConnected(context);
        int currentNetworkNumber = MGSVPlayerNetworkUtil.getCurrentNetworkNumber(context);
        // -1 stays when disconnected or when the network number is 0. Number 4 gives 0, and any
        // other nonzero number gives 1.
        int connectType = -1;

        if (isConnect) {
            if (currentNetworkNumber == 4) {
                connectType = 0;
            } else {
                if (currentNetworkNumber != 0) {
                    connectType = 1;
                }
            }
        }

        MGSVPlayerNetEvent newsNet = new MGSVPlayerNetEvent(isConnect, connectType);

        Message updateMsg;
        // Without a Handler the message is still built but never sent.
        if (mHandler != null) {
            updateMsg = mHandler.obtainMessage();
        } else
            updateMsg = new Message();
        updateMsg.what = 5;
        int toastStrRes;
        if (!isConnect) {
            toastStrRes = R.string.disconnect_net;
            updateMsg.arg1 = 1;//断网，无网络
        } else {
            if (connectType == 0) {
                toastStrRes = R.string.connect_net_wifi;
                updateMsg.arg1 = 2;//链接WIFI
                // Message 4 goes out on every type-0 broadcast, whether or not anything changed.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(4);
                }

            } else {
                // Also reached when connected with type -1, so network number 0 reports arg1 3.
                toastStrRes = R.string.connect_net_4g;
                updateMsg.arg1 = 3;//链接4g
            }
        }

        // The first broadcast only records state. Message 5 is sent only when the connection
        // state or type differs from the last event.
        if (mMGSVNetEvent != null) {
            // A type change alone counts: going from type 1 to type 0 while connected sends arg1
            // 2.
            if (mMGSVNetEvent.isConnected() != isConnect || mMGSVNetEvent.getNetType(
            ) != connectType) {
                if (mHandler != null) {
                    mHandler.sendMessage(updateMsg);
                }
            }
        }
        mMGSVNetEvent = newsNet;

    }
}
