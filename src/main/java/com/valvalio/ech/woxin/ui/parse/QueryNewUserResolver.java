/*
 * Reads the "userLoginAct_node" envelope and maps its resultObj flag to one of two success
 * messages: "1" sends QUERY_NO_DRAW_SUC and "0" sends QUERY_DRAW_SUC. Transport failures go out as
 * NET_ERR, and everything else ends as QUERY_NEWUSER_FAIL.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class QueryNewUserResolver extends HttpJsonResolver<JSONObject> {

	public static final int QUERY_NEWUSER_FAIL = 0x1230;

	public static final int QUERY_DRAW_SUC = 0x048C;

	public static final int QUERY_NO_DRAW_SUC = 0x0918;

	public QueryNewUserResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (null != result) {
			JSONObject feeDetailObject = JsonUtils.getJSONObject(result,
					"userLoginAct_node");

			if (null != feeDetailObject) {

				String errorCode = JsonUtils.getString(feeDetailObject,
						"errorCode");
				String resultCode = JsonUtils.getString(feeDetailObject,
						"resultCode");
				String errorMessage = JsonUtils.getString(feeDetailObject,
						"errorMessage");

				String resultObj = JsonUtils.getString(feeDetailObject,
						"resultObj");

				// Success needs resultCode "1" and an errorCode that is null or empty.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {

					// Any other flag on a successful result, including empty, drops through to the
					// empty fail message at the end.
					if (!TextUtils.isEmpty(resultObj) && "1".equals(resultObj)) {
						this.handler.sendEmptyMessage(QUERY_NO_DRAW_SUC);

						return;
					} else if (!TextUtils.isEmpty(resultObj)
							&& "0".equals(resultObj)) {
						this.handler.sendEmptyMessage(QUERY_DRAW_SUC);

						return;
					}

				} else if (!TextUtils.isEmpty(errorMessage)) {
					// A failure with text carries errorMessage; a failure without text drops to
					// the empty fail message.
					this.handler.sendMessage(this.handler.obtainMessage(
							QUERY_NEWUSER_FAIL, errorMessage));

					return;
				}
			}
		}

		// Reached when result or the node is missing, the flag is unrecognised, or a failure had
		// no message.
		handler.sendEmptyMessage(QUERY_NEWUSER_FAIL);
	}

}
