/*
 * Reports whether an SMS verification code was sent. A resultCode of "1" in pwdLogin_node posts an
 * empty SMS_CODE_SUCCESS. Other codes post SMS_CODE_FAIL with errorMessage or a default text. A
 * null result or a missing node posts an empty SMS_CODE_FAIL, and HTTP failures post the inherited
 * NET_ERR code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 发送短信验证码方法解析类
 * 
 * 
 */
public class VoucherSmsCodeResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * 服务器请求失败
	 */
	public static final int SMS_CODE_FAIL = 5558;
	/**
	 * 短信验证码发送成功
	 */
	public static final int SMS_CODE_SUCCESS = 11116;

	public VoucherSmsCodeResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (result != null) {
			JSONObject pwdLoginObj = JsonUtils.getJSONObject(result,
					"pwdLogin_node");
			if (pwdLoginObj != null) {
				String resultCode = JsonUtils.getString(pwdLoginObj,
						"resultCode");
				String errorCode = JsonUtils.getString(pwdLoginObj,
						"errorCode");
				String errorMessage = JsonUtils.getString(pwdLoginObj,
						"errorMessage");
				// Only the exact string "1" counts as success; an empty or different code goes to
				// the failure branch.
				if (!TextUtils.isEmpty(resultCode)
						&& "1"
								.equals(resultCode)) {
					// The success message carries no obj, so the handler should not read
					// message.obj for this code.
					handler.sendEmptyMessage(SMS_CODE_SUCCESS);
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(SMS_CODE_FAIL,
								errorMessage));
					} else {
						handler.sendMessage(handler.obtainMessage(SMS_CODE_FAIL,
								"验证码发送失败"));
					}
				}
			} else {
				handler.sendEmptyMessage(SMS_CODE_FAIL);
			}
		} else {
			handler.sendEmptyMessage(SMS_CODE_FAIL);
		}

	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {

		// content is the failure body; when it is empty, NET_ERR goes out with a null obj.
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR,
					content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}

	}
}
