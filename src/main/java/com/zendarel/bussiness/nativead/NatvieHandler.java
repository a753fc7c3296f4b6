package com.zendarel.bussiness.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdListener;

import java.util.List;

/**
 * Delivers results on the main looper, so the listener's callbacks run on the UI thread whichever
 * thread called sendMsg.
 */
public class NatvieHandler extends Handler{

    public static final int MSG_OUT_AD_RECEIVE=0;
    public static final int MSG_OUT_AD_FAILED=1;
    public static final int MSG_OUT_AD_DOWNPRECENT=2;
    private MIGUNativeAdListener mOutListener;

    public NatvieHandler() {
        super(Looper.getMainLooper());
    }
    public void setOutListener(MIGUNativeAdListener mMuiNatvieListener){
        mOutListener=mMuiNatvieListener;
    }

    public void sendMsg(int msgType) {
        this.sendMessage(this.obtainMessage(msgType));
    }

    public void sendMsg(int msgType, Object obj) {
        Message objmsg = this.obtainMessage(msgType,obj);
        this.sendMessage(objmsg);
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                List resobj = (List)msg.obj;
                mOutListener.onAdLoaded(resobj);
                break;
            case MSG_OUT_AD_FAILED:
                MIGUAdError error = (MIGUAdError)msg.obj;
                mOutListener.onAdFailed(error);
                break;
            default:
                break;
        }
    }
}
