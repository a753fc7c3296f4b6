/*
 * Posts the result of the query whose reply sits under jiJian_node to the Handler given at
 * construction. Transport failures post the inherited NET_ERR, with decr when it is non-empty. A
 * resultCode of "1" posts PIECEWORK_QUERY_SUC carrying resultObj; a null result or any other code
 * posts PIECEWORK_QUERY_FAILED with no payload.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class PieceWorkQueryResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为PieceWorkQueryResolver 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 * 
	 * @param handler
	 *            Handler对象
	 */
	public PieceWorkQueryResolver(Handler handler) {
		super(handler);
	}

	public PieceWorkQueryResolver(Handler handler, Context ac) {
		super(handler, ac);
	}

	public final static int PIECEWORK_QUERY_SUC = 0x10080;
	public final static int PIECEWORK_QUERY_FAILED = 0x10090;

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		// The description travels as obj only when it has text.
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
				// resultObj is taken through getString and passed on unparsed as the message obj.
				String resultObj = JsonUtils.getString(node, "resultObj");
				handler.sendMessage(handler.obtainMessage(PIECEWORK_QUERY_SUC, resultObj));
				return;
			}
		}
		// This is the shared exit for a null result and for any resultCode other than "1".
		handler.sendEmptyMessage(PIECEWORK_QUERY_FAILED);
	}
}
