/*
 * Reads the "day" value from the "pwdLogin_node" part of a reply and posts it as a String under
 * RESP_SUCCESS. A resultCode other than "1" posts RESP_FAILURE with the server's errorMessage or a
 * fixed text, and a parse exception posts RESP_FAILURE with another fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class HeJiaSuTaoCanResolver extends HttpJsonResolver<JSONObject> {

	public static final String TAG = "HeJiaSuTaoCanResolver";
	/**
	 * Codes 71 and 81 are what the receiving Handler matches on.
	 */
	public static final int RESP_FAILURE = 71;
	public static final int RESP_SUCCESS = 81;

	public HeJiaSuTaoCanResolver(Handler handler) {
		super(handler);
	}

	public HeJiaSuTaoCanResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable error) {
	}

	@Override
	public void onResponseSuccess(JSONObject node) {
		try {
			JSONObject pwdLoginNode = JsonUtils.getJSONObject(node,
					"pwdLogin_node");
			// This reply is wrapped in "pwdLogin_node", not "node" as in the HeDun resolvers.
			String resultCode = JsonUtils.getString(pwdLoginNode, "resultCode");
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(pwdLoginNode,
						"resultObj");
				// Unlike the sibling resolvers, a missing resultObj is reported as RESP_FAILURE
				// with a null obj, so the failure handler must accept null as well as a String.
				if (resultObj == null) {
					popMsg(RESP_FAILURE, null);
				} else {
					// day 当前可加速天数
					popMsg(RESP_SUCCESS, JsonUtils.getString(resultObj, "day"));
				}
			} else {
				String errorMessage = JsonUtils.getString(pwdLoginNode,
						"errorMessage");
				if (TextUtils.isEmpty(errorMessage)) {
					popMsg(RESP_FAILURE, "获取数据失败");
				} else {
					popMsg(RESP_FAILURE, errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}

	private void popMsg(int msgType, Object obj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);

	}

}
