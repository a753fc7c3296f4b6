/*
 * Parses the complaint-category list from feedbackUser_node into a two-level structure for the
 * Handler. onResponseSuccess checks resultCode and passes resultObj to getData. getData builds the
 * first-level names plus a map from each name to its second-level names, and sends the result
 * itself. popMsg wraps every outcome in a new Message: QUERY_FEEDBACK_SUC with the map or null, or
 * QUERY_FEEDBACK_FAIL with a fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackClassResolver extends HttpJsonResolver<JSONObject> {
	public static final int QUERY_FEEDBACK_FAIL = 0;
	public static final int QUERY_FEEDBACK_SUC = 1;
	public static final int QUERY_FEEDBACK_SUC2 = 2;

	public FeedBackClassResolver(Handler handler, Context context) {
		super(handler, context);
	}

	public FeedBackClassResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		// Transport errors send the same fixed text as status and parse failures, so the receiver
		// cannot tell them apart.
		popMsg(QUERY_FEEDBACK_FAIL, "吐槽类别接口失败");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		JSONObject feedbackUser_node = JsonUtils.getJSONObject(response,
				"feedbackUser_node");
		String resultCode = JsonUtils.getString(feedbackUser_node,
				"resultCode");

		List<String> list = new ArrayList<String>();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		// A missing node or any resultCode other than "1" fails.
		if (resultCode != null && resultCode.equals("1")) {
			JSONArray resultObj = JsonUtils.getJSONArray(feedbackUser_node,
					"resultObj");
			try {
				// getData posts the success message only after its loop finishes, so a
				// JSONException thrown mid-loop results in only the failure message.
				getData(list, map, resultObj);
			} catch (JSONException e) {
				popMsg(QUERY_FEEDBACK_FAIL, "吐槽类别接口失败");
				e.printStackTrace();
			}
		} else {
			popMsg(QUERY_FEEDBACK_FAIL, "吐槽类别接口失败");
		}
	}

	/**
	 * 解析一级类别及其二级类别
	 * 
	 * @param list
	 * @param map
	 * @param resultObj
	 * @throws JSONException
	 */
	private void getData(List<String> list, Map<String, List<String>> map,
			JSONArray resultObj) throws JSONException {
		if (resultObj != null && resultObj.length() > 0) {
			for (int i = 0; i < resultObj.length(); i++) {
				JSONObject firstObj = resultObj.optJSONObject(i);
				String firstClass = JsonUtils.getString(firstObj,
						"firstClass");
				// Example: [{"firstClass":"A","secondClass":["a1","a2"]}] gives list [A] and map
				// {A=[a1,a2], firstClass=[A]}.
				list.add(firstClass);
				JSONArray secondArray = JsonUtils.getJSONArray(firstObj,
						"secondClass");
				List<String> list2 = new ArrayList<String>();
				for (int j = 0; j < secondArray.length(); j++) {
					list2.add(secondArray.getString(j));
				}
				map.put(firstClass, list2);
			}
			// The ordered name list goes under the key "firstClass" because HashMap keys keep no
			// order. It is put last, so it replaces any category literally named firstClass.
			map.put("firstClass", list);
			popMsg(QUERY_FEEDBACK_SUC, map);
		} else {
			// An empty or missing array still counts as success, with a null obj.
			popMsg(QUERY_FEEDBACK_SUC, null);
		}
	}

	/**
	 * 供内部数据解析成功后发送消息使用
	 * 
	 * @param what
	 * @param obj
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
