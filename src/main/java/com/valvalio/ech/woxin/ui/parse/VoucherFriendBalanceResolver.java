/*
 * Reads another phone's call balance from pwdLogin_node. When resultCode is "1" and resultObj is
 * present, it posts RESPONSE_SUCCESS with a map holding callbalance and friendphone. Other codes
 * post RESPONSE_FAIL with errorMessage or a default text. A null result or a missing node posts an
 * empty RESPONSE_FAIL, and HTTP failures post the inherited NET_ERR code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取话费充值中他人手机的话费余额
 * 
 * 
 */
public class VoucherFriendBalanceResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * 服务器请求失败
	 */
	public static final int RESPONSE_FAIL = 5556;
	/**
	 * 余额请求成功
	 */
	public static final int RESPONSE_SUCCESS = 11113;

	public VoucherFriendBalanceResolver(Handler handler) {
		super(handler);
	}

	public VoucherFriendBalanceResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (result != null) {
			JSONObject pwdLoginObj = JsonUtils.getJSONObject(result,
					"pwdLogin_node");
			if (pwdLoginObj != null) {
				String resultCode = JsonUtils.getString(pwdLoginObj,
						"resultCode");
				String errorMessage = JsonUtils.getString(pwdLoginObj,
						"errorMessage");
				JSONObject resultObj = JsonUtils
						.getJSONObject(
								pwdLoginObj,
								"resultObj");
				// Success needs the exact string "1"; any other value, including an empty one,
				// takes the failure branch.
				if (!TextUtils.isEmpty(resultCode)
						&& "1"
								.equals(resultCode)) {
					if (resultObj != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						String callbalance = JsonUtils.getString(resultObj,
								"callbalance");
						String friendphone = JsonUtils.getString(resultObj,
								"friendphone");
						map.put("callbalance",
								callbalance);
						map.put("friendphone",
								friendphone);
						// obtainMessage takes a Message from the handler's pool with what and obj
						// set; the map always has exactly the two keys callbalance and
						// friendphone.
						handler.sendMessage(handler.obtainMessage(
								RESPONSE_SUCCESS, map));
					}
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(RESPONSE_FAIL,
								errorMessage));
					} else {
						handler.sendMessage(handler.obtainMessage(RESPONSE_FAIL,
								"请求余额失败"));
					}
				}
			} else {
				// Empty messages carry no obj, so the handler cannot assume a String on
				// RESPONSE_FAIL.
				handler.sendEmptyMessage(RESPONSE_FAIL);
			}
		} else {
			handler.sendEmptyMessage(RESPONSE_FAIL);
		}

	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {

		// content is the failure body. When it is empty, NET_ERR is sent with a null obj.
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR,
					content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}

	}

}
