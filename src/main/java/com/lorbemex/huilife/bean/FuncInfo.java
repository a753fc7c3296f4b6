/*
 * Represents one feature entry offered to the app: id, name, picture address, link flag, link
 * address and sort key, all kept as strings. fromJsonObject fills one entry from the JSON keys of
 * the same names. parseFromJsonArray turns an array into a list in array order and does not sort
 * by sortId.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JuHelper向APP提供的功能信息实体化<br>
 */
public class FuncInfo implements Serializable {

	private static final long serialVersionUID = 8963719041553370082L;

	/** 功能ID */
	private String funcId;

	/** 功能名称 */
	private String funcName;

	/** 图片地址 */
	private String picAddr;

	/** 是否链接 */
	private String isLink;

	/** 链接地址 */
	private String linkurl;

	/** 排序 */
	private String sortId;

	static {
		fixHelper.fixfunc(new int[]{9357, 9358, 9359, 9360, 9361, 9362, 9363, 9364, 9365, 9366, 9367, 9368, 9369});
	}

	/**
	 * isLink stays the raw string from the JSON; nothing here converts it to a boolean. Missing
	 * keys give empty strings.
	 */
	public static FuncInfo fromJsonObject(JSONObject jsonObj)
			throws JSONException {

		FuncInfo funcInfo = new FuncInfo();

		funcInfo.setPicAddr(jsonObj.optString("picAddr"));
		funcInfo.setFuncName(jsonObj.optString("funcName"));
		funcInfo.setFuncId(jsonObj.optString("funcId"));
		funcInfo.setLinkurl(jsonObj.optString("linkurl"));
		funcInfo.setIsLink(jsonObj.optString("isLink"));
		funcInfo.setSortId(jsonObj.optString("sortId"));
		return funcInfo;
	}

	/**
	 * Null input yields null. An element that is not an object makes fromJsonObject throw
	 * NullPointerException when it calls optString on null.
	 */
	public static List<FuncInfo> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<FuncInfo> funcInfos;

		if (jsonArray == null) {
			funcInfos = null;
		} else {
			funcInfos = new ArrayList<FuncInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				funcInfos.add(fromJsonObject(jsonObj));
			}
		}
		return funcInfos;
	}

	public FuncInfo() {
	}

	public native String getFuncId();

	public native void setFuncId(String funcId);

	public native String getFuncName();

	public native void setFuncName(String funcName);

	public native String getPicAddr();

	public native void setPicAddr(String picAddr);

	public native String getIsLink();

	public native void setIsLink(String isLink);

	public native String getLinkurl();

	public native void setLinkurl(String linkurl);

	public native String getSortId();

	public native void setSortId(String sortId);

}
