/*
 * Serializable record of an activity entry: an id, content text, start and end times, a link, an
 * image URL, a tag field and three sharing fields for link, title and description. Every field is
 * a String, including the id and the times.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class ActivityInfo implements Serializable {



	private static final long serialVersionUID = 5567280932915572745L;
	
	private String fid;
    private String fContent;
    /**
     * Times are kept as the raw text given to the setter; nothing here parses or compares them, so
     * callers must handle the format and any empty or null value.
     */
    private String fStartTime;
    private String fEndTime;
    private String fUrl;
    private String fImgUrl;
    private String fTage;	
	
	private String fSharingLink;// 分享链接
	private String fSharingContent;// 分享标题
	private String fShortDesc;// 分享描述

	/**
	 * The id accessors are getFid and setFid, while every other field uses a lowercase f after get
	 * or set.
	 */
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getfContent() {
		return fContent;
	}

	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

	public String getfStartTime() {
		return fStartTime;
	}

	public void setfStartTime(String fStartTime) {
		this.fStartTime = fStartTime;
	}

	public String getfEndTime() {
		return fEndTime;
	}

	public void setfEndTime(String fEndTime) {
		this.fEndTime = fEndTime;
	}

	public String getfUrl() {
		return fUrl;
	}

	public void setfUrl(String fUrl) {
		this.fUrl = fUrl;
	}

	public String getfImgUrl() {
		return fImgUrl;
	}

	public void setfImgUrl(String fImgUrl) {
		this.fImgUrl = fImgUrl;
	}

	public String getfTage() {
		return fTage;
	}

	public void setfTage(String fTage) {
		this.fTage = fTage;
	}

	public String getfSharingLink() {
		return fSharingLink;
	}

	public void setfSharingLink(String fSharingLink) {
		this.fSharingLink = fSharingLink;
	}

	public String getfSharingContent() {
		return fSharingContent;
	}

	public void setfSharingContent(String fSharingContent) {
		this.fSharingContent = fSharingContent;
	}

	public String getfShortDesc() {
		return fShortDesc;
	}

	public void setfShortDesc(String fShortDesc) {
		this.fShortDesc = fShortDesc;
	}

}
