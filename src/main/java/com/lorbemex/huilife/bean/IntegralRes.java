/*
 * Parses the points response shared by the personal-center screens. An optional "integral" object
 * becomes an IntegralBean and the "tip" text is kept. The arrays "jftohfs", "jftoFlows" and
 * "jftoCall" become JFTOHFBean, JFTOFlowBean and JFTOCallBean lists through each element class's
 * parseFromJsonArray. Absent parts leave their fields null.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人中心积分公用返回的json实体
 */
public class IntegralRes implements Serializable{
	
	private static final long serialVersionUID = -5893822329959527429L;
	private IntegralBean integral;
	private String tips;
	private List<JFTOHFBean> jftohfs;
	private List<JFTOFlowBean> jftoFlows;
	private List<JFTOCallBean> jftoCalls;

	static {
		fixHelper.fixfunc(new int[]{7521, 7522, 7523, 7524, 7525, 7526, 7527, 7528, 7529, 7530, 7531});
	}

	public static IntegralRes fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		IntegralRes integralRes =  new IntegralRes();
		// integral stays null when the key is missing or its value is not an object.
		JSONObject jsonObject = jsonObj.optJSONObject("integral");
		if(null!= jsonObject){
			IntegralBean integralBean = IntegralBean.fromJsonObject(jsonObject);
			integralRes.setIntegral(integralBean);
		}
		// The JSON key is "tip", while the field is named tips.
		integralRes.setTips(jsonObj.optString("tip"));
		JSONArray jftohfList = jsonObj.optJSONArray("jftohfs");
		List<JFTOHFBean> jFTOHFBeans = null;
		// Each list is set only for a non-empty array; otherwise the field stays null, never an
		// empty list.
		if(null!= jftohfList && jftohfList.length()>0){
			jFTOHFBeans = JFTOHFBean.parseFromJsonArray(jftohfList);
			integralRes.setJftohfs(jFTOHFBeans);
		}
		JSONArray jftoFlowList = jsonObj.optJSONArray("jftoFlows");
		List<JFTOFlowBean> jFTOFlowBeans = null;
		if(null!= jftoFlowList&&jftoFlowList.length()>0){
			jFTOFlowBeans = JFTOFlowBean.parseFromJsonArray(jftoFlowList);
			integralRes.setJftoFlows(jFTOFlowBeans);
		}
		// The key read here is the singular "jftoCall", unlike the plural field name jftoCalls.
		JSONArray jftoCallList = jsonObj.optJSONArray("jftoCall");
		List<JFTOCallBean> jftoCallnBeans = null;
		if(null!= jftoCallList&&jftoCallList.length()>0){
			jftoCallnBeans = JFTOCallBean.parseFromJsonArray(jftoCallList);
			integralRes.setJftoCalls(jftoCallnBeans);
		}
		return integralRes;
	}

	public IntegralRes() {
	}

	public native IntegralBean getIntegral();

	public native void setIntegral(IntegralBean integral);

	public native String getTips();

	public native void setTips(String tips);

	public native List<JFTOHFBean> getJftohfs();

	public native void setJftohfs(List<JFTOHFBean> jftohfs);

	public native List<JFTOFlowBean> getJftoFlows();

	public native void setJftoFlows(List<JFTOFlowBean> jftoFlows);

	public native List<JFTOCallBean> getJftoCalls();

	public native void setJftoCalls(List<JFTOCallBean> jftoCalls);

}
