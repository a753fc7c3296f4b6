/*
 * Interprets the reply to an edit-frequent-contact request. A resultCode of "1" in friendship_node
 * posts RESP_SUCCESS with a fixed text. Any other code posts RESP_FAILURE with the server's
 * errorMessage or a default text. Exceptions and network failures also post RESP_FAILURE, each
 * with its own text.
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
 * 编辑常用联系人解析类
 */

public class VoucherEditFriendResolver extends HttpJsonResolver<JSONObject> {

	public final static String TAG = "VoucherEditFriendResolver";

	/** 失败 */
	public static final int RESP_FAILURE = 4;
	/** 成功 */
	public static final int RESP_SUCCESS = 5;

	public VoucherEditFriendResolver(Handler handler) {
		super(handler);
	}

	public VoucherEditFriendResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			// A null result throws here, and the catch turns that into RESP_FAILURE with the
			// exception text.
			MyLog.d(TAG, "---------JSONObject=" + result.toString());
			JSONObject friendship_node = JsonUtils.getJSONObject(
					result, "friendship_node");
			String resultCode = JsonUtils.getString(friendship_node,
					"resultCode");
			// The code is compared as an exact string, so "01" or " 1" counts as failure. The
			// return keeps the failure branch from posting a second message.
			if ("1".equals(resultCode)) {
				popMsg(RESP_SUCCESS, "编辑成功");
				return;
			}
			String errMsg = JsonUtils.getString(friendship_node,
					"errorMessage");
			if(!TextUtils.isEmpty(errMsg)){
				popMsg(RESP_FAILURE, errMsg);
			}else{
				popMsg(RESP_FAILURE, "编辑失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			popMsg(RESP_FAILURE, "编辑常用联系人异常！");
		}		
	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		/* 失败 */
		MyLog.d(TAG, "---------onResponseFailed");
		popMsg(RESP_FAILURE, "修改常用联系人出错啦！");
	}

	/**
	 * Every call here passes a String as obj, so the handler can cast message.obj to String for
	 * both codes.
	 */
	private void popMsg(final int what, final Object obj) {

		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
}
