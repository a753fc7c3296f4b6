/*
 * Parses the discovery-page reply into a Map and sends it to the handler with RESP_BANNER_SUCCESS.
 * onResponseSuccess reads find_node, and when resultCode is 1 it stores resultObj.score under
 * "score" and passes each findFloorList entry to setJsonForfloorMap. That method adds the entry's
 * fields plus a FloorEntity list under a key chosen by homeTypeId. A resultCode other than 1 sends
 * RESP_FAILURE with errorMessage, a transport failure sends RESP_FAILURE with an empty string, and
 * any JSONException sends RESP_EXCEPTION with a fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求发现
 */
public class ReqestFindResolver extends HttpJsonResolver<JSONObject> {
	public static final int RESP_EXCEPTION = 0;
	public static final int RESP_FAILURE = 1;
	public static final int RESP_BANNER_SUCCESS = 2;
	public static final int RESP_FLOOR_SUCCESS = 3;
	public static final int RESP_POPINFO_SUCCESS = 4;
	public static final int RESP_WELCOME_SUCCESS = 5;

	public ReqestFindResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int iRetCode, String sRetInfo, Throwable e) {
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		try {
			Map<String, Object> jsonObjectMap = new HashMap<String, Object>();
			JSONObject innerObject = null;

			// 解析find_node
			innerObject = response.getJSONObject("find_node");
			int resultCode = Integer.parseInt(innerObject.getString("resultCode"));
			// errorMessage is read before the resultCode test, so a node lacking it throws and
			// ends in RESP_EXCEPTION even when resultCode is 1.
			String errorMessage = innerObject.getString("errorMessage");

			if (resultCode == 1) {
				innerObject = innerObject.getJSONObject("resultObj");
				jsonObjectMap.put("score", innerObject.getString("score"));
				// 提取jsonArray
				JSONArray jsonArray = innerObject.getJSONArray("findFloorList");
				// Every floor writes into the same map, so two floors with the same homeTypeId
				// leave only the later one.
				for (int i = 0; i < jsonArray.length(); i++) {
					setJsonForfloorMap(jsonObjectMap, jsonArray.getJSONObject(i));
				}
				// Sent even when no floor was stored; the receiver then finds only "score" in the
				// map.
				popMsg(RESP_BANNER_SUCCESS, jsonObjectMap);
			} else {
				popMsg(RESP_FAILURE, errorMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			popMsg(RESP_EXCEPTION, "对不起，报文解析异常！");
		}
	}

	/**
	 * Builds one floor's map from homeTypeId, styleId, show, moreUrl and name, plus findFlows, a
	 * FloorEntity list read through JsonUtils. The plain getInt and getString calls throw if a key
	 * is missing, which aborts the whole response into RESP_EXCEPTION.
	 */
	private void setJsonForfloorMap(Map<String, Object> jsonObjectMap, JSONObject jsonObject) throws JSONException {

		Map<String, Object> floorMap = new HashMap<String, Object>();

		// 楼层id
		int homeTypeId = jsonObject.getInt("homeTypeId");
		floorMap.put("homeTypeId", homeTypeId);
		floorMap.put("styleId", jsonObject.getString("styleId"));
		floorMap.put("show", jsonObject.getString("show"));
		floorMap.put("moreUrl", jsonObject.getString("moreUrl"));
		floorMap.put("name", jsonObject.getString("name"));

		// 发现楼层列表
		JSONArray homeFloors = jsonObject.getJSONArray("homeFloors");
		List<FloorEntity> floorList = new ArrayList<FloorEntity>();
		for (int i = 0; i < homeFloors.length(); i++) {
			JSONObject homeFloor = homeFloors.getJSONObject(i);

			FloorEntity entity = new FloorEntity();
			entity.setSharingLink(JsonUtils.getString(homeFloor, "sharingLink"));// 分享连接
			entity.setCustomId(JsonUtils.getString(homeFloor, "customId"));// 楼层ID号
			entity.setJumps(JsonUtils.getString(homeFloor, "jumps"));// 跳转页面
			entity.setSort(JsonUtils.getInteger(homeFloor, "sort"));// 序号
			entity.setStyle(JsonUtils.getString(homeFloor, "style"));// 楼层的展示形式
			entity.setContents(JsonUtils.getString(homeFloor, "contents"));// 说明
			entity.setName(JsonUtils.getString(homeFloor, "name"));// 介绍标题
			entity.setImageIndex(JsonUtils.getString(homeFloor, "imageIndex"));// 楼层中每段内容的编号(为了区分楼层中每段内容)
			entity.setImage(JsonUtils.getString(homeFloor, "image"));// 首页楼层图
			entity.setType(JsonUtils.getInteger(homeFloor, "type"));
			entity.setSharingContent(JsonUtils.getString(homeFloor, "sharingContent"));// 分享内容
			entity.setUrl(JsonUtils.getString(homeFloor, "url"));// 访问路径
			entity.setLogin(JsonUtils.getString(homeFloor, "login"));// 登录判断

			floorList.add(entity);
		}

		// show is read back from floorMap, where it was stored as the String returned by
		// getString.
		String show = (String) floorMap.get("show");

		floorMap.put("findFlows", floorList);
		// 根据返回的homeTypeId加入相应的映射
		if (homeTypeId == 10) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("bianjie", floorMap);
			}
		} else if (homeTypeId == 11) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("youxi", floorMap);
			}
		} else if (homeTypeId == 12) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("yule", floorMap);
			}
		} else if (homeTypeId == 13) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("jinbi", floorMap);
			}
		} else if (homeTypeId == 14) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("app", floorMap);
			}
		} else if (homeTypeId == 15) {
			if (show != null && show.equals("0")) {
				jsonObjectMap.put("animal", floorMap);
			}
		}
	}

	/**
	 * 发送消息至消息队。 数据解析完成
	 */
	private void popMsg(int iRespCode, Object respObj) {

		Message resp = new Message();
		resp.what = iRespCode;
		resp.obj = respObj;
		handler.sendMessage(resp);
	}

}
