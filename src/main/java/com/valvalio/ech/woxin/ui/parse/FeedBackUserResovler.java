/*
 * Builds one text from feedbackUser_node's resultObj array, listing users whose feedback earned a
 * gift, and posts it to the Handler. Each entry adds its mobile and gift joined by fixed text.
 * popMsg wraps the outcome in a new Message with QUERY_FEEDBACK_SUC and the text, or
 * QUERY_FEEDBACK_FAIL and a fixed failure text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackUserResovler extends HttpJsonResolver<JSONObject> {
	public static final int QUERY_FEEDBACK_FAIL = 0;
	public static final int QUERY_FEEDBACK_SUC = 1;

	public FeedBackUserResovler(Handler handler, Context context) {
		super(handler, context);
	}

	public FeedBackUserResovler(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		popMsg(QUERY_FEEDBACK_FAIL, "吐槽用户获奖接口失败");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {

		JSONObject feedbackUser_node = JsonUtils
				.getJSONObject(response,"feedbackUser_node");
		String resultCode = JsonUtils.getString(feedbackUser_node,
				"resultCode");

		// A missing node or any resultCode other than "1" fails. A "1" with a missing or empty
		// array sends no message at all.
		if (resultCode != null && resultCode.equals("1")) {

			JSONArray resultObj = JsonUtils.getJSONArray(feedbackUser_node,
					"resultObj");
			if (resultObj != null && resultObj.length() > 0) {
				StringBuffer sb = new StringBuffer();
				JSONObject info = null;
				String mobile = "";
				String gift = "";
				String time = "";

				// Example: entries {mobile m1, gift g1} and {mobile m2, gift g2} give "m1意见被采纳获得g1
				// m2意见被采纳获得g2 ", ending with a trailing space.
				for (int i = 0; i < resultObj.length(); i++) {
					try {
						info = resultObj.getJSONObject(i);
						gift = JsonUtils
								.getString(info,"gift");
						mobile = JsonUtils.getString(info,"mobile");
						time = JsonUtils.getString(info, "time");
						sb.append(mobile + "意见被采纳获得" + gift + " ");
					} catch (JSONException e) {
						// One element that is not an object ends parsing, and the text built so
						// far is dropped.
						popMsg(QUERY_FEEDBACK_FAIL, "吐槽用户获奖接口失败");
						e.printStackTrace();
						return;
					}
				}
				popMsg(QUERY_FEEDBACK_SUC, sb.toString());
			}
		} else {
			popMsg(QUERY_FEEDBACK_FAIL, "吐槽用户获奖接口失败");
		}
	}

	/**
	 * 供内部数据解析成功后发送消息使用
	 * @param what
	 * @param obj
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
