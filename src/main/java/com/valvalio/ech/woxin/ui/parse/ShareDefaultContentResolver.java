/*
 * Reads the default share text from the share_node of a reply and posts the outcome to the Handler
 * through popMsg. A resultCode of "1" posts RESP_SUCCESS with a map holding shareContent, or with
 * a null obj when resultObj is absent. Any other resultCode, a transport failure or an exception
 * while parsing posts RESP_FAILURE with a text message.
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
 * 获取分享默认语资源类
 */
public class ShareDefaultContentResolver extends HttpJsonResolver<JSONObject> {

	public static final String TAG = "ShareDefaultContentResolver";

	/**
	 * 获取分享默认语失败
	 */
	public static final int RESP_FAILURE = 589;

	/**
	 * 获取分享默认语成功
	 */
	public static final int RESP_SUCCESS = 590;

	public ShareDefaultContentResolver(Handler handler) {
		super(handler);
	}

	public ShareDefaultContentResolver(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		// The status code and error are not used, so every transport failure gets the same fixed
		// text.
		this.popMsg(RESP_FAILURE, "获取分享语出错！");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		// An empty shareContent is not put, so the success map can be empty and receivers should
		// check for the key.
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject response_node = JsonUtils.getJSONObject(response, "share_node");
			if ("1".equals(JsonUtils.getString(response_node, "resultCode"))) {
				JSONObject resultObj = JsonUtils.getJSONObject(response_node, "resultObj");
				if (resultObj == null) {
					// A null obj here tells "no resultObj" apart from an empty map.
					this.popMsg(RESP_SUCCESS, null);
					return;
				}

				String shareContent = JsonUtils.getString(resultObj, "shareContent");
				if (!TextUtils.isEmpty(shareContent))
					resultMap.put("shareContent", shareContent);

				this.popMsg(RESP_SUCCESS, resultMap);

			} else {
				String errorMessage = JsonUtils.getString(response_node, "errorMessage");
				if (!TextUtils.isEmpty(errorMessage))
					this.popMsg(RESP_FAILURE, errorMessage);
				else
					this.popMsg(RESP_FAILURE, "获取分享语失败");
			}

		} catch (Exception e) {
			// Any exception raised while parsing is printed and reported as RESP_FAILURE with a
			// fixed text.
			e.printStackTrace();
			this.popMsg(RESP_FAILURE, "获取分享语异常！");
		}
	}

	/**
	 * Every outcome of this class goes through here: what code and obj are wrapped in a new
	 * Message and sent through the inherited handler.
	 */
	private void popMsg(int msgType, Object msgObj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = msgObj;
		handler.sendMessage(msg);
	}

}
