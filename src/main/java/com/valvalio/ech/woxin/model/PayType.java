/*
 * Describes one payment option: a label, two int values named resCheck and resIcon, and an int
 * type code. Each setter returns this, so calls can be chained, as in new
 * PayType().setLabel(text).setType(1).
 */
package com.valvalio.ech.woxin.model;

public class PayType {
	private String label;
	private int resCheck;
	private int resIcon;
	private int payType;

	public String getLabel() {
		return label;
	}
	
	public PayType setLabel(String label) {
		this.label = label;
		return this;
	}
	
	public int getResCheck() {
		return resCheck;
	}
	
	public PayType setResCheck(int resCheck) {
		this.resCheck = resCheck;
		return this;
	}

	public int getResIcon() {
		return resIcon;
	}
	
	public PayType setResIcon(int resIcon) {
		this.resIcon = resIcon;
		return this;
	}
	
	public PayType setType(int payType){
		this.payType = payType;
		return this;
	}
	
	public int getType(){
		return payType;
	}
}
