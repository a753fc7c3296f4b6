/*
 * Judges a business reply by its business_node and reports through two protected methods that
 * subclasses can override to change codes or payload. Success needs resultCode "1" and an absent
 * or empty errorCode, and goes to sendDoBuniessSucessMsg. Every other outcome, including a
 * transport failure, goes to sendDoBuniessFailMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class TDBuniessResolverBaseBiz extends HttpJsonResolver<JSONObject> {
	public TDBuniessResolverBaseBiz(Handler handler) {
		super(handler);
	}

	public TDBuniessResolverBaseBiz(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	/**
	 * 先定义一组参数
	 */
	public static final int MSG_TD_DO_BUNIESS_SUCESS = 1 << 21;
	/**
	 * 1 << 20 is 1048576 and 1 << 21 is 2097152, and MSG_DO_BUNIESS below is 1 << 22, 4194304, so
	 * the three codes are distinct powers of two.
	 */
	public static final int MSG_TD_DO_BUNIESS_FAILE = 1 << 20;
	protected static final int MSG_DO_BUNIESS = 1 << 22;

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		// Only the failure text is passed on; status code and error are dropped.
		sendDoBuniessFailMsg(failedMsg);
	}

	protected void sendDoBuniessFailMsg(String failedMsg) {
		// An empty or null text posts a bare message with a null obj; otherwise the text becomes
		// the obj.
		if (TextUtils.isEmpty(failedMsg))
			handler.sendEmptyMessage(MSG_TD_DO_BUNIESS_FAILE);
		else
			handler.sendMessage(handler.obtainMessage(MSG_TD_DO_BUNIESS_FAILE, failedMsg));
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			JSONObject msg_node = JsonUtils.getJSONObject(response, "business_node");
			if (msg_node != null) {
				String totalHintMessage = JsonUtils.getString(msg_node, "errorMessage");

				String errorCode = JsonUtils.getString(msg_node, "errorCode");

				String resultCode = JsonUtils.getString(msg_node, "resultCode");

				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					// The whole response, not only business_node, is handed over so an override
					// can read other nodes.
					sendDoBuniessSucessMsg(response);
					return;
				} else {
					if (!TextUtils.isEmpty(totalHintMessage)) {
						sendDoBuniessFailMsg(totalHintMessage);
						return;
					}
				}
			}
		}
		// Passing "" selects the bare failure message in sendDoBuniessFailMsg. This covers a null
		// response, a missing node, and a rejected reply with no errorMessage.
		sendDoBuniessFailMsg("");
	}

	/**
	 * The default ignores the response and posts only the success code.
	 */
	protected void sendDoBuniessSucessMsg(JSONObject response) {
		handler.sendEmptyMessage(MSG_TD_DO_BUNIESS_SUCESS);
	}
}
