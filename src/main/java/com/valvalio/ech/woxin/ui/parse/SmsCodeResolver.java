/*
 * Interprets the reply to an SMS code request, held under smsPwdLogin, and posts one message to
 * the Handler. Success needs resultCode "1" and an absent or empty errorCode, and posts an empty
 * SMS_CODE_SUCCESS. A transport failure posts NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class SmsCodeResolver extends HttpJsonResolver<JSONObject> {
	public static final int SMS_CODE_SUCCESS = 11116;
	public static final int SMS_CODE_FAIL = 5558;

	public SmsCodeResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		if (!TextUtils.isEmpty(failedMsg))
			handler.sendMessage(handler.obtainMessage(NET_ERR, failedMsg));
		else
			handler.sendMessage(handler.obtainMessage(NET_ERR));
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			JSONObject msg_node = JsonUtils.getJSONObject(response, "smsPwdLogin");
			if (msg_node != null) {
				String resultCode = JsonUtils.getString(msg_node, "resultCode");
				String errorCode = JsonUtils.getString(msg_node, "errorCode");
				// The error message is read before the outcome is known and is only used on the
				// failure branch.
				String errorMsg = JsonUtils.getString(msg_node, "errorMessage");
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(SMS_CODE_SUCCESS);
					return;
				} else {
					// Without an error message, control falls through to the bare SMS_CODE_FAIL
					// below, the same message sent for a null response or a missing node.
					if (!TextUtils.isEmpty(errorMsg)) {
						handler.sendMessage(handler.obtainMessage(SMS_CODE_FAIL, errorMsg));
						return;
					}
				}
			}
		}
		handler.sendEmptyMessage(SMS_CODE_FAIL);
	}
}
