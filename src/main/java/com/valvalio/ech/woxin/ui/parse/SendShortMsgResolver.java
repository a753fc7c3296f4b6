/*
 * Parses the reply to a short-message query and reports it to the Handler. A transport failure
 * posts NET_ERR. A reply whose sms_node has resultCode "1" and no errorCode posts QUERY_SEND_SUC
 * with a list of ShortMessageBean built from resultObj.data. A rejected reply posts
 * QUERY_SEND_FAIL, carrying the server's errorMessage when there is one. A null response or a
 * missing sms_node falls through to a bare message with what code 21.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ShortMessageBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendShortMsgResolver extends HttpJsonResolver<JSONObject> {
	public static final String tag = "SendShortMsgResolver";
	public static final int QUERY_SEND_SUC = 23;
	public static final int QUERY_SEND_FAIL = 24;

	public SendShortMsgResolver(Handler handler) {
		super(handler);
	}

	public SendShortMsgResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String failedMsg, Throwable error) {
		// The failure text becomes msg.obj only when it is non-empty, so receivers must handle a
		// NET_ERR whose obj is null.
		if (!TextUtils.isEmpty(failedMsg))
			handler.sendMessage(handler.obtainMessage(NET_ERR, failedMsg));
		else
			handler.sendMessage(handler.obtainMessage(NET_ERR));
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response != null) {
			JSONObject msg_node = JsonUtils.getJSONObject(response, "sms_node");
			if (msg_node != null) {
				String errorCode = JsonUtils.getString(msg_node, "errorCode");
				String resultCode = JsonUtils.getString(msg_node, "resultCode");
				// Success needs resultCode exactly "1" and an errorCode that is absent or empty.
				// For example, resultCode "1" with errorCode "" succeeds, while resultCode "1"
				// with errorCode "5" takes the failure branch.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					JSONObject jsResultObj = JsonUtils.getJSONObject(msg_node, "resultObj");
					// The list is created before the array is read, so a missing or empty data
					// array still posts QUERY_SEND_SUC with an empty list.
					List<ShortMessageBean> data = new ArrayList<ShortMessageBean>();
					JSONArray dataArray = JsonUtils.getJSONArray(jsResultObj, "data");
					if (dataArray != null && dataArray.length() > 0) {
						try {
							for (int i = 0, len = dataArray.length(); i < len; i++) {
								JSONObject obj = dataArray.getJSONObject(i);
								ShortMessageBean msgBean = new ShortMessageBean();
								String content = JsonUtils.getString(obj, "content");
								// A field absent from an item is left unset on the bean rather
								// than set to null.
								if (content != null) {
									msgBean.setContent(content);
								}
								String sendOjbect = JsonUtils.getString(obj, "sendOjbect");
								if (sendOjbect != null) {
									msgBean.setSendOjbect(sendOjbect);
								}
								String time = JsonUtils.getString(obj, "time");
								if (time != null) {
									msgBean.setTime(time);
								}
								data.add(msgBean);
							}
						} catch (JSONException e) {
							// One malformed item throws away the items already parsed and reports
							// failure with no obj.
							handler.sendEmptyMessage(QUERY_SEND_FAIL);
							return;
						}
					}
					handler.sendMessage(handler.obtainMessage(QUERY_SEND_SUC, data));
					return;
				} else {
					String errorMsg = JsonUtils.getString(msg_node, "errorMessage");
					if (!TextUtils.isEmpty(errorMsg)) {
						handler.sendMessage(handler.obtainMessage(QUERY_SEND_FAIL, errorMsg));
					} else {
						handler.sendEmptyMessage(QUERY_SEND_FAIL);
					}
					return;
				}
			}
		}
		// Reached only when the response or its sms_node is null, because both inner branches
		// return.
		handler.sendEmptyMessage(21);
	}

}
