/*
 * Reads the client-info node and fills a QueryUserInfoBean from resultObj's name, mobile, city,
 * netTime, creditLine, starLevel, brand and combo fields. The bean is sent as obj under
 * RESP_QUERY_USER_INFO_SUCCESS. Every failure sends RESP_FAILURE with a String obj: the server's
 * errorMessage when non-empty, otherwise "". A missing node or resultObj, JSON errors and a
 * non-numeric resultCode all end the same way.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.QueryUserInfoBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserInfoResolver extends HttpJsonResolver<JSONObject> {
	public QueryUserInfoResolver(Handler handler) {
		super(handler);
	}

	public QueryUserInfoResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public static final String TAG = "QueryUserInfoResolver";
	/**
	 * The values 1 and 2 are also used by the two points resolvers, so the receiving Handler must
	 * know which request it made.
	 */
	public static final int RESP_FAILURE = 1;
	public static final int RESP_QUERY_USER_INFO_SUCCESS = 2;

	@Override
	public void onResponseFailed(int snCode, String msg, Throwable error) {
		// The transport error text is not forwarded; the receiver only sees RESP_FAILURE with "".
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response == null) {
			popMsg(RESP_FAILURE, "");
			return;
		}
		JSONObject queryUserinfoResponseNode;
		try {
			// getJSONObject throws JSONException when this exact key is absent, and the catch then
			// reports RESP_FAILURE.
			queryUserinfoResponseNode = response.getJSONObject("queryClientInfo _node");
			String queryUserinfoResponseCode = JsonUtils.getString(queryUserinfoResponseNode, "resultCode");
			String errorCode = JsonUtils.getString(queryUserinfoResponseNode, "errorCode");
			String errorMessage = JsonUtils.getString(queryUserinfoResponseNode, "errorMessage");
			// resultCode is parsed as an integer, so "01" succeeds and "x" throws
			// NumberFormatException into the catch. errorCode must be null or "".
			if ((!TextUtils.isEmpty(queryUserinfoResponseCode) && Integer.valueOf(queryUserinfoResponseCode).intValue() == 1 && (errorCode == null || "".equals(errorCode)))) {
				if (queryUserinfoResponseNode.has("resultObj")) {
					JSONObject jsonObject = queryUserinfoResponseNode.getJSONObject("resultObj");
					QueryUserInfoBean accountInfoBean = new QueryUserInfoBean();
					String name = JsonUtils.getString(jsonObject, "name");
					if (name != null) {
						accountInfoBean.setName(name);
					}

					String mobile = JsonUtils.getString(jsonObject, "mobile");
					if (mobile != null) {
						accountInfoBean.setMobile(mobile);
					}

					String city = JsonUtils.getString(jsonObject, "city");
					if (city != null) {
						accountInfoBean.setCity(city);
					}

					String netTime = JsonUtils.getString(jsonObject, "netTime");
					if (netTime != null) {
						accountInfoBean.setNetTime(netTime);
					}

					String creditLine = JsonUtils.getString(jsonObject, "creditLine");
					if (creditLine != null) {
						accountInfoBean.setCreditLine(creditLine);
					}

					// The JSON field starLevel is stored through setCreditLevel; the JSON key and
					// the bean property have different names.
					String starLevel = JsonUtils.getString(jsonObject, "starLevel");
					if (starLevel != null) {
						accountInfoBean.setCreditLevel(starLevel);
					}

					String brand = JsonUtils.getString(jsonObject, "brand");
					if (brand != null) {
						accountInfoBean.setBrand(brand);
					}

					String combo = JsonUtils.getString(jsonObject, "combo");
					if (combo != null) {
						accountInfoBean.setCombo(combo);
					}
					// Fields missing from resultObj leave their setters uncalled, so the bean may
					// be only partly filled.
					popMsg(RESP_QUERY_USER_INFO_SUCCESS, accountInfoBean);
				} else {
					popMsg(RESP_FAILURE, "");
				}
				return;
			} else if (!TextUtils.isEmpty(errorMessage)) {
				popMsg(RESP_FAILURE, errorMessage);
				return;
			} else {
				popMsg(RESP_FAILURE, "");
			}

		} catch (JSONException | NumberFormatException e) {
			popMsg(RESP_FAILURE, "");
			return;
		}
	}

	/**
	 * Posts a new Message carrying the given what and obj to the inherited handler.
	 */
	private void popMsg(int msgType, Object obj) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
