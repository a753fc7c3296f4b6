/*
 * Interprets the reply to a password update request stored under "smsPwdLogin". Success needs a
 * resultCode of "1" and an errorCode that is null or empty. Every other case sends
 * UPDATE_PWD_FAIL, with errorMessage as obj when it is present. HTTP failures are sent as the
 * inherited NET_ERR code, carrying the response body when there is one.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class UpdatePwdResolver extends HttpJsonResolver<JSONObject> {
	public static final int UPDATE_PWD_SUCCESS = 1;
	public static final int UPDATE_PWD_FAIL = 2;

	public UpdatePwdResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {
		// 添加异常提示信息
		if (!TextUtils.isEmpty(responseBody)) {
			// obtainMessage(what, obj) attaches the raw body. The empty-body branch below leaves
			// obj null.
			handler.sendMessage(handler.obtainMessage(NET_ERR, responseBody));
			return;
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
			return;
		}
	}

	@Override
	public void onResponseSuccess(JSONObject resp) {

		// A null reply is reported as a plain failure with no message text.
		if (resp == null) {
			handler.sendEmptyMessage(UPDATE_PWD_FAIL);
			return;
		}
		JSONObject smsPwdLogin = JsonUtils.getJSONObject(resp, "smsPwdLogin");

		// 判断内容是否为空
		if (smsPwdLogin == null) {
			handler.sendEmptyMessage(UPDATE_PWD_FAIL);
			return;
		}

		String errorMsg = JsonUtils.getString(smsPwdLogin, "errorMessage");
		String result_code = JsonUtils.getString(smsPwdLogin, "resultCode");
		String error_code = JsonUtils.getString(smsPwdLogin, "errorCode");

		// For example, a resultCode of "1" with an errorCode of "E01" still counts as a failure.
		// Only a null or empty errorCode counts as success.
		if (!TextUtils.isEmpty(result_code) && "1".equals(result_code)
				&& (error_code == null || "".equals(error_code))) {

			handler.sendEmptyMessage(UPDATE_PWD_SUCCESS);
		} else {
			// 失败
			if (!TextUtils.isEmpty(errorMsg)) {
				// Receivers get UPDATE_PWD_FAIL with either a String obj or a null obj, and must
				// handle both.
				handler.sendMessage(handler.obtainMessage(UPDATE_PWD_FAIL,
						errorMsg));
			} else {
				handler.sendEmptyMessage(UPDATE_PWD_FAIL);
			}
		}

	}

}
