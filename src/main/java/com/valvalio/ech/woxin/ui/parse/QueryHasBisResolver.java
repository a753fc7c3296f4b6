/*
 * Parses the user's business items from the "queryUserActivity_node" envelope into OpenService
 * objects and posts the list with RESP_QUERY_HAS_BIS_SUCCESS. Failures, including transport
 * failures, post RESP_FAILURE carrying the server's errorMessage when one is given and an empty
 * string otherwise. popMsg builds and sends each message through the inherited handler.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHasBisResolver extends HttpJsonResolver<JSONObject> {

	private static final String TAG = "QueryHasBisResolver";
	/**
	 * Kept as a field, so each successful call on the same resolver appends to the items of
	 * earlier calls, and this same list object is what gets posted.
	 */
	private List<OpenService> list_data = new ArrayList<OpenService>();

	public final static int RESP_QUERY_HAS_BIS_SUCCESS = 2;
	public final static int RESP_FAILURE = 1;

	public QueryHasBisResolver(Handler handler) {
		super(handler);
	}

	public QueryHasBisResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// 失败
		popMsg(RESP_FAILURE, "");

	}

	@Override
	public void onResponseSuccess(JSONObject t) {
		if (t == null) {
			// 失败
			popMsg(RESP_FAILURE , "");
			return;
		}
		try {
			MyLog.d(TAG, "----------t.toStrin = " + t.toString());
			// A missing node or a missing "resultCode" key makes these getters throw, which the
			// outer catch turns into RESP_FAILURE.
			JSONObject userInfo = t.getJSONObject("queryUserActivity_node");

			MyLog.d(TAG, "----------resultCode = "
					+ userInfo.getString("resultCode"));

			String resultCode = JsonUtils.getString(userInfo, "resultCode");
			String errorCode = JsonUtils.getString(userInfo, "errorCode");
			String errorMessage = JsonUtils.getString(userInfo, "errorMessage");
			JSONObject Obj = null;

			// Success needs resultCode "1" and a null or empty errorCode; otherwise errorMessage,
			// if present, is passed on.
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
					&& (errorCode == null || "".equals(errorCode))) {
				Obj = JsonUtils.getJSONObject(userInfo, "resultObj");
				JSONArray array = JsonUtils.getJSONArray(Obj, "baseBusinessList");

				// A success with a missing or empty list still reports success, with no new items.
				if (array != null && array.length() > 0) {

					int length = array.length();
					for (int i = 0; i < length; i++) {

						try {

							// A non-object element throws; its catch sends RESP_FAILURE with no
							// object, stops the loop and leaves items already added in list_data.
							JSONObject obj = array.getJSONObject(i);
							OpenService openService = new OpenService();

							// The local names do not match the keys: businessNum reads
							// "closeTime", closeTime reads "name", business reads "effectTime",
							// effectTime reads "unsubscribe" and name reads "businessNum".
							String businessNum=JsonUtils.getString(obj, "closeTime");
							if(null!=businessNum)
							openService.setCloseTime(businessNum);
							
							String closeTime = JsonUtils.getString(obj, "name");
							if(null!=closeTime)
							openService.setName(closeTime);
							
							String business = JsonUtils.getString(obj, "effectTime");
							if(null!=business)
							openService.setEffectTime(business);
							
							String effectTime = JsonUtils.getString(obj, "unsubscribe");
							
							// Only "unsubscribe" equal to "1" sets the flag; empty or any other
							// value gives false.
							boolean isExistBus = TextUtils.isEmpty(effectTime) ? false
									: (effectTime.equals("1") ? true
											: false);
							openService.setExitBus(isExistBus);
							String name = JsonUtils.getString(obj, "businessNum");
							openService.setBizCode(name);

							
							list_data.add(openService);

						} catch (JSONException e) {
							// 失败
							handler.sendEmptyMessage(RESP_FAILURE);
							return;
						}
					}

					// 成功
					popMsg(RESP_QUERY_HAS_BIS_SUCCESS, list_data);
					return;
				}
				// 成功
				popMsg(RESP_QUERY_HAS_BIS_SUCCESS, list_data);
			} else if (!TextUtils.isEmpty(errorMessage)) {
				// 失败
				popMsg(RESP_FAILURE, errorMessage);
				return;
			} else {
				// 失败
				popMsg(RESP_FAILURE, "");
			}

		} catch (JSONException e) {
			MyLog.d(TAG, "---------onResponseSuccess()----Exp:"
					+ e.toString());
			// 失败
			popMsg(RESP_FAILURE, "");
			return;
		}

	}

	/**
	 * Sends what and obj together on one Message so the receiver gets both the code and the
	 * payload.
	 */
	private void popMsg(int what, Object obj) {

		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
