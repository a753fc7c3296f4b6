/*
 * Parses the monthly activity list response into ActivityInfo objects for the caller's Handler.
 * onResponseSuccess walks youhuiAct_node, then resultObj, then activityInfoList, copies each
 * element's string fields into an ActivityInfo, and sends the list with QUERY_OPEN_SER_SUC. A
 * resultCode of "0", a transport failure or any exception sends QUERY_OPEN_SER_FAIL with a fixed
 * error text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         关注解析类
 */
public class ActivityMonthResolver extends HttpJsonResolver<JSONObject> {
	public final static int QUERY_OPEN_SER_SUC = 18;
	public final static int QUERY_OPEN_SER_FAIL = 19;


	/** 构造器传入Handler，Context方便启动框解析器传递消息和显示加载框 */
	public ActivityMonthResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int what, String error, Throwable throwable) {
		popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
	}

	@Override
	public void onResponseSuccess(JSONObject jObject) {
		try {
			JSONObject jResultNode = jObject.getJSONObject("youhuiAct_node");

			String resultCode = jResultNode.getString("resultCode");
			List<ActivityInfo> list = new ArrayList<ActivityInfo>();
			// Only "0" is treated as failure; any other code goes on to parse the list.
			if (resultCode.equals("0")) {
				popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
			} else {
				JSONObject jResultObj = jResultNode
						.getJSONObject("resultObj");

				JSONArray array = jResultObj.getJSONArray("activityInfoList");

				// An empty array still counts as success and delivers an empty list.
				if (array == null || array.length() == 0)
					popMsg(QUERY_OPEN_SER_SUC, list);
				else {

					for (int i = 0; i < array.length(); i++) {
						// Each element must be a JSON object for this cast, or the catch reports
						// failure.
						JSONObject object = (JSONObject) array.opt(i);
						ActivityInfo infoBean = new ActivityInfo();
						// Every field, the times included, is read with getString, which throws on
						// a missing key and so aborts the whole list through the catch.
						infoBean.setfContent(object.getString("fContent"));
						infoBean.setfEndTime(object.getString("fEndTime"));
						infoBean.setFid(object.getString("fid"));
						infoBean.setfImgUrl(object.getString("fImgUrl"));
						infoBean.setfSharingContent(object.getString("fSharingContent"));
						infoBean.setfSharingLink(object.getString("fSharingLink"));
						infoBean.setfShortDesc(object.getString("fShortDesc"));
						infoBean.setfTage(object.getString("fTage"));
						infoBean.setfUrl(object.getString("fUrl"));
						infoBean.setfStartTime(object.getString("fStartTime"));
						list.add(infoBean);

					}
					popMsg(QUERY_OPEN_SER_SUC, list);

				}

			}
		} catch (Exception e) {
			// The partly built list is discarded, and the receiver gets only the fixed failure
			// text.
			popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
			e.printStackTrace();
		}

	}

	private void popMsg(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
