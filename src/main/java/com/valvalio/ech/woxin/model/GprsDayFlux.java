/*
 * Holds one day's flow figures: a total as text, separate 2G, 3G and 4G values, and the day number
 * as an int.
 */
package com.valvalio.ech.woxin.model;

public class GprsDayFlux {
	private String dayTotal;
	private String gprsDayFlux2G;
	private String gprsDayFlux3G;
	private String gprsDayFlux4G;
	/**
	 * dayNum reads 0 until set and has no range check; the string fields start null, and no code
	 * here checks that dayTotal matches the three per-network values.
	 */
	private int dayNum;
	public int getDayNum() {
		return dayNum;
	}
	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}
	public String getDayTotal() {
		return dayTotal;
	}
	public void setDayTotal(String dayTotal) {
		this.dayTotal = dayTotal;
	}
	public String getGprsDayFlux2G() {
		return gprsDayFlux2G;
	}
	public void setGprsDayFlux2G(String gprsDayFlux2G) {
		this.gprsDayFlux2G = gprsDayFlux2G;
	}
	public String getGprsDayFlux3G() {
		return gprsDayFlux3G;
	}
	public void setGprsDayFlux3G(String gprsDayFlux3G) {
		this.gprsDayFlux3G = gprsDayFlux3G;
	}
	public String getGprsDayFlux4G() {
		return gprsDayFlux4G;
	}
	public void setGprsDayFlux4G(String gprsDayFlux4G) {
		this.gprsDayFlux4G = gprsDayFlux4G;
	}
	
	
}
