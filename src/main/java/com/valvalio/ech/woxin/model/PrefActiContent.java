/*
 * Plain data holder for one activity record: id, title, city, link, time window, weight, states,
 * introduction, area number, image link and a current-month flag. Every value is a String with a
 * plain getter/setter pair and no parsing or checking. Callers that compare times, weights or
 * flags must convert them themselves.
 */
package com.valvalio.ech.woxin.model;

public class PrefActiContent {
	
	
	// 活动id
	private String fPkid;
	// 活动标题
	private String fTitle;
	// 地市
	private String fChannel;
	
	private String fTypeId;
	
	// 活动链接
	private String fLink;
	
	/**
	 * Start and end times are stored as given. Nothing here checks that the start comes before the
	 * end, or that either value parses.
	 */
	private String fStartTime;
	
	private String fEndTime;
	
	/**
	 * Kept as text. Any ordering by weight has to parse it first, and a null or non-numeric value
	 * passes through unchanged.
	 */
	private String fWeight;
	
	private String fState;
	
	private String fCreateTime;
	
	private String fIntroduce;
	
	private  String fAreaNum;
	
	/**
	 * A separate value from fState above. Each is set on its own, and neither is derived from the
	 * other.
	 */
	private String state;
	
	private String activityImageUrl;
	
	/**
	 * A String rather than a boolean, so the accepted values depend on whoever sets it, and an
	 * unset flag reads as null.
	 */
	private String isCurMonthActivity;

	public String getfPkid() {
		return fPkid;
	}

	public void setfPkid(String fPkid) {
		this.fPkid = fPkid;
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

	public String getfTypeId() {
		return fTypeId;
	}

	public void setfTypeId(String fTypeId) {
		this.fTypeId = fTypeId;
	}

	public String getfLink() {
		return fLink;
	}

	public void setfLink(String fLink) {
		this.fLink = fLink;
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

	public String getfWeight() {
		return fWeight;
	}

	public void setfWeight(String fWeight) {
		this.fWeight = fWeight;
	}

	public String getfState() {
		return fState;
	}

	public void setfState(String fState) {
		this.fState = fState;
	}

	public String getfCreateTime() {
		return fCreateTime;
	}

	public void setfCreateTime(String fCreateTime) {
		this.fCreateTime = fCreateTime;
	}

	public String getfIntroduce() {
		return fIntroduce;
	}

	public void setfIntroduce(String fIntroduce) {
		this.fIntroduce = fIntroduce;
	}

	public String getfAreaNum() {
		return fAreaNum;
	}

	public void setfAreaNum(String fAreaNum) {
		this.fAreaNum = fAreaNum;
	}

	

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getActivityImageUrl() {
		return activityImageUrl;
	}

	public void setActivityImageUrl(String activityImageUrl) {
		this.activityImageUrl = activityImageUrl;
	}

	public String getIsCurMonthActivity() {
		return isCurMonthActivity;
	}

	public void setIsCurMonthActivity(String isCurMonthActivity) {
		this.isCurMonthActivity = isCurMonthActivity;
	}

	


}
