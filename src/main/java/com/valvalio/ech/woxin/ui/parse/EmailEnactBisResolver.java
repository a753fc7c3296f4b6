/*
 * Checks a business-handling response from bis_node and sends EMAIL_ENACT_BIS_SUC only when the
 * status is success and resultObj has a non-empty tradeId. A server failure with a message sends
 * EMAIL_ENACT_BIS_FAIL carrying that text; other cases send a bare EMAIL_ENACT_BIS_FAIL, and
 * transport errors send NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class EmailEnactBisResolver extends HttpJsonResolver<JSONObject> {

	public EmailEnactBisResolver(Handler handler) {
		super(handler);
	}

	public static final int EMAIL_ENACT_BIS_SUC = 0x808;// 业务办理 请求成功

	public static final int EMAIL_ENACT_BIS_FAIL = 0x202;// 业务办理 请求失败

	@Override
	public void onResponseFailed(int arg0, String msg, Throwable arg2) {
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
		JSONObject bis_node = JsonUtils.getJSONObject(response, "bis_node");
		// The locals start empty, so a missing bis_node reads as resultCode "" and takes the
		// failure branch. With no message, that ends at the bare failure.
		String errorMessage = "";
		String errorCode = "";
		String resultCode = "";
		if(bis_node != null){
			resultCode = JsonUtils.getString(bis_node, "resultCode");// 1,成功；0失败
			errorCode = JsonUtils.getString(bis_node, "errorCode");
			errorMessage = JsonUtils.getString(bis_node, "errorMessage");
		}
		if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
				|| (errorCode != null && !"".equals(errorCode))) {
			// 失败原因码非空
			if(!TextUtils.isEmpty(errorMessage)){
				handler.sendMessage(handler.obtainMessage(EMAIL_ENACT_BIS_FAIL,errorMessage));
				return;
			}
		} else {
			JSONObject resultObj = JsonUtils.getJSONObject(bis_node, "resultObj");
			if(resultObj != null){
				String tradeId = JsonUtils.getString(resultObj, "tradeId");
				// A success status without tradeId still counts as failure.
				if(!TextUtils.isEmpty(tradeId)){
					handler.sendEmptyMessage(EMAIL_ENACT_BIS_SUC);
					return;
				}
			}
		}
		handler.sendEmptyMessage(EMAIL_ENACT_BIS_FAIL);

	}
}
