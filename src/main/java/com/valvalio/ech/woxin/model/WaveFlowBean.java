/*
 * Groups three BtnValue entries for the traffic part: total, a button and balance. Each is null
 * until set, and balance is held on its own rather than computed from total.
 */
package com.valvalio.ech.woxin.model;

public class WaveFlowBean {
	private BtnValue total;
	private BtnValue button;
	private BtnValue balance;
	public BtnValue getTotal() {
		return total;
	}
	public void setTotal(BtnValue total) {
		this.total = total;
	}
	public BtnValue getButton() {
		return button;
	}
	public void setButton(BtnValue button) {
		this.button = button;
	}
	public BtnValue getBalance() {
		return balance;
	}
	public void setBalance(BtnValue balance) {
		this.balance = balance;
	}
}
