/*
 * Parses the data-plan usage response into a FlowScence holding one FlowGroup per category
 * present, each with a FlowDetail per package row, and posts it as RESP_SUCCESS. onResponseSuccess
 * walks queryUserGprs_node.resultObj and calls parseTaoCanPackage for eight fixed category keys.
 * getFlowType and getFlowTypeName map each key to the group's numeric type and display string. A
 * JSONException posts RESP_FAILURE, while transport failures post the inherited NET_ERR code
 * instead.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FlowDetail;
import com.valvalio.ech.woxin.model.FlowGroup;
import com.valvalio.ech.woxin.model.FlowScence;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqestTaoCanResolver extends HttpJsonResolver<JSONObject> {
	public final static String TAG = ReqestTaoCanResolver.class
			.getSimpleName();

	public static final int RESP_FAILURE = 1;
	public static final int RESP_SUCCESS = 2;

	public ReqestTaoCanResolver(Handler handler) {
		super(handler);
	}

	private void popMsg(int type, Object param) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	/**
	 * 请求失败的解析
	 */
	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		// The server text is attached as obj only when non-empty, so the receiver must handle
		// NET_ERR both with and without a message.
		if(!TextUtils.isEmpty(arg1)){
			handler.sendMessage(handler.obtainMessage(NET_ERR, arg1));
		}else{
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		if (data == null) {
			popMsg(RESP_FAILURE, "");
			return;
		}
		try {
			// getJSONObject throws when the node is missing, which becomes RESP_FAILURE; a node
			// without resultObj posts nothing.
			JSONObject pNodeObj = data.getJSONObject("queryUserGprs_node");
			if (pNodeObj != null && pNodeObj.has("resultObj")) {
				FlowScence flowScence = new FlowScence();
				JSONObject resObjObject = pNodeObj.getJSONObject("resultObj");
				// 1.国内流量套餐
				parseTaoCanPackage(flowScence, resObjObject, "GUONEI");
				// 2.定向流量套餐
				parseTaoCanPackage(flowScence, resObjObject, "DINGXIANG");
				// 3.省内流量套餐
				parseTaoCanPackage(flowScence, resObjObject, "SHENGNEI");
				// 4.限时赠送流量(实时结算)(国内)
				parseTaoCanPackage(flowScence, resObjObject, "XIANSHI");
				// 5.限时赠送流量(实时结算)(省内)
				parseTaoCanPackage(flowScence, resObjObject, "SHIXIAO");
				// 6.其他流量
				parseTaoCanPackage(flowScence, resObjObject, "OTHERS");
				// 7.行业流量
				parseTaoCanPackage(flowScence, resObjObject, "HANGYE");
				// 8.国际漫游流量
				parseTaoCanPackage(flowScence, resObjObject, "GUOJI");
				// Posted only after all eight keys parse without error; the scene holds no groups
				// when none of the keys is present.
				popMsg(RESP_SUCCESS, flowScence);
			}
		} catch (JSONException e) {
			popMsg(RESP_FAILURE, "");
		}

	}

	/**
	 * 流量套餐json断的解析
	 * 
	 * @param fscence
	 * @param bObject
	 * @param key
	 * @throws JSONException
	 */
	private void parseTaoCanPackage(FlowScence fscence, JSONObject bObject,
			String key) throws JSONException {
		// A missing key or a value that is not an array skips the category silently, and no group
		// is created.
		if (!bObject.has(key)) {
			return;
		}
		Object object1 = bObject.get(key);
		if (!(object1 instanceof JSONArray)) {
			return;
		}

		FlowGroup group = new FlowGroup();
		int type = getFlowType(key);
		String flowname = getFlowTypeName(key);
		group.setFlowType(type);
		group.setFlowTypeName(flowname);
		// The group is added under its numeric type before its rows are read; if a row then
		// throws, the scene is never posted.
		fscence.addFlow(type, group);

		JSONArray jsonArray = (JSONArray) object1;
		for (int i = 0; i < jsonArray.length(); i++) {
			Object jsonObj = jsonArray.get(i);
			// Non-object elements are skipped; for objects all four fields are required, and a
			// missing one throws and fails the whole response.
			if (jsonObj instanceof JSONObject) {
				JSONObject jobj = (JSONObject) jsonObj;
				// 数据的解析
				FlowDetail flowDetail = new FlowDetail();

				String pkg = jobj.getString("pkg_name");
				flowDetail.setName(pkg);

				String used = jobj.getString("used");
				flowDetail.setUsed(used);

				String total = jobj.getString("total");
				flowDetail.setTotal(total);

				String useable = jobj.getString("useable_date");
				flowDetail.setLimit(useable);
				group.addFlowDetail(flowDetail);
			}
		}
	}

	/**
	 * 获取流量的类型
	 * 
	 * @param key
	 * @return
	 */
	private int getFlowType(String key) {
		// The codes do not follow call order: SHENGNEI gives 3 while DINGXIANG gives 4, and HANGYE
		// gives 9 while GUOJI gives 8. An unknown key falls back to 2, the same as GUONEI.
		if ("GUONEI".equals(key)) {
			return 2;
		} else if ("DINGXIANG".equals(key)) {
			return 4;
		} else if ("SHENGNEI".equals(key)) {
			return 3;
		} else if ("XIANSHI".equals(key)) {
			return 5;
		} else if ("SHIXIAO".equals(key)) {
			return 6;
		} else if ("OTHERS".equals(key)) {
			return 7;
		} else if ("HANGYE".equals(key)) {
			return 9;
		} else if ("GUOJI".equals(key)) {
			return 8;
		}
		return 2;
	}

	/**
	 * 获取流量类型的中文名字
	 * 
	 * @param key
	 * @return
	 */
	private String getFlowTypeName(String key) {
		// Covers the same eight keys as getFlowType; an unknown key falls back to the GUONEI
		// string, so the name stays in step with the fallback type 2.
		if ("GUONEI".equals(key)) {
			return ResourceUtil.getString(R.string.tc_gn);
		} else if ("DINGXIANG".equals(key)) {
			return ResourceUtil.getString(R.string.tc_dx);
		} else if ("SHENGNEI".equals(key)) {
			return ResourceUtil.getString(R.string.tc_sn);
		} else if ("XIANSHI".equals(key)) {
			return ResourceUtil.getString(R.string.tc_xs);
		} else if ("SHIXIAO".equals(key)) {
			return ResourceUtil.getString(R.string.tc_sx);
		} else if ("OTHERS".equals(key)) {
			return ResourceUtil.getString(R.string.tc_ot);
		} else if ("HANGYE".equals(key)) {
			return ResourceUtil.getString(R.string.tc_hy);
		} else if ("GUOJI".equals(key)) {
			return ResourceUtil.getString(R.string.tc_gj);
		}
		return ResourceUtil.getString(R.string.tc_gn);
	}

}
