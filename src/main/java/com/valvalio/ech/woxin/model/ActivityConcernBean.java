/*
 * Serializable record pairing an activity with a concern entry for it: keys for the entry, the
 * activity and the concern, a serial number and a concern time, then the activity's title,
 * channel, type, link, start and end times, weight, introduction, state, creation time and two
 * image URLs. Setters store what they are given with no checks. Every field, the numeric ones
 * included, uses a reference type, so an unset field reads back as null.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.Date;

public class ActivityConcernBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits to the class; change it only when old data must be rejected.
	 */
	private static final long serialVersionUID = -6866444025858152444L;

	private Long fPkid;
	private Long fActivityPkid;
	private String fSerialNumber;
	private Long fActivityConcernPkid;
	private Date fConcernTime;

	private String fTitle;

	private String fChannel;

	private Long fTypeId;

	private String fLink;

	/**
	 * Date is mutable, and the getters and setters pass the same instance through, so changing a
	 * Date after setting it or after reading it also changes this bean.
	 */
	private Date fStartTime;

	private Date fEndTime;

	/**
	 * Integer rather than int, so a missing weight stays null instead of reading as 0.
	 */
	private Integer fWeight;

	// 简介
	private String fIntroduce;

	private String fState;

	private Date fCreateTime;

	private String imageUrl;// 顶上的图片
	
	private String imageUrl2;
	
	public Long getfPkid() {
		return fPkid;
	}

	public Long getfActivityPkid() {
		return fActivityPkid;
	}

	public void setfActivityPkid(Long fActivityPkid) {
		this.fActivityPkid = fActivityPkid;
	}

	public String getfSerialNumber() {
		return fSerialNumber;
	}

	public void setfSerialNumber(String fSerialNumber) {
		this.fSerialNumber = fSerialNumber;
	}

	public Date getfConcernTime() {
		return fConcernTime;
	}

	public void setfConcernTime(Date fConcernTime) {
		this.fConcernTime = fConcernTime;
	}

	public String getfTitle() {
		return fTitle;
	}

	public void setfTitle(String fTitle) {
		this.fTitle = fTitle;
	}

	public String getfChannel() {
		return fChannel;
	}

	public void setfChannel(String fChannel) {
		this.fChannel = fChannel;
	}

	public Long getfTypeId() {
		return fTypeId;
	}

	public void setfTypeId(Long fTypeId) {
		this.fTypeId = fTypeId;
	}

	public String getfLink() {
		return fLink;
	}

	public void setfLink(String fLink) {
		this.fLink = fLink;
	}

	public Date getfStartTime() {
		return fStartTime;
	}

	public void setfStartTime(Date fStartTime) {
		this.fStartTime = fStartTime;
	}

	public Date getfEndTime() {
		return fEndTime;
	}

	public void setfEndTime(Date fEndTime) {
		this.fEndTime = fEndTime;
	}

	public Integer getfWeight() {
		return fWeight;
	}

	public void setfWeight(Integer fWeight) {
		this.fWeight = fWeight;
	}

	public String getfState() {
		return fState;
	}

	public void setfState(String fState) {
		this.fState = fState;
	}

	public Date getfCreateTime() {
		return fCreateTime;
	}

	public void setfCreateTime(Date fCreateTime) {
		this.fCreateTime = fCreateTime;
	}

	public String getfIntroduce() {
		return fIntroduce;
	}

	public void setfIntroduce(String fIntroduce) {
		this.fIntroduce = fIntroduce;
	}

	public void setfPkid(Long fPkid) {
		this.fPkid = fPkid;
	}

	public Long getfActivityConcernPkid() {
		return fActivityConcernPkid;
	}

	public void setfActivityConcernPkid(Long fActivityConcernPkid) {
		this.fActivityConcernPkid = fActivityConcernPkid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

}
