/*
 * Turns a queryGprs_node reply into one MyRect per resultObj element and posts the list as
 * QUERY_DAILY_STUFF_SUC. Transport failures, and server errors that include a message, post
 * QUERY_DAILY_STUFF_FAIL with a text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.MyRect;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QryDailyStuffResolver extends HttpJsonResolver<JSONObject> {
	public static final int QUERY_DAILY_STUFF_FAIL = 0;
	public static final int QUERY_DAILY_STUFF_SUC  = 1;

	public QryDailyStuffResolver(Handler handler) {
		super(handler);
	}

	public QryDailyStuffResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int code, String msg, Throwable excp) {
		// The server message is ignored in favour of a fixed text.
		popMsg(QUERY_DAILY_STUFF_FAIL, "获取日流量数据失败");
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		JSONObject json = JsonUtils.getJSONObject(data, "queryGprs_node");
		String resCode = JsonUtils.getString(json, "resultCode");
		String errMsg = JsonUtils.getString(json, "errorMessage");
		List<MyRect> rectList = new ArrayList<MyRect>();
		if (!TextUtils.isEmpty(resCode) && "1".equals(resCode)) {
			// suc
			JSONArray gprsArr = JsonUtils.getJSONArray(json, "resultObj");
			if (null != gprsArr && gprsArr.length() > 0) {
				for (int i = 0, size = gprsArr.length(); i < size; i++) {
					JSONObject temp;
					try {
						temp = gprsArr.getJSONObject(i);
						String mDate = JsonUtils.getString(temp, "dayNum");
						// dayTotal is fetched as an integer and widened to float for
						// setGprsScream.
						float mGprsScream = JsonUtils.getInteger(temp, "dayTotal");
						
						MyRect rect = new MyRect();
						rect.setDate(mDate);
						rect.setGprsScream(mGprsScream);
						// The 2G, 3G and 4G fields are not read from the reply; each is set to
						// "0".
						rect.setGprs2GFlux("0");
						rect.setGprs3GFlux("0");
						rect.setGprs4GFlux("0");
						rectList.add(rect);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// The success code is sent even when rectList is empty.
			popMsg(QUERY_DAILY_STUFF_SUC, rectList);
		} else {
			// When resultCode fails and there is no errorMessage, no message is sent at all, so
			// the Handler receives nothing for this request.
			if (!TextUtils.isEmpty(errMsg)) {
				popMsg(QUERY_DAILY_STUFF_FAIL, errMsg);
			}
		}
	}
	
	/**
	 * Builds a fresh Message carrying what and obj and sends it on the inherited handler.
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
