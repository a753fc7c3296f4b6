package com.zendarel.bussiness.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGURenderAdListener;

import java.util.List;

/**
 * Runs on the main looper, so the listener's onAdLoaded and onAdFailed are called on the UI thread
 * even though results come from the network callback.
 */
public class RenderHandler extends Handler{

    public static final int MSG_OUT_AD_RECEIVE = 0;
    public static final int MSG_OUT_AD_FAILED = 1;
    public static final int MSG_OUT_AD_DOWNPRECENT = 2;
    private MIGURenderAdListener mOutListener;
    private Context mContext;

    public RenderHandler(Context ctx) {
        super(Looper.getMainLooper());
        mContext = ctx;
    }

    public void setOutListener(MIGURenderAdListener mOutListener) {
        this.mOutListener = mOutListener;
    }

    public void sendMsg(int msgType) {
        this.sendMessage(this.obtainMessage(msgType));
    }

    public void sendMsg(int msgType, Object obj) {
        Message objmsg = this.obtainMessage(msgType, obj);
        this.sendMessage(objmsg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                List<MIGURenderViewRef> resobj = (List<MIGURenderViewRef>) msg.obj;
                mOutListener.onAdLoaded(resobj);
                break;
            case MSG_OUT_AD_FAILED:
                MIGUAdError error = (MIGUAdError) msg.obj;
                mOutListener.onAdFailed(error);
                break;
            default:
                break;
        }
    }
}
