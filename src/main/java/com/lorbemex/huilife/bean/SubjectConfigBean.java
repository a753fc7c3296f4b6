/*
 * Holds one topic configuration read from a JSON object, and is Serializable so the whole object
 * can be passed around. fromJsonObject builds an instance field by field with lenient opt lookups,
 * so missing keys become empty strings, zero or null rather than errors. The nested shareData
 * object is handed to ShareData.fromJsonObject, and attributes is cut down to two time keys. The
 * parser never fills activityCfgId, id, title, sourceImg or kValueStr, so they stay null unless a
 * setter is called.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//专题配置对象
public class SubjectConfigBean  implements Serializable{
	
	private static final long serialVersionUID = 8963719041553370082L;
	private String activityCfgId;		//活动ID
	private String subjectName;			//专题名称
	private String subjectPic;			//专题图片地址
	private String subjectDesc;			//专题描述
	private String fontColor;			//字体颜色
	private String backgroundColor;		//背景颜色
	private ShareData shareData;			//分享内容
	/**
	 * Read with optInt, so this is 0 when the key is absent or not a number.
	 */
	private int typeFlag;
	private int subFlag;				//跳转到二级页面的依据标识
	/**
	 * Kept as Long rather than long so that a missing key can be null and stay distinct from a
	 * real 0.
	 */
	private Long idx;					//专题序号 (按它分类查询商品)
	private String subTitle;			//二级页面标题
	private String subTitleShort;		//二级页面短标题
	private String subUrl;				//二级页面头图地址
	
	/**
	 * Null unless the JSON has an attributes object; when present it holds exactly timeToStart and
	 * timeToEnd, each an empty string if the key is absent.
	 */
	private HashMap<String,String> attributes;
	private String id;					//专题配置ID
	private String title;				//专题标题
	private String sourceImg;			//专题头图路径
	private String kValueStr;			//专题内容配置(JSON), 如 {"priviledge":{...}}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSourceImg() {
		return sourceImg;
	}
	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}
	public String getkValueStr() {
		return kValueStr;
	}
	public void setkValueStr(String kValueStr) {
		this.kValueStr = kValueStr;
	}
	
	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}
	public String getActivityCfgId() {
		return activityCfgId;
	}
	public void setActivityCfgId(String activityCfgId) {
		this.activityCfgId = activityCfgId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectPic() {
		return subjectPic;
	}
	public void setSubjectPic(String subjectPic) {
		this.subjectPic = subjectPic;
	}
	public String getSubjectDesc() {
		return subjectDesc;
	}
	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}
	public String getFontColor() {
		return fontColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public ShareData getShareData() {
		return shareData;
	}
	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	public int getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(int typeFlag) {
		this.typeFlag = typeFlag;
	}
	
	public int getSubFlag() {
		return subFlag;
	}
	public void setSubFlag(int subFlag) {
		this.subFlag = subFlag;
	}
	
	/**
	 * idx, subTitle, subTitleShort and subUrl have no setters, so within this class only
	 * fromJsonObject assigns them.
	 */
	public Long getIdx() {
		return idx;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getSubTitleShort() {
		return subTitleShort;
	}

	public String getSubUrl() {
		return subUrl;
	}

	/**
	 * Copies plain keys with optString/optInt, so a missing string key yields "" rather than null.
	 */
	public static SubjectConfigBean fromJsonObject(JSONObject jsonObj) throws JSONException {
		SubjectConfigBean subjectConfigBean = new SubjectConfigBean();
		subjectConfigBean.setSubjectName(jsonObj.optString("subjectName"));
		subjectConfigBean.setSubjectPic(jsonObj.optString("subjectPic"));
		subjectConfigBean.setSubjectDesc(jsonObj.optString("subjectDesc"));
		subjectConfigBean.setFontColor(jsonObj.optString("fontColor"));
		subjectConfigBean.setBackgroundColor(jsonObj.optString("backgroundColor"));	
		subjectConfigBean.setTypeFlag(jsonObj.optInt("typeFlag"));
		subjectConfigBean.setSubFlag(jsonObj.optInt("subFlag"));
		// The has check keeps a missing idx as null; for example {"idx":5} gives 5, {} gives null,
		// and a present but non-numeric idx gives 0 from optLong.
		subjectConfigBean.idx = jsonObj.has("idx") ? jsonObj.optLong("idx") : null;
		subjectConfigBean.subTitle = jsonObj.optString("subTitle");
		subjectConfigBean.subTitleShort = jsonObj.optString("subTitleShort");
		subjectConfigBean.subUrl = jsonObj.optString("subUrl");
		// Only a JSON object value is parsed; a missing or non-object shareData leaves the field
		// null.
		if(null!=jsonObj.optJSONObject("shareData")){
			subjectConfigBean.setShareData(ShareData.fromJsonObject(jsonObj.optJSONObject("shareData")));
		}
		
		if(null!=jsonObj.optJSONObject("attributes")){
			JSONObject attrObj = jsonObj.optJSONObject("attributes");
			// A fresh map is built on each parse, and any other keys under attributes are dropped.
			subjectConfigBean.attributes = new HashMap<String, String>();
			subjectConfigBean.attributes.put("timeToStart", attrObj.optString("timeToStart"));
			subjectConfigBean.attributes.put("timeToEnd", attrObj.optString("timeToEnd"));
		}
		
		return subjectConfigBean;
	}

	/**
	 * Leaves out idx, the sub-page fields, attributes, id, title, sourceImg and kValueStr, so two
	 * beans can print alike yet differ.
	 */
	@Override
	public String toString() {
		return "SubjectConfigBean [activityCfgId=" + activityCfgId
				+ ", subjectName=" + subjectName + ", subjectPic=" + subjectPic
				+ ", subjectDesc=" + subjectDesc + ", fontColor=" + fontColor
				+ ", backgroundColor=" + backgroundColor + ", shareData="
				+ shareData + ", typeFlag=" + typeFlag + ", subFlag=" + subFlag
				+ "]";
	}

	
}
