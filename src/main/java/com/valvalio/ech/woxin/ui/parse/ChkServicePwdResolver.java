/*
 * Interprets a service-password check response held in pwdCheck_node and posts
 * SERVICE_CODE_SUCCESS or SERVICE_CODE_FAIL to the Handler. Request failures post NET_ERR, with
 * the body when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 服务密码校验
 *
 */
public class ChkServicePwdResolver extends HttpJsonResolver<JSONObject> {

	public static final int SERVICE_CODE_SUCCESS = 20017;
	public static final int SERVICE_CODE_FAIL = 20018;

	public ChkServicePwdResolver(Handler handler) {
		super(handler);
	}

	public ChkServicePwdResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public void onResponseFailed(int statusCode, String content, Throwable error) {
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	public void onResponseSuccess(JSONObject object) {
		if (object != null) {
			JSONObject smsPwdLogin = JsonUtils.getJSONObject(object, "pwdCheck_node");
			if (smsPwdLogin != null) {
				String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
				String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
				String errorMessage = JsonUtils.getString(smsPwdLogin, "errorMessage");
				// Success needs resultCode "1" and an absent or empty errorCode; otherwise the
				// server's errorMessage, when non-empty, goes out as obj of SERVICE_CODE_FAIL.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(SERVICE_CODE_SUCCESS);
					return;
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(SERVICE_CODE_FAIL, errorMessage));
						return;
					}
				}
			}
		}
		// Every other outcome, including a null response or a missing pwdCheck_node, ends with a
		// SERVICE_CODE_FAIL that has no obj.
		handler.sendEmptyMessage(SERVICE_CODE_FAIL);
	}
}
