/*
 * Carries the flow dashboard: total, used and remaining amounts overall, for high-speed, low-speed
 * and directed flow, together with a unit, button text, tip text and tip URL, and a list of names
 * for each kind. Every amount is a string stored and returned unchanged, so no sums or differences
 * are computed or checked here; callers that do arithmetic must parse the strings and handle bad
 * text themselves.
 */
package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;
import java.util.List;

/**
 * 流量仪表盘信息Bean
 * @ClassName: DashboardBean
 */
public class DashboardBean implements Serializable{

	/**
	 * Plain text; nothing here parses it or ties it to the per-kind amounts.
	 */
	private String leftFlow;// 剩余流量(总剩余)	String	A
	
	/**
	 * Callers must keep the sign when parsing: for example, "150" means 150 over the base product
	 * and "-200" means 200 still within it.
	 */
	private String exceeding;// 超出数流量，正数表示超出基本产品流量，负数表示没有超出		A
	
	private String btnText;// 剩余流量操作
	
	private String unit;// 剩余流量单位
	
	private String usedFlow;// 已用流量
	
	/**
	 * Text only: the sum the comment describes is not checked here.
	 */
	private String totalFlow;// 流量包总里程信息（基本产品流量信息和流量包的总和）
	
	private String tips;// 提示内容

	private String tipsUrl;// 提示跳转地址
	
	private String highSpeedTotalFlow;// 高速流量总信息（基本产品流量信息和流量包拖出基本产品流量到高速流量区的总和）String	A
	
	/**
	 * The subtraction in the comment happens at the source and is not checked here; for example, a
	 * total of 10 and used of 3 make a left of 7 under that rule, but a value that does not match
	 * is stored as given.
	 */
	private String highSpeedLeftFlow;// 高速流量剩余里程信息（高速流量总信息-高速流量已用里程信息）	String	A
	
	private String highSpeedUsedFlow;// 高速流量已用里程信息		String	A
	
	/**
	 * Arrives as a finished string; the formula in the comment is not applied anywhere here.
	 */
	private String lowSpeedUsedFlow;// 低速流量已用里程信息（低速总共2M*1024KB*1024Byte*30（天）*N/1024/1024/24）	String	A
	
	private String dxTotalFlow;// 定向流量总信息		String	A
	
	private String dxUsedFlow;// 定向流量已用里程信息		String	A
	
	/**
	 * As with the high-speed values, total minus used is not checked here, so a value that does
	 * not match is kept as given.
	 */
	private String dxLeftFlow;// 定向流量剩余里程信息（定向流量总信息-定向流量已用里程信息）		String	A
	
	/**
	 * Name lists for all, high-speed, low-speed and directed flow. Each is held by reference and
	 * may be null, and serializing needs list implementations that are serializable.
	 */
	private List<String> gprsNames;
	
	private List<String> highSpeedGprsNames;
	
	private List<String> lowSpeedGprsNames;
	
	private List<String> dxGprsNames;
	
	
	
	
	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getExceeding() {
		return exceeding;
	}

	public void setExceeding(String exceeding) {
		this.exceeding = exceeding;
	}

	public String getTipsUrl() {
		return tipsUrl;
	}

	public void setTipsUrl(String tipsUrl) {
		this.tipsUrl = tipsUrl;
	}
	
	public String getLeftFlow() {
		return leftFlow;
	}

	public void setLeftFlow(String leftFlow) {
		this.leftFlow = leftFlow;
	}
	
	public String getHighSpeedTotalFlow() {
		return highSpeedTotalFlow;
	}

	public void setHighSpeedTotalFlow(String highSpeedTotalFlow) {
		this.highSpeedTotalFlow = highSpeedTotalFlow;
	}

	public String getHighSpeedLeftFlow() {
		return highSpeedLeftFlow;
	}

	public void setHighSpeedLeftFlow(String highSpeedLeftFlow) {
		this.highSpeedLeftFlow = highSpeedLeftFlow;
	}

	public String getHighSpeedUsedFlow() {
		return highSpeedUsedFlow;
	}

	public void setHighSpeedUsedFlow(String highSpeedUsedFlow) {
		this.highSpeedUsedFlow = highSpeedUsedFlow;
	}

	public String getLowSpeedUsedFlow() {
		return lowSpeedUsedFlow;
	}

	public void setLowSpeedUsedFlow(String lowSpeedUsedFlow) {
		this.lowSpeedUsedFlow = lowSpeedUsedFlow;
	}

	
	
	public String getDxTotalFlow() {
		return dxTotalFlow;
	}

	public void setDxTotalFlow(String dxTotalFlow) {
		this.dxTotalFlow = dxTotalFlow;
	}

	public String getDxUsedFlow() {
		return dxUsedFlow;
	}

	public void setDxUsedFlow(String dxUsedFlow) {
		this.dxUsedFlow = dxUsedFlow;
	}

	public String getDxLeftFlow() {
		return dxLeftFlow;
	}

	public void setDxLeftFlow(String dxLeftFlow) {
		this.dxLeftFlow = dxLeftFlow;
	}

	public List<String> getGprsNames() {
		return gprsNames;
	}

	public void setGprsNames(List<String> gprsNames) {
		this.gprsNames = gprsNames;
	}

	public List<String> getHighSpeedGprsNames() {
		return highSpeedGprsNames;
	}

	public void setHighSpeedGprsNames(List<String> highSpeedGprsNames) {
		this.highSpeedGprsNames = highSpeedGprsNames;
	}

	public List<String> getLowSpeedGprsNames() {
		return lowSpeedGprsNames;
	}

	public void setLowSpeedGprsNames(List<String> lowSpeedGprsNames) {
		this.lowSpeedGprsNames = lowSpeedGprsNames;
	}

	public List<String> getDxGprsNames() {
		return dxGprsNames;
	}

	public void setDxGprsNames(List<String> dxGprsNames) {
		this.dxGprsNames = dxGprsNames;
	}
	
}
