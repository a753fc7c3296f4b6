/*
 * Parses the server's reply to a mailbox registration request and reports the outcome to the
 * caller's Handler as a Message. A reply whose ssoRegistMail_node has resultCode 1 and a resultObj
 * sends RESP_SUCCESS with that string as obj. Any other shape, or a JSONException, sends an empty
 * RESP_FAILURE message instead.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发请求，添加新的139邮箱
 */
public class Req139RegResolver extends HttpJsonResolver<JSONObject> {
	private static final String TAG = "Req139RegResolver";
	public static final int RESP_SUCCESS = 0;
	public static final int RESP_FAILURE = 1;

	public Req139RegResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int iRetCode, String sRetInfo, Throwable e) {
		// Only logs, so on this path no message reaches the handler, unlike a reply that parses
		// badly.
		MyLog.d(TAG, ">>>>>>>>>>>139regrespFailed");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		MyLog.d(TAG, ">>>>>>>>>>>139regresp onResponseSuccess:" + response);
		try {
			if (response != null) {
				JSONObject regJo = response.getJSONObject("ssoRegistMail_node");
				if (regJo != null && regJo.has("resultCode")
						&& regJo.getInt("resultCode") == 1) {// 查询正常
					if (regJo.has("resultObj")) {
						String mpinNumb = regJo.getString("resultObj");
						popMsg(RESP_SUCCESS, mpinNumb);
						return;
					}
				}
			}
		} catch (JSONException e) {
			MyLog.d(TAG, ">>>>>>>>>>>139regrespExp:" + e.toString());
		}
		// Reached whenever the success branch did not return, including after a caught
		// JSONException, so the handler always gets exactly one message from this method.
		handler.sendEmptyMessage(RESP_FAILURE);
	}

	/**
	 * 发送消息至消息队。 数据解析完成
	 */
	private void popMsg(int iRespCode, Object respObj) {
		Message resp = new Message();
		resp.what = iRespCode;
		resp.obj = respObj;
		handler.sendMessage(resp);
	}

}
