/*
 * Validates the user record returned after login. On success it passes psptTypeCode from resultObj
 * to the Handler as the obj of CHECK_USER_SUCCESS. Any failure posts CHECK_USER_FAIL, and request
 * errors post NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 登陆后用户信息校验
 *
 */
public class CheckUserResolver extends HttpJsonResolver<JSONObject> {
	
	public static final int CHECK_USER_SUCCESS = 10012;
	public static final int CHECK_USER_FAIL = 10013;

    public CheckUserResolver(Handler handler) {
        super(handler);
    }

    public void onResponseFailed(int statusCode, String content, Throwable error) {
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
    }

    public void onResponseSuccess(JSONObject object) {

		JSONObject smsPwdLogin = JsonUtils.getJSONObject(object,"smsPwdLogin");
		if (smsPwdLogin != null) {
			String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
			String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
			String errorMsg = JsonUtils.getString(smsPwdLogin, "errorMessage");
			// Success here also requires a non-empty psptTypeCode in resultObj. A resultCode of
			// "1" with no resultObj or an empty code falls through to the plain CHECK_USER_FAIL at
			// the end.
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
					&& (errorCode == null || "".equals(errorCode))) {
				JSONObject resultObj = JsonUtils.getJSONObject(smsPwdLogin,"resultObj");
				if (resultObj != null) {
					String psptCode = JsonUtils.getString(resultObj, "psptTypeCode");
					if (!TextUtils.isEmpty(psptCode)) {
						handler.sendMessage(handler.obtainMessage(CHECK_USER_SUCCESS, psptCode));
						return;
					}
				}
			} else {
				// In this branch the failure message always carries errorMsg as obj, which is null
				// or empty when the server sent no errorMessage.
				handler.sendMessage(handler.obtainMessage(CHECK_USER_FAIL, errorMsg));
				return;
			}
		}
        handler.sendEmptyMessage(CHECK_USER_FAIL);
    }
}
