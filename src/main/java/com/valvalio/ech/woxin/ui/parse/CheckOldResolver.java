/*
 * Reads the smsPwdLogin node of an old-user check response and posts CHECK_OLD_CODE_SUCCESS or
 * CHECK_OLD_CODE_FAIL to the Handler, or NET_ERR with any non-empty body when the request itself
 * failed.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 老用户校验
 *
 */
public class CheckOldResolver extends HttpJsonResolver<JSONObject> {
	
	public static final int CHECK_OLD_CODE_SUCCESS = 1;
	public static final int CHECK_OLD_CODE_FAIL = 2;
	
	public CheckOldResolver(Handler handler) {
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
		JSONObject smsPwdLogin = JsonUtils.getJSONObject(object, "smsPwdLogin");
		if (smsPwdLogin != null) {
			String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
			String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
			String errorMsg = JsonUtils.getString(smsPwdLogin, "errorMessage");
			// Success needs resultCode exactly "1" and an absent or empty errorCode; a resultCode
			// of "1" alongside errorCode "E01" still takes the failure branch.
			if(!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
				handler.sendEmptyMessage(CHECK_OLD_CODE_SUCCESS);
				return ;
			} else {
				if(!TextUtils.isEmpty(errorMsg)) {
					handler.sendMessage(handler.obtainMessage(CHECK_OLD_CODE_FAIL, errorMsg));
					return ;
				}
			}
		}
		// Reached when smsPwdLogin is missing or a failure carries no errorMessage, so the message
		// has no obj and any text shown must come from the receiver.
		handler.sendEmptyMessage(CHECK_OLD_CODE_FAIL);
		
	}

}
