/*
 * Serializable record for the user: login level, error code and message, account figures such as
 * balance and call and traffic totals, profile fields, verification status and a uuid. The four
 * int constants are the values clientLoginState takes, from -1 up to 2. A new instance starts with
 * login state and error code both -1. Every other field stays null or false until its setter runs,
 * and setters store values unchanged.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class UserBean implements Serializable {
	/**
	 * The levels rise in order: -1, then 0 (SMS), 1 (second level), 2 (one-key apply). For
	 * example, a check of state >= MSG_LOGIN_STATE lets through 0, 1 and 2 and rejects only -1.
	 */
	public static final int NO_LOGIN_STATE = -1;// 未登录
	public static final int MSG_LOGIN_STATE = 0;// 一级登陆(即短信登陆)
	public static final int SER_LOGIN_STATE = 1;// 二级登陆
	public static final int ONE_KEY_LOGIN_STATE = 2;// 一键申请
	private static final long serialVersionUID = 4490854774956646592L;
	
	/**
	 * 是否账户认证
	 */
	private boolean certf;
	/**
	 * 认证提示信息
	 */
	private String certmsg;
	/**
	 * 常见问题跳转的url
	 */
	private String certurl;
	
	private String validMsg;
	
	public String getValidMsg() {
		return validMsg;
	}

	public void setValidMsg(String validMsg) {
		this.validMsg = validMsg;
	}

	/**
	 * Holds and returns exactly the String given, with no transformation.
	 */
	public String getSecretPwd() {
		return secretPwd;
	}

	public void setSecretPwd(String secretPwd) {
		this.secretPwd = secretPwd;
	}

	/** 密码 **/
	private String secretPwd;
	/** 错误码 **/
	private int errorCode = -1;
	/** 错误信息 **/
	private String errorMessage;
	/** 手机号码 **/
	private String mobile;

	/** 用户登录状态(即登陆的级别) **/
	private int clientLoginState = -1;

	
	//账户余额
	private String bal;
	// 本月剩余通话时长
	private String bbn;
	// 累计互赠时长
	private String bjn;
	// 累计互赠时长
	private String bjnn;
	// 本月累计通话时长
	private String cbn;
	// 城市名称
	private String cityName;
	// 累计计费通话时长
	private String cjn;
	// 用户姓名
	private String name;
	// 用户等级
	private String uad;
	// 开户时间
	private String uan;
	// 累计套餐流量(KB)
	private String ubn;
	// 1:政企 2：校园 21：公共 3：公免 4：集团 z1:无忧卡4;z2:无忧卡5;z3:无忧卡6;z4:无忧卡7
	// 5：流量共享联盟 6:流量无忧卡7:无忧享9:停机保号 0:集客 10：校园定制
	private String uc;
	// 用户资料完整度 取值{1、完整、0不完整
	private String us;

	// 用户星级
	private String starLevel;
	
	
	/**
	 * Returns -1 until setErrorCode runs, because the field starts at -1 rather than 0. A fresh
	 * bean therefore never reports code 0.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Starts at -1, equal to NO_LOGIN_STATE. The setter accepts any int, so values outside -1 to 2
	 * are kept as given.
	 */
	public int getClientLoginState() {
		return clientLoginState;
	}

	public void setClientLoginState(int clientLoginState) {
		this.clientLoginState = clientLoginState;
	}

	public String getBal() {
		return bal;
	}

	public void setBal(String bal) {
		this.bal = bal;
	}

	public String getBbn() {
		return bbn;
	}

	public void setBbn(String bbn) {
		this.bbn = bbn;
	}

	public String getBjn() {
		return bjn;
	}

	public void setBjn(String bjn) {
		this.bjn = bjn;
	}

	/**
	 * bjn and bjnn carry the same field description but are separate values, each with its own
	 * accessor. Neither is derived from the other.
	 */
	public String getBjnn() {
		return bjnn;
	}

	public void setBjnn(String bjnn) {
		this.bjnn = bjnn;
	}

	public String getCbn() {
		return cbn;
	}

	public void setCbn(String cbn) {
		this.cbn = cbn;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCjn() {
		return cjn;
	}

	public void setCjn(String cjn) {
		this.cjn = cjn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUad() {
		return uad;
	}

	public void setUad(String uad) {
		this.uad = uad;
	}

	public String getUan() {
		return uan;
	}

	public void setUan(String uan) {
		this.uan = uan;
	}

	/**
	 * Per its field comment the value is in KB, but it is kept as text, so arithmetic needs
	 * parsing first.
	 */
	public String getUbn() {
		return ubn;
	}

	public void setUbn(String ubn) {
		this.ubn = ubn;
	}

	/**
	 * Returns the raw code string. The codes listed at the field are compared as text, so "2" and
	 * "21" are distinct, and so are "z1" and "1".
	 */
	public String getUc() {
		return uc;
	}

	public void setUc(String uc) {
		this.uc = uc;
	}

	/**
	 * Per the field comment, "1" means complete and "0" incomplete. Null means the value was never
	 * set.
	 */
	public String getUs() {
		return us;
	}

	public void setUs(String us) {
		this.us = us;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * Defaults to false, so an account reads as unverified until setCertf(true) is called. certmsg
	 * and certurl are separate fields and stay null unless set.
	 */
	public boolean isCertf() {
  	  return certf;
  }

	public void setCertf(boolean certf) {
  	  this.certf = certf;
  }

	public String getCertmsg() {
  	  return certmsg;
  }

	public void setCertmsg(String certmsg) {
  	  this.certmsg = certmsg;
  }

	public String getCerturl() {
  	  return certurl;
  }

	public void setCerturl(String certurl) {
  	  this.certurl = certurl;
  }
  
  /**
   * Null until setUuid runs. Nothing here generates one.
   */
  public String getUuid() {
  	return uuid;
  }
  public void setUuid(String uuid) {
  	this.uuid = uuid;
  }
	
  /**
   * 用户uuid
   */
	private String uuid;


}
