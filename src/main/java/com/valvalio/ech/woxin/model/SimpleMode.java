/*
 * Summary record for one mobile number: score, total, used and remaining traffic, balance, a state
 * description, a voice-service ID and an extra gifted traffic amount. Values are stored and
 * returned as set.
 */
package com.valvalio.ech.woxin.model;

public class SimpleMode {
	private String mobile;//手机号码
	/**
	 * The only numeric field. It reads 0.0 when never set, while each String field reads null, so
	 * an unset gift can't be told apart from a zero gift.
	 */
	private double extFlow;//额外赠送的流量
	
	private String score;//评分
	private String totalFlow;//总流量
	private String usedFlow;//已用流量
	/**
	 * Held on its own, apart from totalFlow and usedFlow. Setting those does not update it, and it
	 * is never computed as total minus used.
	 */
	private String surplusFlow;//剩余流量
	private String balance;//余额
	private String stateDesc;//状态描述
	private String voiceAssistant;//小微管家语音服务ID
	
	public String getVoiceAssistant() {
		return voiceAssistant;
	}
	public void setVoiceAssistant(String voiceAssistant) {
		this.voiceAssistant = voiceAssistant;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getStateDesc() {
		return stateDesc;
	}
	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}
	public double getExtFlow() {
		return extFlow;
	}
	public void setExtFlow(double extFlow) {
		this.extFlow = extFlow;
	}
	public String getSurplusFlow() {
		return surplusFlow;
	}
	public void setSurplusFlow(String surplusFlow) {
		this.surplusFlow = surplusFlow;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTotalFlow() {
		return totalFlow;
	}
	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}
	public String getUsedFlow() {
		return usedFlow;
	}
	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
