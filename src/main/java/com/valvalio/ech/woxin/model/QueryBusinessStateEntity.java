/*
 * Serializable record of one service's state for a user: identifiers, how opening and closing take
 * effect, whether an SMS code or a six-digit password is needed, whether the service is open, and
 * prompt texts. Flags are kept as strings exactly as set ("Y"/"N", "1"/"0", "1"/"2"). Only the
 * child-service flag gets a default.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * @detail 服务状态
 */
public class QueryBusinessStateEntity implements Serializable {
	private static final long serialVersionUID = -6919461967497580384L;
	private String sid;                  // 统一接入号
	private String bid;                  // 业务编码
	private String openEffectWay;        // 开通的生效方式
	private String closeEffectWay;       // 关闭的生效方式
	/**
	 * Compare with "Y" or "N" as strings. A null or any other value matches neither, so the caller
	 * decides which way it counts.
	 */
	private String needSMSCode;          // 是否短信验证码.Y-必须；N-不需要
	private String needValiPwd;          // 是否验证六位密码.Y-必须；N-不需要
	private String isOpen;               // 是否开通了该服务.Y-是；N-否
	private String isChildBusiness;      // 是否是子业务.1-是；0-否
	private String effectTime;           // 行将开通生效提示文字 
	private String closeTime;            // 关闭生效提示文字
	/**
	 * Uses 1 and 2, not the Y/N or 1/0 of the other flags, so a test for "0" here never matches a
	 * documented value.
	 */
	private String openNum;				//开通  1-是；2-否
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getOpenEffectWay() {
		return openEffectWay;
	}
	public void setOpenEffectWay(String openEffectWay) {
		this.openEffectWay = openEffectWay;
	}
	public String getCloseEffectWay() {
		return closeEffectWay;
	}
	public void setCloseEffectWay(String closeEffectWay) {
		this.closeEffectWay = closeEffectWay;
	}
	public String getNeedSMSCode() {
		return needSMSCode;
	}
	public void setNeedSMSCode(String needSMSCode) {
		this.needSMSCode = needSMSCode;
	}
	public String getNeedValiPwd() {
		return needValiPwd;
	}
	public void setNeedValiPwd(String needValiPwd) {
		this.needValiPwd = needValiPwd;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public String getIsChildBusiness() {
		return isChildBusiness;
	}
	/**
	 * A null argument is stored as "0". So after setIsChildBusiness(null), getIsChildBusiness
	 * returns "0" (not a child service). Any other value, including "", is kept as is. Before this
	 * setter first runs, the field is still null.
	 */
	public void setIsChildBusiness(String childBusiness) {
		isChildBusiness = (childBusiness==null)?"0":childBusiness;
	}
	public String getEffectTime() {
		return effectTime;
	}
	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}
	public String getCloseTime() {
		return closeTime;
	}
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
	public String getOpenNum() {
		return openNum;
	}
	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}


}
