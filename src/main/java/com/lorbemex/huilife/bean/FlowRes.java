/*
 * Parses the traffic page response. An optional "flow" object becomes a FlowBean, the "tip" text
 * is kept, and the "flowPackages" and "jftoFlows" arrays become lists through the element classes'
 * parseFromJsonArray methods. Parts absent from the JSON leave their fields unset.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowRes implements Serializable {

	private static final long serialVersionUID = 5722017412738389020L;
	private FlowBean flow;
	private String tips;
	private List<FlowPackageBean> flowPackages;
	private List<JFTOFlowBean> jftoFlows;

	static {
		fixHelper.fixfunc(new int[]{9827, 9828, 9829, 9830, 9831, 9832, 9833, 9834, 9835});
	}

	public static FlowRes fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		FlowRes flowRes = new FlowRes();
		// flow stays null when the key is missing or its value is not an object.
		JSONObject jsonObject = jsonObj.optJSONObject("flow");
		if (null != jsonObject) {
			FlowBean flowBean = FlowBean.fromJsonObject(jsonObject);
			flowRes.setFlow(flowBean);
		}
		// The JSON key is "tip", while the field is named tips.
		flowRes.setTips(jsonObj.optString("tip"));
		JSONArray flowPackageList = jsonObj.optJSONArray("flowPackages");
		List<FlowPackageBean> flowPackageBeans = null;
		// Each list is set only for a non-empty array, so a missing or empty array leaves the
		// field null, never an empty list.
		if (null != flowPackageList && flowPackageList.length() > 0) {
			flowPackageBeans = FlowPackageBean
					.parseFromJsonArray(flowPackageList);
			flowRes.setFlowPackages(flowPackageBeans);
		}

		JSONArray jftoFlowList = jsonObj.optJSONArray("jftoFlows");
		List<JFTOFlowBean> jFTOFlowBeans = null;
		if (null != jftoFlowList && jftoFlowList.length() > 0) {
			jFTOFlowBeans = JFTOFlowBean.parseFromJsonArray(jftoFlowList);
			flowRes.setJftoFlows(jFTOFlowBeans);
		}

		return flowRes;
	}

	public FlowRes() {
	}

	public native FlowBean getFlow();

	public native void setFlow(FlowBean flow);

	public native String getTips();

	public native void setTips(String tips);

	public native List<FlowPackageBean> getFlowPackages();

	public native void setFlowPackages(List<FlowPackageBean> flowPackages);

	public native List<JFTOFlowBean> getJftoFlows();

	public native void setJftoFlows(List<JFTOFlowBean> jftoFlows);

}
