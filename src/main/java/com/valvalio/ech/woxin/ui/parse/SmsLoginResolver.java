/*
 * Turns the smsPwdLogin node of an SMS login reply into a UserBean and posts it to the Handler.
 * The bean collects errorMessage and errorCode first. When resultCode is "1", the bean and node
 * are passed to LoginLogic.resolverLoginReq and SMS_LOGIN is posted with the bean. Other replies
 * post SMS_LOGIN_ERROR, with the bean only when an errorMessage is present.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

public class SmsLoginResolver extends HttpJsonResolver<JSONObject> {
	public static final int SMS_LOGIN_ERROR = 279;
	public static final int SMS_LOGIN = 1117;

	/**
	 * 注销登陆失败。
	 */
	public static final int ZHU_XIAO_ERROR = -9304;

	public SmsLoginResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		Log.d(SmsLoginResolver.class.getSimpleName(), ">>>----------loginsmscoderesp:" + response);
		if (response != null) {
			// The bean gets errorMessage and errorCode before resultCode is checked, so a failure
			// reply carries both to the Handler.
			UserBean bean = new UserBean();
			JSONObject msg_node = JsonUtils.getJSONObject(response, "smsPwdLogin");
			if (msg_node != null) {
				String totalHintMessage = JsonUtils.getString(msg_node, "errorMessage");
				if (!TextUtils.isEmpty(totalHintMessage)) {
					bean.setErrorMessage(totalHintMessage);
				}
				String errorCode = JsonUtils.getString(msg_node, "errorCode");
				if (!TextUtils.isEmpty(errorCode)) {
					// A non-numeric errorCode is logged and leaves the bean's error code unset;
					// the outcome still rests on resultCode alone.
					try {
						bean.setErrorCode(Integer.parseInt(errorCode));
					} catch (NumberFormatException e) {
						MyLog.e("SmsLoginResolver", e.toString());
					}
				}
				String resultCode = JsonUtils.getString(msg_node, "resultCode");
				// Unlike SmsCodeResolver, success here depends only on resultCode "1"; a non-empty
				// errorCode does not block it.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
					// The bean and the raw node go to LoginLogic.resolverLoginReq before posting,
					// so the SMS_LOGIN receiver gets the bean after that call.
					LoginLogic.resolverLoginReq(bean, msg_node);
					handler.sendMessage(handler.obtainMessage(SMS_LOGIN, bean));
					return;
				} else {
					if (!TextUtils.isEmpty(totalHintMessage)) {
						handler.sendMessage(handler.obtainMessage(SMS_LOGIN_ERROR, bean));
						return;
					}
				}
			}
		}
		// A failure with no errorMessage, a null response or a missing smsPwdLogin node all end
		// here with a null obj, so receivers cannot rely on obj being a UserBean.
		handler.sendEmptyMessage(SMS_LOGIN_ERROR);
	}
}
