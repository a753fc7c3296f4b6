/*
 * Reports the outcome of the binding request whose reply sits under jiJian_node to the Handler
 * given at construction. Transport failures post NET_ERR. A resultCode of "1" posts
 * PIECEWORK_BIND_SUC without a payload, and any other code posts PIECEWORK_BIND_FAILED with the
 * server's errorMessage.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class PieceWorkBindResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为PieceWorkBindResolver 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 * 
	 * @param handler
	 *            Handler对象
	 */
	public PieceWorkBindResolver(Handler handler) {
		super(handler);
	}

	public PieceWorkBindResolver(Handler handler, Context ac) {
		super(handler, ac);
		// Only this constructor sets the dialog text, to the submitting string resource; the
		// handler-only constructor leaves the base default.
		setDialogTxt(R.string.custom_service_assistance_submitting);
	}

	public static final int PIECEWORK_BIND_SUC = 0x10880;
	public static final int PIECEWORK_BIND_FAILED = 0x10890;

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		// decr is attached only when it is non-empty.
		if (!TextUtils.isEmpty(decr)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, decr));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		if (result != null) {
			JSONObject node = JsonUtils.getJSONObject(result, "jiJian_node");

			String resultCode = JsonUtils.getString(node, "resultCode");
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
				handler.sendEmptyMessage(PIECEWORK_BIND_SUC);
				return;
			}
			// errorMessage is passed as read, with no fallback text.
			String errorMessage = JsonUtils.getString(node, "errorMessage");
			handler.sendMessage(handler.obtainMessage(PIECEWORK_BIND_FAILED, errorMessage));
		} else {
			// A null result posts the failure code with no message text.
			handler.sendEmptyMessage(PIECEWORK_BIND_FAILED);
		}
	}
}
