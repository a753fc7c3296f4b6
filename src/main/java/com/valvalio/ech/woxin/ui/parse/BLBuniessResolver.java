/*
 * Plugs handler messages into the success and failure hooks of DoBuniessResolver. A failure posts
 * MSG_BL_DO_BUNIESS_FAILE with the error text as obj, and a success posts MSG_BL_DO_BUNIESS_SUCESS
 * without the result JSON.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 *
 * @ClassName: BLBuniessResolver
 *
 */
public class BLBuniessResolver extends DoBuniessResolver {

    @Override
    protected void sendDoBuniessFailMsg(String errString) {
        Message msg = Message.obtain();
        msg.what = MSG_BL_DO_BUNIESS_FAILE;
        msg.obj = errString;
        handler.sendMessage(msg);
    }

    @Override
    protected void sendDoBuniessSucessMsg(JSONObject result) {
        handler.sendEmptyMessage(MSG_BL_DO_BUNIESS_SUCESS);
    }

    public static final int MSG_BL_DO_BUNIESS_SUCESS = 559240;
    public static final int MSG_BL_DO_BUNIESS_FAILE = 279620;

    public BLBuniessResolver(Handler handler) {
        super(handler);
    }
}
