/*
 * Checks the pwdLogin_node reply for a resultCode of "1" and posts RESP_SUCCESS or RESP_FAILURE to
 * the Handler through popMsg; network failures post nothing.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class OnlinePagerInfoResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * Used as the JSON key of the reply node, not as a log tag.
	 */
	public static final String TAG = "pwdLogin_node";

	public static final int RESP_SUCCESS = 9655;

	public static final int RESP_FAILURE = 9654;

	public OnlinePagerInfoResolver(Handler handler) {
		super(handler);
	}

	public OnlinePagerInfoResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {

	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			JSONObject pwdLoginObject = JsonUtils.getJSONObject(result, TAG);
			String respCode = JsonUtils.getString(pwdLoginObject, "resultCode");
			// Any other value, including a null code, takes the failure branch, which also posts a
			// null obj.
			if ("1".equals(respCode)) {
				popMsg(RESP_SUCCESS, null);
			} else {
				String errStr = JsonUtils.getString(pwdLoginObject,
						"errorMessage");
				popMsg(RESP_FAILURE, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while reading the reply posts RESP_FAILURE with a fixed Chinese
			// message as obj, the only path that sets an obj.
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}

	/**
	 * Builds a fresh Message with the given what and obj and posts it on the inherited handler.
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
