/*
 * Checks the reply to the SSO re-activation request under ssoActivate and posts an empty
 * SSO_AGAIN_SUC to the Handler only when resultCode is "1" and errorCode is absent or empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 重新激活sso
 */
public class SsoAgainResolver extends HttpJsonResolver<JSONObject> {
	public static final int SSO_AGAIN_SUC = 1928;

	public SsoAgainResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			JSONObject msg_node = JsonUtils.getJSONObject(response, "ssoActivate");
			if (msg_node != null) {
				String resultCode = JsonUtils.getString(msg_node, "resultCode");
				String errorCode = JsonUtils.getString(msg_node, "errorCode");
				// For example, resultCode "1" with errorCode "" posts the message. Any other
				// combination, a null response or a missing node ends the method without posting.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(SSO_AGAIN_SUC);
					return;
				}
			}
		}

	}
}
