/*
 * Describes one traffic-package conversion option: a code, a price and a points cost, all strings.
 * A cfgType is also stored through the setter inherited from CommunicationBaseBean. fromJsonObject
 * reads one option from same-named keys, and parseFromJsonArray builds the list of options in
 * array order.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量套餐转换实体
 */
public class FlowPackageBean extends CommunicationBaseBean{
	
	private static final long serialVersionUID = -7167353670756710807L;
	private String cfgCode;
	private String cfgPrice;
	private String cfgIntegral;

	static {
		fixHelper.fixfunc(new int[]{6883, 6884, 6885, 6886, 6887, 6888, 6889});
	}

	public static FlowPackageBean fromJsonObject(JSONObject jsonObj)
			throws JSONException {

		FlowPackageBean flowPackageBean = new FlowPackageBean();
		flowPackageBean.setCfgCode(jsonObj.optString("cfgCode"));
		flowPackageBean.setCfgPrice(jsonObj.optString("cfgPrice"));
		flowPackageBean
				.setCfgIntegral(jsonObj.optString("cfgIntegral"));
		// cfgType has no field in this class; it is kept by the superclass through setCfgType.
		flowPackageBean.setCfgType(jsonObj.optString("cfgType"));
		return flowPackageBean;
	}

	/**
	 * A null array gives null rather than an empty list. Each element must be a JSON object,
	 * because a null from optJSONObject makes fromJsonObject throw NullPointerException.
	 */
	public static List<FlowPackageBean> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<FlowPackageBean> flowPackageBeans;

		if (jsonArray == null) {
			flowPackageBeans = null;
		} else {
			flowPackageBeans = new ArrayList<FlowPackageBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				flowPackageBeans.add(fromJsonObject(jsonObj));
			}
		}

		return flowPackageBeans;
	}

	public FlowPackageBean() {
	}

	public native String getCfgCode();

	public native void setCfgCode(String cfgCode);

	public native String getCfgPrice();

	public native void setCfgPrice(String cfgPrice);

	public native String getCfgIntegral();

	public native void setCfgIntegral(String cfgIntegral);

}
