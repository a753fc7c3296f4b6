/*
 * Holds one household record parsed from JSON: id, name, city, order value, the owner's
 * certificate number and mobile, and the accounts bound to it. fromJsonObject builds the record
 * and its BoundInfo list, and parseFromJsonArray applies it to each array element.
 * changeFamilyInfo derives a payment record from a bound household and takes the city from the
 * logged-in user. The payment fields type, balanceUserNo, arrearage and billType are filled only
 * through their setters; parsing never sets them.
 */
package com.lorbemex.huilife.bean;

import android.content.Context;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String familyId;
	private String familyName;
	private String city;
	private String orderValue;
	private List<BoundInfo> boundInfos;

	static {
		fixHelper.fixfunc(new int[]{7004, 7005, 7006, 7007, 7008, 7009, 7010, 7011, 7012, 7013, 7014, 7015});
	}

	/**
	 * The context is only tested for null. A null context makes the method return null without
	 * reading jsonObj.
	 */
	public static FamilyInfo fromJsonObject(JSONObject jsonObj, Context context)
			throws JSONException {
		FamilyInfo familyInfo = null;
		if (context != null) {
			familyInfo = new FamilyInfo();
			familyInfo.setFamilyId(jsonObj.optString("familyId"));
			familyInfo.setFamilyName(jsonObj.optString("familyName"));
			String city = jsonObj.optString("city");
			familyInfo.setCity(city);
			familyInfo.setOrderValue(jsonObj.optString("orderValue"));
			familyInfo.certNo = jsonObj.optString("certNo");
			familyInfo.mobile = jsonObj.optString("mobile");
			// boundInfos is set only when "bounds" is a non-empty array, so a missing or empty
			// array leaves it null rather than an empty list. Each element is cast to JSONObject,
			// so an element of another type throws ClassCastException.
			JSONArray boundsLists = jsonObj.optJSONArray("bounds");

			if (boundsLists != null && boundsLists.length() > 0) {
				List<BoundInfo> boundList = new ArrayList<BoundInfo>();
				for (int i = 0; i < boundsLists.length(); i++) {
					BoundInfo boundInfo = BoundInfo
							.fromJsonObject((JSONObject) boundsLists.get(i));
					boundList.add(boundInfo);
				}
				familyInfo.setBoundInfos(boundList);
			}
		}

		return familyInfo;
	}

	/**
	 * A null array gives null. With a null context every element maps to a null entry, so the list
	 * keeps the array's length but holds nulls.
	 */
	public static List<FamilyInfo> parseFromJsonArray(JSONArray jsonArray,
			Context context) throws JSONException {
		List<FamilyInfo> familyInfos;

		if (jsonArray == null) {
			familyInfos = null;
		} else {
			familyInfos = new ArrayList<FamilyInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				familyInfos.add(fromJsonObject(jsonObj, context));
			}
		}

		return familyInfos;
	}

	/** 户主的证件号与手机号 */
	private String certNo;
	private String mobile;

	public String getCertNo() {
		return certNo;
	}

	public String getMobile() {
		return mobile;
	}

	/** 缴费时所选的种类 (LifeCostType) 与账户信息 */
	private String type;
	private String balanceUserNo;
	private String arrearage;
	private String billType;

	public void setType(String type) {
		this.type = type;
	}

	public void setBalanceUserNo(String balanceUserNo) {
		this.balanceUserNo = balanceUserNo;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	/**
	 * 由已绑定的家庭得出缴费用的家庭: 同一家庭 (编号、名称、排序、绑定的账户), 城市取登录用户所在的城市.
	 */
	public static FamilyInfo changeFamilyInfo(FamilyInfo bound, UserInfo userInfo) {
		// certNo, mobile and the payment fields are not carried over, so they stay null on the new
		// record.
		FamilyInfo familyInfo = new FamilyInfo();
		familyInfo.setFamilyId(bound.getFamilyId());
		familyInfo.setFamilyName(bound.getFamilyName());
		familyInfo.setOrderValue(bound.getOrderValue());
		familyInfo.setBoundInfos(bound.getBoundInfos());
		// With userInfo null the bound household's city is kept. With a user present, the user's
		// city is used even when it is null.
		familyInfo.setCity(userInfo != null ? userInfo.getCity() : bound.getCity());
		return familyInfo;
	}

	public FamilyInfo() {
	}

	public native String getFamilyId();

	public native void setFamilyId(String familyId);

	public native String getFamilyName();

	public native void setFamilyName(String familyName);

	public native String getCity();

	public native void setCity(String city);

	public native String getOrderValue();

	public native void setOrderValue(String orderValue);

	public native List<BoundInfo> getBoundInfos();

	public native void setBoundInfos(List<BoundInfo> boundInfos);

	@Override
	public native String toString();

}
