/*
 * Reads the "real" value from the "realname_node" response and posts it with RESP_SUCCESS.
 * Transport failures, a resultCode other than "1" and any exception while reading all post
 * RESP_FAILURE with the same fixed failure text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;

import org.json.JSONObject;

public class QueryRealNameResolver extends HttpJsonResolver<JSONObject> {
	
	public static final String TAG = "QueryRealNameResolver";
	
	public final static int RESP_SUCCESS = 2;
	public final static int RESP_FAILURE = 1;
	
	public QueryRealNameResolver(Handler handler) {
		super(handler);
	}
	
	public QueryRealNameResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// 失败
		popMsg(RESP_FAILURE, "检测实名信息请求失败！");
	}
	
	@Override
	public void onResponseSuccess(JSONObject t) {
		// Catching Exception covers a null t as well as missing keys, which the org.json getters
		// report by throwing, so any malformed response becomes RESP_FAILURE.
		try {
			JSONObject cloudCzObj = t.getJSONObject("realname_node");
			
			if (cloudCzObj.getString("resultCode").equals("1")) {
				// get returns the raw JSON value, whose type is whatever the server sent, so
				// receivers must not assume it is a string.
				Object real = cloudCzObj.getJSONObject("resultObj").get("real");
				
				// 查询成功
				popMsg(RESP_SUCCESS, real);
			} else {
				// 失败
				popMsg(RESP_FAILURE, "检测实名信息请求失败！");
			}
		} catch (Exception e) {
			// 失败
			popMsg(RESP_FAILURE, "检测实名信息请求失败！");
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
