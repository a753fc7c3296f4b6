/*
 * A Handler on the main looper that passes boot-screen load results to the
 * MIGUBootScreenAdListener set through setOutListener. MSG_OUT_AD_RECEIVE sends its obj to
 * onAdLoaded as a BootScreenData. MSG_OUT_AD_FAILED sends its obj to onAdFailed as a MIGUAdError.
 * Other codes reach no listener call.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUBootScreenAdListener;

public class BootScreenHandler extends Handler {
    public static final int MSG_OUT_AD_RECEIVE = 0x00;
    public static final int MSG_OUT_AD_TIMEOUT = 0x01;
    public static final int MSG_OUT_AD_FAILED = 0x02;
    public static final int MSG_OUT_AD_COUNTDOWN = 0x03;
    public static final int MSG_OUT_AD_DOWNPRECENT = 0x04;
    private static final int MSG_PERIOD = 1000;
    private MIGUBootScreenAdListener mOutListener;

    /**
     * Because of the main looper, onAdLoaded and onAdFailed run on the UI thread.
     */
    public BootScreenHandler() {
        super(Looper.getMainLooper());
    }

    public void setOutListener(MIGUBootScreenAdListener outListener) {
        mOutListener = outListener;
    }

    public void sendMsg(int what) {
        sendMessage(obtainMessage(what));
    }

    /**
     * The obj has to match the type that handleMessage casts it to for the given code.
     */
    public void sendMsg(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                BootScreenData bootScreenData = (BootScreenData) msg.obj;
                mOutListener.onAdLoaded(bootScreenData);
                break;
            case MSG_OUT_AD_FAILED:
                mOutListener.onAdFailed((MIGUAdError) msg.obj);
                break;
        }
    }
}
