/*
 * Extracts a token from the getCpTokenLogin_node of a response and posts RESP_SUCCESS with it, or
 * RESP_FAILURE with a message, to the Handler through popMsg. A request failure also becomes
 * RESP_FAILURE with an empty string instead of NET_ERR, so receivers deal with a single failure
 * code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 获取用户token
 * @ClassName: CpTokenResolver
 */
public class CpTokenResolver extends HttpJsonResolver<JSONObject> {
	public static final String TAG = "CpTokenResolver";
	// 鉴权成功
	public static final int RESP_SUCCESS = 7112;
	// 鉴权失败
	public static final int RESP_FAILURE = 7111;

	public CpTokenResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public CpTokenResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject object) {
		try {
			JSONObject getCpTokenLogin = JsonUtils.getJSONObject(object, "getCpTokenLogin_node");
			// 1 为成功标识
			if("1".equals(JsonUtils.getString(getCpTokenLogin, "resultCode"))) {
				JSONObject resultObj = JsonUtils.getJSONObject(getCpTokenLogin, "resultObj");
				if (resultObj == null) {
					// A success without resultObj still reports RESP_SUCCESS but with a null obj,
					// so the receiver must handle a missing token.
					popMsg(RESP_SUCCESS, null);
					return;
				}

				String acctId = JsonUtils.getString(resultObj, "token");
				popMsg(RESP_SUCCESS, acctId);
			} else {
				// When resultCode isn't "1", the server's errorMessage is preferred, with a fixed
				// fallback text when it is empty.
				String errorMsg = JsonUtils.getString(getCpTokenLogin, "errorMessage");
				if(!TextUtils.isEmpty(errorMsg)) {
					popMsg(RESP_FAILURE, errorMsg);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			// Any exception, not only JSON ones, is turned into RESP_FAILURE with a fixed text.
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}

	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

}
