/*
 * Reads the delShield_node reply to a remove-from-blacklist request and posts to the Handler via
 * popMsg. On success it sends RESP_SUCCESS (32) with the remaining curShieldCount; otherwise it
 * sends RESP_FAILURE (31) with an error text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class P2pDelBlackNumResolver extends HttpJsonResolver<JSONObject> {
	public static final String TAG = "P2pDelBlackNumResolver";

	/**
	 * These codes, 32 and 31, differ from the add and query resolvers, which use 2 and 1.
	 */
	public static final int RESP_SUCCESS = 32;

	public static final int RESP_FAILURE = 31;

	public P2pDelBlackNumResolver(Handler handler) {
		super(handler);
	}

	public P2pDelBlackNumResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {
		// Network failures post a fixed Chinese message rather than the response body.
		popMsg(RESP_FAILURE, "移除黑名单出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			JSONObject root = JsonUtils.getJSONObject(result, "delShield_node");
			String respCode = JsonUtils.getString(root, "resultCode");
			if ("1".equals(respCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(root,
						"resultObj");
				// A "1" result without resultObj sends no message.
				if (resultObj != null) {
					String curShieldCount = JsonUtils.getString(resultObj,
							"curShieldCount");
					popMsg(RESP_SUCCESS, curShieldCount);
				}

			} else {
				String errStr = JsonUtils.getString(root, "errorMessage");
				// Uses the server's errorMessage when non-empty, otherwise a fixed fallback.
				if (!TextUtils.isEmpty(errStr)) {
					popMsg(RESP_FAILURE, errStr);
				} else {
					popMsg(RESP_FAILURE, "移除失败");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing ends as RESP_FAILURE with a fixed message.
			popMsg(RESP_FAILURE, "移除黑名单异常！");
		}
	}

	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
