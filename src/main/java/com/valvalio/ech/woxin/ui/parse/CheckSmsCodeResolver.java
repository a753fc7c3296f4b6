/*
 * Checks an SMS verification response: the smsPwdLogin node decides between CHECK_SMS_CODE_SUC and
 * CHECK_SMS_CODE_FAIL. A failed request is reported as NET_ERR, with the response body when it is
 * non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 获取验证码校验
 *
 */
public class CheckSmsCodeResolver extends HttpJsonResolver<JSONObject> {

    public static final int CHECK_SMS_CODE_SUC = 10010;
    public static final int CHECK_SMS_CODE_FAIL = 10011;

    public CheckSmsCodeResolver(Handler handler) {
        super(handler);
    }

    public void onResponseFailed(int statusCode, String content, Throwable error) {
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
     }

    public void onResponseSuccess(JSONObject object) {
    	if (object != null) {
    		JSONObject smsPwdLogin = JsonUtils.getJSONObject(object, "smsPwdLogin");
    		if (smsPwdLogin != null) {
    			String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
				String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
				String errorMsg = JsonUtils.getString(smsPwdLogin, "errorMessage");
				// All three conditions must hold: resultCode "1" with errorCode "" posts success,
				// while resultCode "0", or "1" with errorCode set, falls to the failure branch.
				if(!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(CHECK_SMS_CODE_SUC);
					return ;
				} else {
					if(!TextUtils.isEmpty(errorMsg)) {
						handler.sendMessage(handler.obtainMessage(CHECK_SMS_CODE_FAIL, errorMsg));
						return ;
					}
				}
    		}
    	}
    	
    	// Fallback for a null response, a missing smsPwdLogin node, or a failure without
    	// errorMessage; the message carries no obj.
    	handler.sendEmptyMessage(CHECK_SMS_CODE_FAIL);
    }
}
