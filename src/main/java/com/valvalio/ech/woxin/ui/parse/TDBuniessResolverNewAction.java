/*
 * Applies the same success rule as TDBuniessResolverBaseBiz to business_node: resultCode "1" and
 * an absent or empty errorCode. It reports through its own sendDoBuniessSucessMsg and
 * sendDoBuniessFailMsg with different what codes. Transport failures and every other reply go to
 * the failure method.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 回调用执行业务信息，
 * <p>
 * 接入类同 {@link TDBuniessResolverBaseBiz}, 但是变换具体的模式,
 * </p>
 */
public class TDBuniessResolverNewAction extends HttpJsonResolver<JSONObject> {
	public TDBuniessResolverNewAction(Handler handler) {
		super(handler);
	}

	public TDBuniessResolverNewAction(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	/**
	 * 先定义一组参数
	 */
	public static final int MSG_TD_DO_BUNIESS_SUCESS = 5 << 19;
	/**
	 * 5 << 18 is 1310720 and 5 << 19 is 2621440, and MSG_DO_BUNIESS below is 5 << 20, 5242880.
	 * Each is the previous one doubled, and none equals the codes in TDBuniessResolverBaseBiz.
	 */
	public static final int MSG_TD_DO_BUNIESS_FAILE = 5 << 18;
	protected static final int MSG_DO_BUNIESS = 5 << 20;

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
					// The whole response is handed over so an override can read more than
					// business_node.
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
		// Passing "" selects the bare failure message. This covers a null response, a missing
		// node, and a rejected reply with no errorMessage.
		sendDoBuniessFailMsg("");
	}

	protected void sendDoBuniessSucessMsg(JSONObject response) {
		// The default ignores the response and posts only the success code.
		handler.sendEmptyMessage(MSG_TD_DO_BUNIESS_SUCESS);
	}
}
