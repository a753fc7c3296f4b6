/*
 * Reads a device-registration response and sends what 0 to the Handler only when deviceReg_Node
 * has resultCode "1" and resultObj "1"; every other success response sends nothing.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class DeviceRegisterResolver extends HttpJsonResolver<JSONObject> {

	public DeviceRegisterResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String msg, Throwable arg2) {
		// NET_ERR carries the text as obj only when it is non-empty; otherwise the message has no
		// obj.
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
		if (response == null) {
			return;
		}
		JSONObject deviceReg_Node = JsonUtils.getJSONObject(response,
				"deviceReg_Node");
		String resultSucc = JsonUtils.getString(deviceReg_Node,
				"resultCode");// 注册结果：1,成功；0失败
		if (!"1".equals(resultSucc)) {
			return;
		}
		String obj = JsonUtils.getString(deviceReg_Node,
				"resultObj");// 注册结果：1,成功；0失败
		if ("1".equals(obj)) {
			handler.sendEmptyMessage(0);
		}

	}

}
