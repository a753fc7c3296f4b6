/*
 * Reports the outcome of a collect or uncollect request read from collect_node. resultCode "1"
 * with a resultObj posts RESP_SUCCESS with resultObj.resultMsg, or a fixed text when that is
 * empty. Another resultCode posts RESP_FAILURE with errorMessage or a fixed text. Transport
 * failures and exceptions while parsing also post RESP_FAILURE.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

/**
 * 收藏/取消收藏页面资源类
 */
public class StorePageResolver extends HttpJsonResolver<JSONObject> {

	public static final String TAG = "StorePageResolver";

	/**
	 * 收藏失败
	 */
	public static final int RESP_FAILURE = 1;

	/**
	 * 收藏成功
	 */
	public static final int RESP_SUCCESS = 2;

	public StorePageResolver(Handler handler) {
		super(handler);
	}

	public StorePageResolver(Handler handler, Context handlerContext) {
		super(handler, handlerContext);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		MyLog.d(TAG, "---------onResponseFailed");
		// Status code and error are ignored, so every transport failure reaches the Handler with
		// the same fixed text.
		this.popMsg(RESP_FAILURE, "收藏失败！");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		try {
			// response.toString() runs inside the try, so a null response throws here and the
			// catch below turns it into RESP_FAILURE.
			MyLog.d(TAG, "---------JSONObject=" + response.toString());
			JSONObject response_node = JsonUtils.getJSONObject(response, "collect_node");
			if ("1".equals(JsonUtils.getString(response_node, "resultCode"))) {
				JSONObject resultObj = JsonUtils.getJSONObject(response_node, "resultObj");
				if (resultObj == null) {
					return;
				}
				// resultMsg is looked up once for the test and again for the value; an empty value
				// falls back to the fixed success text.
				if (!TextUtils.isEmpty(JsonUtils.getString(resultObj, "resultMsg")))
					this.popMsg(RESP_SUCCESS, JsonUtils.getString(resultObj, "resultMsg"));
				else
					this.popMsg(RESP_SUCCESS, "收藏成功");

			} else {
				// On a rejected reply, errorMessage is preferred and the fixed failure text is
				// used only when it is empty.
				String errorMessage = JsonUtils.getString(response_node, "errorMessage");
				if (!TextUtils.isEmpty(errorMessage))
					this.popMsg(RESP_FAILURE, errorMessage);
				else
					this.popMsg(RESP_FAILURE, "收藏失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.popMsg(RESP_FAILURE, "收藏异常！");
		}
	}

	/**
	 * Wraps what code and obj in a new Message and sends it through the inherited handler; each
	 * reported outcome of this class goes through here.
	 */
	private void popMsg(int msgType, Object msgObj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = msgObj;
		handler.sendMessage(msg);
	}

}
