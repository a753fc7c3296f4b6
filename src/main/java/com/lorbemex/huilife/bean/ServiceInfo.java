/*
 * Holds one discounted service item from a hospital search: its name, original price and
 * discounted price as strings. Its getters turn the two prices into numbers. fromJsonObject reads
 * one object, and parseFromJsonArray maps an array of them, returning null for a null array.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//特惠搜索医院中的某些子项目信息
public class ServiceInfo implements Serializable {

	private static final long serialVersionUID = 8963719041553370082L;
	private String name;
	private String orignPrice;
	private String realPrice;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrignPrice() {
		return orignPrice;
	}
	public void setOrignPrice(String orignPrice) {
		this.orignPrice = orignPrice;
	}
	public String getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	
	/** 原价与折扣价的数值 */
	public double getUnitPrice() {
		// Double.parseDouble throws NumberFormatException on the empty text that fromJsonObject
		// stores for a missing orignPrice. The call needs a numeric string, so "128.00" gives
		// 128.0.
		return Double.parseDouble(orignPrice);
	}

	public double getUnitPriceDisc() {
		// Same parsing rule as getUnitPrice, applied to realPrice.
		return Double.parseDouble(realPrice);
	}

	public static ServiceInfo fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		ServiceInfo subHospitalItem = new ServiceInfo();
		subHospitalItem.setName(jsonObj.optString("name"));
		subHospitalItem.setOrignPrice(jsonObj.optString("orignPrice"));
		subHospitalItem.setRealPrice(jsonObj.optString("realPrice"));
		return subHospitalItem;
	}

	public static List<ServiceInfo> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<ServiceInfo> returnValues = null;
		if (jsonArray == null) {
			returnValues = null;
		} else {
			returnValues = new ArrayList<ServiceInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				returnValues.add(fromJsonObject(jsonObj));
			}
		}
		return returnValues;		
	}
}
