/*
 * Reports the outcome of a business transaction request to the inherited handler. A
 * transactBusiness_node with resultCode "1" and an absent or empty errorCode sends BUSI_OPRATE_SUC
 * without a payload. Other replies send BUSI_OPRATE_FAIL, carrying errorMessage when it is
 * non-empty. Network failures become NET_ERR, and cancelling also dismisses the HTTP dialog.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class BusiOprateResolver extends HttpJsonResolver<JSONObject> {
    public static final String tag = "BusiOprateResolver";

    public BusiOprateResolver(Handler handler) {
        super(handler);
    }

    public BusiOprateResolver(Handler handler, Context context){
        super(handler,context);
    }


	/** 业务操作消息码 */
    public static final int BUSI_OPRATE_CODE = 8;

	/** 业务操作成功 */
    public static final int BUSI_OPRATE_SUC = 8;
	/** 业务操作失败 */
    public static final int BUSI_OPRATE_FAIL = 9;

    @Override
    public void onCancel() {
    	// The base cancel runs first; the dialog field comes from the base class.
    	super.onCancel();
    	DialogUtil.dismiss(httpDialog);
    }
    
    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if(!TextUtils.isEmpty(message)){
            handler.sendMessage(handler.obtainMessage(NET_ERR,message));
        }else{
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override

    public void onResponseSuccess(JSONObject result) {

        if (result != null) {

            JSONObject retObj = JsonUtils.getJSONObject(result, "transactBusiness_node");

            if (retObj != null) {

                String resultCode = JsonUtils.getString(retObj, "resultCode");

                String errorCode = JsonUtils.getString(retObj, "errorCode");

                String message = JsonUtils.getString(retObj, "errorMessage");

                if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode)

                        && (errorCode == null || ("").equals(errorCode))) {

                    // obtainMessage(what) gives a message with a null obj, the same as
                    // sendEmptyMessage.
                    handler.sendMessage(handler.obtainMessage(BUSI_OPRATE_SUC));

                    return;

                } else {

                    // e.g. resultCode "0" with errorMessage "x" sends BUSI_OPRATE_FAIL with obj
                    // "x".
                    if (!TextUtils.isEmpty(message)) {

                        handler.sendMessage(handler.obtainMessage(BUSI_OPRATE_FAIL, message));

                        return;

                    }

                }

            }

        }

        // Null result, missing node, or a failure without errorMessage.
        handler.sendEmptyMessage(BUSI_OPRATE_FAIL);

    }

}
