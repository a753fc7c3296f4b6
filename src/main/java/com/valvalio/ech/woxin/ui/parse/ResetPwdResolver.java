/*
 * Reads the reset-password result under smsPwdLogin and posts RESET_PWD_SUCCESS or RESET_PWD_FAIL,
 * the failure carrying the server's errorMessage when one is given; transport failures post
 * NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class ResetPwdResolver extends HttpJsonResolver<JSONObject> {

	public ResetPwdResolver(Handler handler) {
		super(handler);
	}

	public static final int RESET_PWD_SUCCESS = 10014;// 重置密码成功
	public static final int RESET_PWD_FAIL = 10015;// 重置密码失败

	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		// The failure text is attached only when non-empty.
		if (!TextUtils.isEmpty(arg1)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, arg1));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		if (data == null) {
			handler.sendEmptyMessage(RESET_PWD_FAIL);
			return;
		} else {
			JSONObject smsPwdLogin = JsonUtils.getJSONObject(data, "smsPwdLogin");
			if (smsPwdLogin != null) {
				String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
				String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
				String errorMessage = JsonUtils.getString(smsPwdLogin, "errorMessage");
				// Success needs resultCode exactly "1" and an errorCode that is null or empty; for
				// example, resultCode "1" with errorCode "E01" is a failure.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(RESET_PWD_SUCCESS);
					return;
				} else {
					if(!TextUtils.isEmpty(errorMessage)){
						handler.sendMessage(handler.obtainMessage(RESET_PWD_FAIL , errorMessage));
						return;
					}
				}
			}
			// Reached for a missing smsPwdLogin or for a failed result without an errorMessage, so
			// this failure carries no obj.
			handler.sendEmptyMessage(RESET_PWD_FAIL);
			return;
		}
	}

}
