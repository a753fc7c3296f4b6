/*
 * Groups three BtnValue entries for the fee part of the home data: a button, the fee used and the
 * fee balance. Each starts null and is stored as given.
 */
package com.valvalio.ech.woxin.model;

public class WaveFeeBean {
	private BtnValue button;
	private BtnValue useFee;
	private BtnValue balanceFee;
	public BtnValue getButton() {
		return button;
	}
	public void setButton(BtnValue button) {
		this.button = button;
	}
	public BtnValue getUseFee() {
		return useFee;
	}
	public void setUseFee(BtnValue useFee) {
		this.useFee = useFee;
	}
	public BtnValue getBalanceFee() {
		return balanceFee;
	}
	public void setBalanceFee(BtnValue balanceFee) {
		this.balanceFee = balanceFee;
	}
}
