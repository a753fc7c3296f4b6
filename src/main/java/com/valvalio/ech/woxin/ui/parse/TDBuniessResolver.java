/*
 * Subclass of DoBuniessResolver that overrides only its two reporting methods. Failures post
 * MSG_TD_DO_BUNIESS_FAILE, with the text as obj when one is given. Successes post an empty
 * MSG_TD_DO_BUNIESS_SUCESS.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

public class TDBuniessResolver extends DoBuniessResolver {
	public TDBuniessResolver(Handler handler) {
		super(handler);
	}

	public TDBuniessResolver(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	public static final int MSG_TD_DO_BUNIESS_SUCESS = 2236962;
	public static final int MSG_TD_DO_BUNIESS_FAILE = 1118481;

	@Override
	protected void sendDoBuniessFailMsg(String failedMsg) {
		// An empty or null text posts a bare message with a null obj; otherwise the text is the
		// obj.
		if (TextUtils.isEmpty(failedMsg))
			handler.sendEmptyMessage(MSG_TD_DO_BUNIESS_FAILE);
		else
			handler.sendMessage(handler.obtainMessage(
					MSG_TD_DO_BUNIESS_FAILE, failedMsg));
	}

	@Override
	protected void sendDoBuniessSucessMsg(JSONObject response) {
		// The response is not used, so the Handler gets no data with the success code.
		handler.sendEmptyMessage(MSG_TD_DO_BUNIESS_SUCESS);
	}
}
