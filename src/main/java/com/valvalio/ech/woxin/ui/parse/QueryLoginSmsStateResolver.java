/*
 * Reads a status string from the "setting_node" of a response and posts it with
 * QUERY_LOGINSMSSTATE_SUC. A transport failure or any resultCode other than "1" posts
 * QUERY_LOGINSMSSTATE_FAIL with a fixed failure text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class QueryLoginSmsStateResolver extends HttpJsonResolver<JSONObject> {
	public final static int QUERY_LOGINSMSSTATE_FAIL = 0;
	public final static int QUERY_LOGINSMSSTATE_SUC = 1;

	public QueryLoginSmsStateResolver(Handler handler) {
		super(handler);
	}

	public QueryLoginSmsStateResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// 查询流量提醒接口失败
		popMsg(QUERY_LOGINSMSSTATE_FAIL, "查询流量提醒接口失败");

	}

	@Override
	public void onResponseSuccess(JSONObject t) {

		JSONObject resultJsonObj = JsonUtils.getJSONObject(t, "setting_node");

		String resultCode = JsonUtils.getString(resultJsonObj, "resultCode");
		// Only resultCode is checked; errorCode is not read, and the resultObj string is passed on
		// without an emptiness check.
		if (resultCode != null && !"".equals(resultCode)
				&& resultCode.equals("1")) {
			String resultStaus = JsonUtils
					.getString(resultJsonObj, "resultObj");
			// 查询成功
			popMsg(QUERY_LOGINSMSSTATE_SUC, resultStaus);
			return;
		} else {
			// 查询流量提醒信息失败
			popMsg(QUERY_LOGINSMSSTATE_FAIL, "查询流量提醒接口失败");
		}

	}

	/**
	 * Sends what and obj together on one Message so the receiver gets both.
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
