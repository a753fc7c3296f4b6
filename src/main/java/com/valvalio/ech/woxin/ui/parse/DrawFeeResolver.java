/*
 * Reads a quick-payment response in two layers. userLoginAct_node's resultCode and errorCode must
 * report success, then resultObj.result says whether the payment went through. Outcomes are
 * DRAW_FEE_SUC, DRAW_FEE_FAIL with server text, or a bare DRAW_FEE_FAIL; transport errors go out
 * as NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/***
 * 快捷交费接口
 * */
public class DrawFeeResolver extends HttpJsonResolver<JSONObject> {

	public DrawFeeResolver(Handler handler) {
		super(handler);
	}

	public DrawFeeResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public static final int DRAW_FEE_SUC = 0x494;// 快捷交费接口 请求成功

	public static final int DRAW_FEE_FAIL = 0x928;// 快捷交费接口 请求失败

	@Override
	public void onResponseFailed(int arg0, String msg, Throwable arg2) {
		// NET_ERR carries msg as obj only when msg is non-empty.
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
		if (response != null) {
			JSONObject userLoginAct_node = JsonUtils.getJSONObject(response,
					"userLoginAct_node");
				if (userLoginAct_node != null) {
					String errorCode = JsonUtils.getString(userLoginAct_node, "errorCode");
					String resultCode = JsonUtils.getString(userLoginAct_node, "resultCode");// 1,成功；0失败
					String errorMessage = JsonUtils.getString(userLoginAct_node, "errorMessage");
					// A status failure with blank errorMessage does not return here, so it ends at
					// the bare DRAW_FEE_FAIL below.
					if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
							|| (errorCode != null && !"".equals(errorCode))) {
						// 失败原因码非空
						if(!TextUtils.isEmpty(errorMessage)){
							handler.sendMessage(handler.obtainMessage(DRAW_FEE_FAIL,errorMessage));
							return;
						}
					} else {
						JSONObject resultObj = JsonUtils.getJSONObject(userLoginAct_node, "resultObj");
						if(resultObj!=null){
							String result = JsonUtils.getString(resultObj, "result");// 快捷交费的结果 0-成功  1-失败
							String des = JsonUtils.getString(resultObj, "des");// 异常描述
							if(!TextUtils.isEmpty(result)){
								// Examples: result "0" sends DRAW_FEE_SUC, and result "1" with des
								// "x" sends DRAW_FEE_FAIL carrying "x". Result "1" without des,
								// any other result, or a missing resultObj falls through to the
								// bare failure.
								if("0".equals(result)){
									handler.sendEmptyMessage(DRAW_FEE_SUC);
									return;
								}else if("1".equals(result)){
									if(!TextUtils.isEmpty(des)){
										handler.sendMessage(handler.obtainMessage(DRAW_FEE_FAIL,des));
										return;
									}
								}
							}
						}
					}
				}
			}
		// Catch-all for every path above that did not return.
		handler.sendEmptyMessage(DRAW_FEE_FAIL);

	}
}
