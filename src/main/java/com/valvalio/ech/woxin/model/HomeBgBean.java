/*
 * Bundles five HomeBg slots for parts of the home header, each a plain nullable field with a
 * getter and setter and no interaction between them.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeBgBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps older serialized instances readable after compatible
	 * changes; a renamed field simply reads back as null.
	 */
	private static final long serialVersionUID = -8574804401672026216L;
	/** 顶部使用流量 **/
	private HomeBg topUseFlow;
	/** 用户等级（登录后） **/
	private HomeBg userIcon;
	/** 登录按钮 **/
	private HomeBg nologin;
	/** 固定图标（登录后） **/
	private HomeBg fixedIcon;
	/** 流量离线 **/
	private HomeBg flowOffline;

	public HomeBg getFlowOffline() {
		return flowOffline;
	}

	public void setFlowOffline(HomeBg flowOffline) {
		this.flowOffline = flowOffline;
	}

	public HomeBg getFixedIcon() {
		return fixedIcon;
	}

	public void setFixedIcon(HomeBg fixedIcon) {
		this.fixedIcon = fixedIcon;
	}

	public HomeBg getTopUseFlow() {
		return topUseFlow;
	}

	public void setTopUseFlow(HomeBg topUseFlow) {
		this.topUseFlow = topUseFlow;
	}

	public HomeBg getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(HomeBg userIcon) {
		this.userIcon = userIcon;
	}

	public HomeBg getNologin() {
		return nologin;
	}

	public void setNologin(HomeBg nologin) {
		this.nologin = nologin;
	}

}
