/*
 * Holds one flow-usage summary as plain strings: the half-price and package totals and used
 * amounts, a daily average, and a unit string. Nothing is parsed or checked here, so each value is
 * returned exactly as set, and every field stays null until its setter runs.
 */
package com.valvalio.ech.woxin.model;

public class GPRSGk {
	/**
	 * No check keeps a used value at or below its total, and nothing converts between units.
	 */
	private String flowHalfTotal;
	private String flowHalfUsed; //半价累计流量
	private String flowPackageTotal; //套餐全包流量总量
	private String flowPackageUsed; //套餐全包累计流量
	private String dayFlow;      //本月日均流量
	private String util;//单位 MB 或KB
	
	
	
	public String getFlowHalfTotal() {
		return flowHalfTotal;
	}
	public void setFlowHalfTotal(String flowHalfTotal) {
		this.flowHalfTotal = flowHalfTotal;
	}
	public String getFlowHalfUsed() {
		return flowHalfUsed;
	}
	public void setFlowHalfUsed(String flowHalfUsed) {
		this.flowHalfUsed = flowHalfUsed;
	}
	public String getFlowPackageTotal() {
		return flowPackageTotal;
	}
	public void setFlowPackageTotal(String flowPackageTotal) {
		this.flowPackageTotal = flowPackageTotal;
	}
	public String getFlowPackageUsed() {
		return flowPackageUsed;
	}
	public void setFlowPackageUsed(String flowPackageUsed) {
		this.flowPackageUsed = flowPackageUsed;
	}
	public String getDayFlow() {
		return dayFlow;
	}
	public void setDayFlow(String dayFlow) {
		this.dayFlow = dayFlow;
	}
	public String getUtil() {
		return util;
	}
	public void setUtil(String util) {
		this.util = util;
	}
	
}
