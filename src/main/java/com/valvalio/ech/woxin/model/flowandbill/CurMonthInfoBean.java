/*
 * Holds the current month's payment and balance as strings, stored and returned unchanged;
 * PhoneBillBoardBean carries one of these.
 */
package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;

public class CurMonthInfoBean implements Serializable  {

	private String curMonthPay;
	private String curMonthBlance;
	public String getCurMonthPay() {
		return curMonthPay;
	}
	public void setCurMonthPay(String curMonthPay) {
		this.curMonthPay = curMonthPay;
	}
	public String getCurMonthBlance() {
		return curMonthBlance;
	}
	public void setCurMonthBlance(String curMonthBlance) {
		this.curMonthBlance = curMonthBlance;
	}
}
