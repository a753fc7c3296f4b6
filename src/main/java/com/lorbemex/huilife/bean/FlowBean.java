/*
 * Carries a user's data-traffic summary as strings: total, used and remaining traffic, update
 * time, balance, remaining points, a code, and the points total used when converting.
 * fromJsonObject copies each value from the JSON key of the same name. The class is Serializable,
 * so the fixed serialVersionUID must stay unchanged for stored or passed instances to read back.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowBean implements Serializable{

	private static final long serialVersionUID = 3204398434955679211L;
	/**
	 * 总的流量
	 */
	private String flowTotal;
	/**
	 * 已用流量
	 */
	private String flowUsed;
	/**
	 * 剩余流量							
	 */
	private String flowOver;
	/**
	 * 更新时间
	 */					
	private String flowUpdate;
	/**
	 * 余额
	 */
	private String flowPrice;
	/**
	 * 剩余积分
	 */
	private String flowIntegral;
	

	private String flowCode;
	/**
	 * 流量和话费转换时用到的积分,积分总数
	 */
	private String jfTotal;

	static {
		// Runs once when the class loads, before any static method or constructor of the class is
		// used.
		fixHelper.fixfunc(new int[]{9115, 9116, 9117, 9118, 9119, 9120, 9121, 9122, 9123, 9124, 9125, 9126, 9127, 9128,
				9129, 9130, 9131});
	}
	
	
	/**
	 * Every field is read with optString, so absent keys give empty strings. Numbers arrive in
	 * their string form, e.g. a JSON 1024 becomes "1024".
	 */
	public static FlowBean fromJsonObject(JSONObject jsonObj) throws JSONException{
		FlowBean flowBean = new FlowBean();
		flowBean.setFlowOver(jsonObj.optString("flowOver"));
		flowBean.setFlowTotal(jsonObj.optString("flowTotal"));
		flowBean.setFlowUsed(jsonObj.optString("flowUsed"));
		flowBean.setFlowUpdate(jsonObj
				.optString("flowUpdate"));
		flowBean.setFlowPrice(jsonObj.optString("flowPrice"));
		flowBean.setFlowIntegral(jsonObj.optString("flowIntegral"));
		flowBean.setJfTotal(jsonObj
				.optString("jfTotal"));
		flowBean.setFlowCode(jsonObj.optString("flowCode"));
		return flowBean;
	}

	public FlowBean() {
	}

	public native String getFlowTotal();

	public native void setFlowTotal(String flowTotal);

	public native String getFlowUsed();

	public native void setFlowUsed(String flowUsed);

	public native String getFlowOver();

	public native void setFlowOver(String flowOver);

	public native String getFlowUpdate();

	public native void setFlowUpdate(String flowUpdate);

	public native String getFlowPrice();

	public native void setFlowPrice(String flowPrice);

	public native String getFlowIntegral();

	public native void setFlowIntegral(String flowIntegral);

	public native String getJfTotal();

	public native void setJfTotal(String jfTotal);

	public native String getFlowCode();

	public native void setFlowCode(String flowCode);
	
	
}
