/*
 * Checks a loginNode2 reply and posts PUSH_MSG_SUCCESS only when resultCode is "1", errorCode is
 * null or empty, and resultObj is the string "1". A failed resultCode posts PUSH_MSG_FAIL, with
 * errorMessage as the object when that text is present; other outcomes post a bare PUSH_MSG_FAIL.
 * Transport failures post NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class PushMsgResolver extends HttpJsonResolver<JSONObject> {
	public static final int PUSH_MSG_SUCCESS = 819;
	public static final int PUSH_MSG_FAIL = 3276;
	
	public PushMsgResolver(Handler handler) {
		super(handler);
	}

	public PushMsgResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int code, String msg, Throwable excp) {
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		JSONObject json = null;
		if (null != data) {
			json = JsonUtils.getJSONObject(data, "loginNode2");
			
			if (null != json) {
				String errCode = JsonUtils.getString(json, "errorCode");
				String errMsg = JsonUtils.getString(json, "errorMessage");
				String resCode = JsonUtils.getString(json, "resultCode");
				if (!TextUtils.isEmpty(resCode) && "1".equals(resCode) && 
					(errCode == null || "".equals(errCode))) {
					// get result
					String resultObj = JsonUtils.getString(json, "resultObj");
					// A successful resultCode with any resultObj other than "1" falls through to
					// the bare PUSH_MSG_FAIL at the end, and errorMessage is not used.
					if (!TextUtils.isEmpty(resultObj) && "1".equals(resultObj)) {
						// The object sent on success is always the string "1".
						handler.sendMessage(handler.obtainMessage(PUSH_MSG_SUCCESS, resultObj));
						return;
					}
				} else {
					if (!TextUtils.isEmpty(errMsg)) {
						handler.sendMessage(handler.obtainMessage(PUSH_MSG_FAIL, errMsg));
						return;
					}
				}
			}
		}
		handler.sendEmptyMessage(PUSH_MSG_FAIL);
	}
}
