/*
 * Reports Home and recent-apps key presses by listening for the system ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast and reading its "reason" extra. Callers set a listener first, which also creates the
 * receiver, then call startWatch to register it and stopWatch to unregister it. The receiver maps
 * homekey, recentapps and dismissAndGoBack to the three listener methods and ignores any other
 * reason.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MGSVHomeWatcher {

    private static final String TAG = "MGSVHomeWatcher";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;
    /**
     * Null when nothing is registered, so a stopWatch before startWatch, or a second stopWatch,
     * does nothing.
     */
    private InnerReceiver mRegisteredReceiver;

    /**
     * 回调接口
     */
    public interface OnHomePressedListener {

        void onHomePressed();

        void onRecentKeyPressed();

        void onRecentKeyGoBack();
    }

    public MGSVHomeWatcher(Context context) {
        // Registration and unregistration both use this application context, which they must share
        // for unregisterReceiver to find the receiver.
        mContext = context.getApplicationContext();
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 设置监听
     *
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call creates a new receiver. stopWatch unregisters the one last registered by
        // startWatch.
        mReceiver = new InnerReceiver();
    }

    /**
     * 开始监听，注册广播
     */
    public void startWatch() {
        // Does nothing until setOnHomePressedListener has run, since mReceiver is created there.
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
            mRegisteredReceiver = mReceiver;
        }
    }

    /**
     * 停止监听，注销广播
     */
    public void stopWatch() {
        if (mRegisteredReceiver != null) {
            // Only the receiver registered by startWatch is unregistered, and only once.
            mContext.unregisterReceiver(mRegisteredReceiver);
            mRegisteredReceiver = null;
        }
    }

    /**
     * 广播接收者
     */
    private class InnerReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS_GO_BACK = "dismissAndGoBack";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are dropped without logging.
                if (reason != null) {
                    MGSVLogUtil.e(TAG, "action:" + action + ",reason:" + reason);
                    // mListener is read at delivery time, so a later setOnHomePressedListener also
                    // changes where an already registered receiver sends its callbacks.
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            //短按Home键
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            //长按Home键或者activity切换键
                            mListener.onRecentKeyPressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS_GO_BACK)) {
                            mListener.onRecentKeyGoBack();

                        }
                    }
                }
            }
        }
    }
}
