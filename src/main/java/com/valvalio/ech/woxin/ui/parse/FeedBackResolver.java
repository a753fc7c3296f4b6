/*
 * Reads the complaint-submission result from feedbackNew_node and sends FEED_BACK_SUCCESS with no
 * payload, FEED_BACK_FAIL with the server's errorMessage, or a bare FEED_BACK_FAIL. Transport
 * errors go out as NET_ERR, carrying the message when there is one.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class FeedBackResolver extends HttpJsonResolver<JSONObject> {

	public FeedBackResolver(Handler handler) {
		super(handler);
	}

	public static final int FEED_BACK_SUCCESS = 0x2720;// 吐槽提交 请求成功

	public static final int FEED_BACK_FAIL = 0x1390;// 吐槽提交 请求失败

	@Override
	public void onResponseFailed(int arg0, String msg, Throwable arg2) {
		// The message text is attached only when it is non-empty.
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(handler.obtainMessage(
					NET_ERR, msg));
		} else {
			handler.sendMessage(handler
					.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			// Despite its name, balanceAcctLogin_node holds feedbackNew_node.
			JSONObject balanceAcctLogin_node = JsonUtils.getJSONObject(response, "feedbackNew_node");
			if(balanceAcctLogin_node != null){
				String errorCode = JsonUtils.getString(balanceAcctLogin_node, "errorCode");
				String resultCode = JsonUtils.getString(balanceAcctLogin_node, "resultCode");// 1,成功；0失败
				String errorMessage = JsonUtils.getString(balanceAcctLogin_node, "errorMessage");
				// Failure means resultCode is not "1" or errorCode is non-empty. Without
				// errorMessage it falls through to the bare failure at the end.
				if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
						|| (errorCode != null && !"".equals(errorCode))) {
					// 失败原因码非空
					if(!TextUtils.isEmpty(errorMessage)){
						handler.sendMessage(handler.obtainMessage(FEED_BACK_FAIL,errorMessage));
						return;
					}
				}else{
					handler.sendEmptyMessage(FEED_BACK_SUCCESS);
					return;
				}
				
			}
		}
		// Reached for a null response, a missing node or a failure with no message.
		handler.sendEmptyMessage(FEED_BACK_FAIL);

	}
}
