/*
 * Holds the text and link used when sharing content, plus a name and a sharing mode flag.
 * fromJsonObject reads only shareMsg and shareUrl. name and flag stay null and 0 unless set
 * through their setters. SubjectConfigBean nests this object as its share content.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareData implements Serializable{

	private static final long serialVersionUID = -6330316523768165186L;
	private String name;
	private String shareMsg;
	private String shareUrl;
	private int flag;		//分享方式标志
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShareMsg() {
		return shareMsg;
	}

	public void setShareMsg(String shareMsg) {
		this.shareMsg = shareMsg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public static ShareData fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		ShareData activityItem = new ShareData();
		activityItem.setShareMsg(jsonObj.optString("shareMsg"));
		activityItem.setShareUrl(jsonObj.optString("shareUrl"));
		return activityItem;
	}
	
}
