/*
 * Holds one call entry: mobile number, date and type as strings, plus a selection flag that starts
 * false; each accessor reads or writes its field directly with no checks.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.model;

public class CallInfo {
	private String mobile;
	private String Date;
	private String type;
	private boolean isSelect;
	
	public boolean getIsSelect(){
		return isSelect;
	}
	
	public void setIsSelect(boolean isSelect){
		this.isSelect = isSelect;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
