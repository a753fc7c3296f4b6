/*
 * Holds a user's points summary as strings: total points, electronic points, update time and
 * points about to expire. fromJsonObject reads each value from the JSON key of the same name, and
 * a missing key becomes an empty string. The class is Serializable, so its fixed serialVersionUID
 * must stay unchanged for saved or passed copies to read back.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分信息实体类
 */
public class IntegralBean implements Serializable {

	private static final long serialVersionUID = -8750709182941981885L;
	/**
	 * 总积分
	 */
	private String jfTotal;
	/**
	 * 电子积分
	 */
	private String jfElectronic;
	/**
	 * 更新时间
	 */
	private String jfUpdate;
	/**
	 * 即将过期
	 */
	private String elecOver;

	static {
		fixHelper.fixfunc(new int[]{3673, 3674, 3675, 3676, 3677, 3678, 3679, 3680, 3681});
	}

	public static IntegralBean fromJsonObject(JSONObject jsonObj) throws JSONException {

		IntegralBean integralBean = new IntegralBean();
		integralBean.setJfTotal(jsonObj.optString("jfTotal"));
		integralBean.setJfElectronic(jsonObj.optString("jfElectronic"));
		integralBean.setJfUpdate(jsonObj.optString("jfUpdate"));
		integralBean.setElecOver(jsonObj.optString("elecOver"));
		return integralBean;
	}

	public IntegralBean() {
	}

	public native String getJfTotal();

	public native void setJfTotal(String jfTotal);

	public native String getJfElectronic();

	public native void setJfElectronic(String jfElectronic);

	public native String getJfUpdate();

	public native void setJfUpdate(String jfUpdate);

	public native String getElecOver();

	public native void setElecOver(String elecOver);

}
