/*
 * Checks the response to a settings change under setting_node and posts SAVE_LOGINSMSSTATE_SUC
 * with the resultObj string when resultCode is "1", otherwise SAVE_LOGINSMSSTATE_FAIL.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class SaveLoginSmsStateResolver extends HttpJsonResolver<JSONObject>{

	public SaveLoginSmsStateResolver(Handler handler) {
		super(handler);
	}
	
	/**
	 * Also passes the context on to HttpJsonResolver; the parsing here does not use it.
	 */
	public SaveLoginSmsStateResolver(Handler handler , Context context) {
		super(handler, context);
	}
	
	public static final int SAVE_LOGINSMSSTATE_SUC = 1;
	public static final int SAVE_LOGINSMSSTATE_FAIL = 0;
	
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		// Transport failures and rejected results post the same fixed text, so the receiver cannot
		// tell them apart.
		popMsg(SAVE_LOGINSMSSTATE_FAIL , "修改流量提醒接口失败");
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		JSONObject jsetting = JsonUtils.getJSONObject(data, "setting_node");
		String resultCode = JsonUtils.getString(jsetting, "resultCode");
		// Only the exact string "1" counts as success; null and empty codes fall to the failure
		// branch.
		if (resultCode != null && !"".equals(resultCode) && resultCode.equals("1")) {
			popMsg(SAVE_LOGINSMSSTATE_SUC , JsonUtils.getString(jsetting, "resultObj"));
		}else{
			popMsg(SAVE_LOGINSMSSTATE_FAIL , "修改流量提醒接口失败");
		}
	}
	
	private void popMsg(int type, Object param) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = param;
		handler.sendMessage(msg);
	}
}
