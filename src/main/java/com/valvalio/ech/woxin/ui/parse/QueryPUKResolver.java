/*
 * Extracts the PUK value from the "bis_node" envelope and posts it with RESP_QUERY_PUK_SUCCESS.
 * Every other outcome, transport failure included, posts RESP_FAILURE with the server's
 * errorMessage or an empty string. Each branch sends exactly one message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class QueryPUKResolver extends HttpJsonResolver<JSONObject> {
	
	public static final String TAG = "QueryPUKResolver";
	
	public final static int RESP_QUERY_PUK_SUCCESS = 2;
	public final static int RESP_FAILURE = 1;
	
	public QueryPUKResolver(Handler handler) {
		super(handler);
	}
	
	public QueryPUKResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// 失败
		popMsg(RESP_FAILURE, "");
	}
	
	@Override
	public void onResponseSuccess(JSONObject t) {
		if(t != null) {
			
			JSONObject bis_node = JsonUtils.getJSONObject(t, "bis_node");
			if(bis_node != null) {
				
				String resultCode = JsonUtils.getString(bis_node, "resultCode");
				String errorCode = JsonUtils.getString(bis_node, "errorCode");
				String errorMessage = JsonUtils.getString(bis_node, "errorMessage");
				
				// Success needs resultCode "1" and an errorCode that is null or empty.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					JSONObject resultObj = JsonUtils.getJSONObject(bis_node, "resultObj");
					
					// A successful result without resultObj is still reported as a failure with
					// empty text.
					if(resultObj != null) {
						String PUK = JsonUtils.getString(resultObj, "PUK");
						
						// An empty PUK still counts as success; a fixed placeholder text is sent
						// in its place so the UI has something to show.
						if(PUK != null && !"".equals(PUK)) {
							// 查询成功
							popMsg(RESP_QUERY_PUK_SUCCESS, PUK);
						} else {
							// 查询成功
							popMsg(RESP_QUERY_PUK_SUCCESS, "暂无");
						}
					} else {
						// 失败
						popMsg(RESP_FAILURE, "");
					}
				} else if (!TextUtils.isEmpty(errorMessage)) {
					// The server's own text is passed on only when the result failed and
					// errorMessage is non-empty.
					popMsg(RESP_FAILURE, errorMessage);
				} else {
					// 失败
					popMsg(RESP_FAILURE, "");
				}
			} else {
				// 失败
				popMsg(RESP_FAILURE, "");
			}
		} else {
			// 失败
			popMsg(RESP_FAILURE, "");
		}
	}
	
	/**
	 * Sends what and obj together on one Message so the receiver gets both.
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
