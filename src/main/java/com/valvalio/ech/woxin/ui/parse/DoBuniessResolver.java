/*
 * Runs the shared status check for business-handling responses and leaves the Handler messages to
 * subclasses. onResponseSuccess reads transactBusiness_node and calls sendDoBuniessSucessMsg or
 * sendDoBuniessFailMsg; transport failures reuse the same failure hook.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/***
 * 业务办理接口
 * 
 * */
public abstract class DoBuniessResolver extends HttpJsonResolver<JSONObject> {

	protected static final int MSG_DO_BUNIESS = 4473924;

	public DoBuniessResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public DoBuniessResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String errorMsg, Throwable arg2) {
		// errorMsg is passed through unchanged, with no empty check.
		sendDoBuniessFailMsg(errorMsg);

	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			// 业务
			JSONObject transactBusiness_node = JsonUtils.getJSONObject(
					response, "transactBusiness_node");
			if (transactBusiness_node != null) {
				String errorMessage = JsonUtils.getString(
						transactBusiness_node, "errorMessage");
				String errorCode = JsonUtils.getString(transactBusiness_node,
						"errorCode");
				String resultCode = JsonUtils.getString(transactBusiness_node,
						"resultCode");
				// Failure means resultCode is not "1" or errorCode is non-empty. A failure without
				// errorMessage falls through to the empty-text call at the end.
				if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
						|| (errorCode != null && !"".equals(errorCode))) {
					// 办理失败
					if (!TextUtils.isEmpty(errorMessage)) {
						sendDoBuniessFailMsg(errorMessage);
						return;
					}
				} else {
					// The subclass gets the whole response, not just transactBusiness_node.
					sendDoBuniessSucessMsg(response);
					return;
				}
			}
		}
		// Reached for a null response, a missing node or a failure with blank errorMessage.
		sendDoBuniessFailMsg("");

	}

	protected abstract void sendDoBuniessSucessMsg(JSONObject response);

	protected abstract void sendDoBuniessFailMsg(String errorMessage);
}
