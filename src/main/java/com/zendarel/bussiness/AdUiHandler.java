/*
 * A Handler on the main looper that delivers ad events to the app's MIGUAdListener and a destroy
 * event to an InternalListener. Callbacks therefore run on the UI thread whichever thread calls
 * sendMsg. Each listener has to be set before a message that uses it is handled, because
 * handleMessage calls it directly.
 */
package com.zendarel.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdListener;

public class AdUiHandler extends Handler {
    public static final int MSG_OUT_AD_RECEIVE = 0x00;
    public static final int MSG_OUT_AD_FAILED = 0x01;
    public static final int MSG_OUT_AD_CLICK = 0x02;
    public static final int MSG_OUT_AD_CLOSE = 0x03;
    public static final int MSG_IN_AD_DESTROY = 0x04;

    private MIGUAdListener mOutListener;
    private InternalListener mInListener;

    /**
     * Binding to the main looper keeps the listener callbacks on the UI thread.
     */
    public AdUiHandler() {
        super(Looper.getMainLooper());
    }

    public void setInternalListener(InternalListener inListener) {
        mInListener = inListener;
    }

    public void setOutListener(MIGUAdListener outListener) {
        mOutListener = outListener;
    }

    public void sendMsg(int what) {
        sendMessage(obtainMessage(what));
    }

    public void sendMsg(int what, int delayMillis) {
        sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    /**
     * For MSG_OUT_AD_FAILED, obj has to be a MIGUAdError, because handleMessage casts it to that
     * type.
     */
    public void sendMsg(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                mOutListener.onAdReceive();
                break;
            case MSG_OUT_AD_FAILED:
                mOutListener.onAdFailed((MIGUAdError) msg.obj);
                break;
            case MSG_OUT_AD_CLICK:
                // The click callback always gets two null arguments here.
                mOutListener.onAdClick(null, null);
                break;
            case MSG_OUT_AD_CLOSE:
                mOutListener.onAdClose();
                break;
            case MSG_IN_AD_DESTROY:
                // The one message that goes to the internal listener instead of the app's
                // listener.
                mInListener.onAdDestroy();
                break;
        }
    }
}
