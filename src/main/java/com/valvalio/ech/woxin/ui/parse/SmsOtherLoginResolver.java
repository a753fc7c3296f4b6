/*
 * Parses a login reply whose result sits under a key chosen per instance, building a UserBean from
 * errorMessage, errorCode and resultObj.dt. resultCode "1" passes the bean and node to
 * LoginLogic.resolverLoginReq and posts SMS_LOGIN with the bean. Other replies post
 * SMS_LOGIN_ERROR, with the bean when an errorMessage is present. A transport failure posts an
 * empty SMS_LOGIN_ERROR.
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

public class SmsOtherLoginResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * Name of the top-level object that holds the login result, fixed for the instance by the
	 * constructor and used to find the node in each reply.
	 */
	private String jsonObjectKey;

	public SmsOtherLoginResolver(Handler handler, String jsonObjectKey) {
		super(handler);
		this.jsonObjectKey = jsonObjectKey;
	}

	public static final int SMS_LOGIN_ERROR = 2792;
	public static final int SMS_LOGIN = 11170;

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		// The status code and failure text are dropped, so the Handler sees the same bare error it
		// gets for an unusable reply.
		handler.sendEmptyMessage(SMS_LOGIN_ERROR);
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		Log.d(SmsOtherLoginResolver.class.getSimpleName(), ">>>----------SmsOtherLoginResolver:" + response);
		if (response != null) {
			UserBean bean = new UserBean();
			JSONObject msg_node = JsonUtils.getJSONObject(response, jsonObjectKey);
			if (msg_node != null) {
				String totalHintMessage = JsonUtils.getString(msg_node, "errorMessage");
				if (!TextUtils.isEmpty(totalHintMessage)) {
					bean.setErrorMessage(totalHintMessage);
				}
				String errorCode = JsonUtils.getString(msg_node, "errorCode");
				if (!TextUtils.isEmpty(errorCode)) {
					try {
						bean.setErrorCode(Integer.parseInt(errorCode));
					} catch (NumberFormatException e) {
						MyLog.e("SmsOtherLoginResolver", e.toString());
					}
				}

				JSONObject resultObj = JsonUtils.getJSONObject(msg_node, "resultObj");
				// The uuid is taken from resultObj.dt before resultCode is checked, so it is set
				// on the bean for failure replies as well.
				bean.setUuid(JsonUtils.getString(resultObj, "dt"));

				String resultCode = JsonUtils.getString(msg_node, "resultCode");
				// Success rests on resultCode "1" alone; an errorCode in the reply only ends up on
				// the bean.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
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
		// A null response, a missing node, or a failure with no errorMessage ends here with a null
		// obj.
		handler.sendEmptyMessage(SMS_LOGIN_ERROR);

	}
}
