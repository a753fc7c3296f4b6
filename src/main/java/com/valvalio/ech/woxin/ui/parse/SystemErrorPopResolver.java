/*
 * Fetches a system error prompt from the home_node of a reply and posts it to the Handler through
 * popMsg. resultCode "1" posts RESP_SUCCESS with a map of title and content, or with a null obj
 * when resultObj is absent. Any other resultCode or an exception while parsing posts RESP_FAILURE
 * with a text message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取系统错误提示
 */
public class SystemErrorPopResolver extends HttpJsonResolver<JSONObject> {

	public static final String TAG = "v";

	/**
	 * 获取系统错误提示失败
	 */
	public static final int RESP_FAILURE = 610;

	/**
	 * 获取系统错误提示成功
	 */
	public static final int RESP_SUCCESS = 611;

	public SystemErrorPopResolver(Handler handler) {
		super(handler);
	}

	public SystemErrorPopResolver(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		// When resultObj is present, both keys, title and content, are always put, holding
		// whatever JsonUtils returns, even null or empty.
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject response_node = JsonUtils.getJSONObject(response, "home_node");
			if ("1".equals(JsonUtils.getString(response_node, "resultCode"))) {
				JSONObject resultObj = JsonUtils.getJSONObject(response_node, "resultObj");
				if (resultObj == null) {
					// A null obj here tells "no resultObj" apart from a map with empty values.
					this.popMsg(RESP_SUCCESS, null);
					return;
				}

				resultMap.put("title", JsonUtils.getString(resultObj, "title"));
				resultMap.put("content", JsonUtils.getString(resultObj, "content"));
				this.popMsg(RESP_SUCCESS, resultMap);

			} else {
				String errorMessage = JsonUtils.getString(response_node, "errorMessage");
				// errorMessage is preferred; the fixed text is used only when it is empty.
				if (!TextUtils.isEmpty(errorMessage))
					this.popMsg(RESP_FAILURE, errorMessage);
				else
					this.popMsg(RESP_FAILURE, "获取数据失败");
			}

		} catch (Exception e) {
			// Any exception raised while parsing is printed and reported as RESP_FAILURE with a
			// fixed text.
			e.printStackTrace();
			this.popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}

	/**
	 * Wraps what code and obj in a new Message and sends it through the inherited handler.
	 */
	private void popMsg(int msgType, Object msgObj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = msgObj;
		handler.sendMessage(msg);
	}

}
