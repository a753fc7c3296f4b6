/*
 * Parses the myCenter_node reply into a MyMobileEntity holding balance, score, flow, age, monthly
 * spend and state text, and posts it to the Handler as MSG_GET_MY_MOBILE. Every other outcome
 * posts MSG_GET_MY_MOBILE_ERROR. It carries the server's errorMessage as obj when the reply was
 * rejected and has one, and no obj for network failure, missing nodes or a missing resultObj.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.MyMobileEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class MyMobileInfoResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * Handler what for success; its obj is a MyMobileEntity.
	 */
	public static final int MSG_GET_MY_MOBILE = 0x77777777;

	/**
	 * Handler what for any failure; obj is either a server message or absent.
	 */
	public static final int MSG_GET_MY_MOBILE_ERROR = 0x3BBBBBBB;

	public MyMobileInfoResolver(Handler handler) {
		super(handler);
	}

	public MyMobileInfoResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {
		// Status code, body and error are all dropped; the receiver only learns that the call
		// failed.
		handler.sendEmptyMessage(MyMobileInfoResolver.MSG_GET_MY_MOBILE_ERROR);
	}

	@Override
	public void onResponseSuccess(JSONObject resp) {
		if (resp != null) {
			JSONObject node = JsonUtils.getJSONObject(resp, "myCenter_node");
			if (node != null) {
				String resultCode = JsonUtils.getString(node, "resultCode");
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				String errorCode = JsonUtils.getString(node, "errorCode");
				// Success needs resultCode exactly "1" and an errorCode that is null or empty;
				// "01", or any errorCode text, counts as rejected.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {
					JSONObject obj = JsonUtils.getJSONObject(node, "resultObj");
					if (obj != null) {
						MyMobileEntity mobileEntity = new MyMobileEntity();
						String balance = JsonUtils.getString(obj, "balance");
						if (!TextUtils.isEmpty(balance)) {
							mobileEntity.setBalance(balance);
						}
						String score = JsonUtils.getString(obj, "score");
						if (!TextUtils.isEmpty(score)) {
							mobileEntity.setScore(score);
						}
						String usedFlow = JsonUtils.getString(obj, "usedFlow");
						if (!TextUtils.isEmpty(usedFlow)) {
							mobileEntity.setUsedflow(usedFlow);
						}
						String userAge = JsonUtils.getString(obj, "userAge");
						if (!TextUtils.isEmpty(userAge)) {
							mobileEntity.setUserAge(userAge);
						}
						String currMonthConsume = JsonUtils.getString(obj,
								"currMonthConsume");
						if (!TextUtils.isEmpty(currMonthConsume)) {
							mobileEntity.setCurrMonth(currMonthConsume);
						}
						String totalFlow = JsonUtils.getString(obj, "totalFlow");
						if (!TextUtils.isEmpty(totalFlow)) {
							mobileEntity.setTotalFlow(totalFlow);
						}
						String stateDesc = JsonUtils.getString(obj, "stateDesc");
						if (!TextUtils.isEmpty(stateDesc)) {
							mobileEntity.setStateDesc(stateDesc);
						}
						handler.sendMessage(handler.obtainMessage(
								MSG_GET_MY_MOBILE, mobileEntity));
						// Returning here keeps the trailing empty error message from also being
						// sent.
						return;
					}
				} else if (!TextUtils.isEmpty(errorMessage)) {
					// Reached only for a rejected reply that has a message; a rejected reply
					// without one falls through to the bare error below.
					handler.sendMessage(handler.obtainMessage(
							MSG_GET_MY_MOBILE_ERROR, errorMessage));
					return;
				}
			}
		}
		// Catches every path that did not return: null resp, missing myCenter_node, an accepted
		// reply without resultObj, or a rejected reply with no errorMessage.
		handler.sendEmptyMessage(MyMobileInfoResolver.MSG_GET_MY_MOBILE_ERROR);
	}
}
