/*
 * Builds the list of login numbers from "pwdLogin_node.resultObj.mobileList" and posts it inside a
 * Map under the key "nums" with RESP_SUCCESS. A missing resultObj posts RESP_SUCCESS with a null
 * obj; a non-"1" resultCode, a network failure or an exception posts RESP_FAILURE with a String
 * message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLoginNumberResolver extends HttpJsonResolver<JSONObject> {

	public static final String TAG = "HistoryLoginNumberResolver";
	/**
	 * Codes 1 and 2 identify this resolver's messages to the Handler.
	 */
	public static final int RESP_FAILURE = 1;
	public static final int RESP_SUCCESS = 2;

	public HistoryLoginNumberResolver(Handler handler) {
		super(handler);
	}

	public HistoryLoginNumberResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable error) {
		popMsg(RESP_FAILURE, "获取登录号码清单出错！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		// The map and list live outside the try so the loop below can fill them before the single
		// post.
		Map<String, Object> map = new HashMap<String, Object>();
		List<String> nums = new ArrayList<String>();
		try {
			JSONObject pwdLoginNode = JsonUtils.getJSONObject(result,
					"pwdLogin_node");
			String resultCode = JsonUtils.getString(pwdLoginNode, "resultCode");
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(pwdLoginNode,
						"resultObj");
				if (resultObj == null) {
					// The receiver must allow a null obj on RESP_SUCCESS.
					popMsg(RESP_SUCCESS, null);
				} else {

					JSONArray jsonNums = JsonUtils.getJSONArray(resultObj,
							"mobileList");
					// When mobileList is missing or empty the map is still posted but has no
					// "nums" key; for example, an empty array gives an empty Map, so the receiver
					// must check for the key.
					if (null == jsonNums || jsonNums.length() <= 0) {

					} else {
						// Numbers keep the array order; if getString fails on an element the
						// half-filled list is never posted, and the catch sends RESP_FAILURE
						// instead.
						for (int i = 0; i < jsonNums.length(); i++) {
							nums.add(jsonNums.getString(i));
						}
						map.put("nums", nums);
					}
					popMsg(RESP_SUCCESS, map);
				}
			} else {
				String errorMessage = JsonUtils.getString(pwdLoginNode,
						"errorMessage");
				// An empty errorMessage is replaced by a fixed text.
				if (TextUtils.isEmpty(errorMessage)) {
					popMsg(RESP_FAILURE, "获取数据失败");
				} else {
					popMsg(RESP_FAILURE, errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取登录清单异常！");
		}
	}

	private void popMsg(int msgType, Object obj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

}
