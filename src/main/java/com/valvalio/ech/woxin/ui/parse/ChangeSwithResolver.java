/*
 * Interprets the find_node section of a switch response and tells the Handler whether it
 * succeeded. CHANGE_SWITH_SUC is sent when resultCode is "1" and errorCode is null or empty.
 * Otherwise CHANGE_SWITH_FAIL is sent, with the server's errorMessage attached when there is one.
 * Request failures post NET_ERR carrying any non-empty response body.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 切换后解析
 *
 */
public class ChangeSwithResolver extends HttpJsonResolver<JSONObject> {
	
	public ChangeSwithResolver(Handler handler){
		super(handler);
	}
	
	public ChangeSwithResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public static final int CHANGE_SWITH_SUC = 1365;
	public static final int CHANGE_SWITH_FAIL = 2730;

	
    public void onResponseFailed(int statusCode, String content, Throwable error) {
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
     }

	public void onResponseSuccess(JSONObject object) {
		if (object != null) {
			JSONObject find_node = JsonUtils.getJSONObject(object, "find_node");
			if (find_node != null) {
				String errorCode = JsonUtils.getString(find_node, "errorCode");
				String errorMessage = JsonUtils.getString(find_node, "errorMessage");
				String resultCode = JsonUtils.getString(find_node, "resultCode");
				if(!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(CHANGE_SWITH_SUC);
					return;
				} else {
					if(!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(CHANGE_SWITH_FAIL, errorMessage));
						return;
					}
				}
			}
		}
		// Reached by every path that doesn't return early: a null response, a missing find_node,
		// or a failure without errorMessage. It posts CHANGE_SWITH_FAIL with a null obj.
		handler.sendEmptyMessage(CHANGE_SWITH_FAIL);
	}
	
}
