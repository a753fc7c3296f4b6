/*
 * Parses the reply to a code check stored under "precisionMarketing_node" and sends the result as
 * a HashMap. The map always holds errorCode and errorMessage. On a resultCode of "1" it also gets
 * switch, name and backGround from resultObj, and is sent as VERIFY_CODE_SUC. Otherwise the map is
 * sent as VERIFY_CODE_FAILED. HTTP failures are sent as the inherited NET_ERR code, carrying the
 * body when it is not empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyLiveActCodeResolver extends HttpJsonResolver<JSONObject> {
	/** 验证码验证成功 **/
	public static final int VERIFY_CODE_SUC = 484352;
	/** 验证码验证失败接口错误 **/
	public static final int VERIFY_CODE_FAILED = 484353;

	public VerifyLiveActCodeResolver(Handler handler) {
		super(handler);
	}

	public VerifyLiveActCodeResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {
		// A non-empty body is attached as obj. Otherwise NET_ERR is sent with a null obj.
		if (!TextUtils.isEmpty(responseBody)) {
			// 返回失败的相关信息
			handler.sendMessage(handler.obtainMessage(NET_ERR, responseBody));
			return;
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
			return;
		}

	}

	@Override
	public void onResponseSuccess(JSONObject resp) {
		if (null != resp) {
			JSONObject verifyCode = JsonUtils.getJSONObject(resp,
					"precisionMarketing_node");
			if (null != verifyCode) {
				String resultCode = JsonUtils.getString(verifyCode, "resultCode");
				String errorCode = JsonUtils.getString(verifyCode, "errorCode");
				String errorMsg = JsonUtils.getString(verifyCode, "errorMessage");
				// The same map is sent in both outcomes, so the failure receiver also sees
				// errorCode and errorMessage. HashMap accepts null values, so each lookup result
				// is stored as it is.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("errorCode", errorCode);
				map.put("errorMessage", errorMsg);
				// Unlike UpdatePwdResolver, only resultCode decides success here. errorCode is
				// passed along but never checked.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
					JSONObject result = JsonUtils.getJSONObject(verifyCode,
							"resultObj");
					String switchString = JsonUtils.getString(result,
					        "switch");
					String name = JsonUtils.getString(result,
					        "name");
					String backGround = JsonUtils.getString(result, 
							"backGround");
					map.put("switch", switchString);
					map.put("name", name);
					map.put("backGround", backGround);
					handler.sendMessage(handler.obtainMessage(
							VERIFY_CODE_SUC, map));
				} else {
					handler.sendMessage(handler.obtainMessage(
							VERIFY_CODE_FAILED, map));
				}
				// This return stops the found-node case from also sending the empty failure below.
				return;
			}
			// This line runs only when the node is absent. A null resp skips both branches and
			// sends no message at all.
			handler.sendEmptyMessage(VERIFY_CODE_FAILED);
		}
	}
}
