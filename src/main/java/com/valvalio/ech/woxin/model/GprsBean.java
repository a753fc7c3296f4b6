/*
 * Carries one flow package record as strings: a package name, total, used and remaining amounts, a
 * date and a type. Values are stored and returned unchanged with no arithmetic, so remain is not
 * computed from total minus used and may disagree with them.
 */
package com.valvalio.ech.woxin.model;

public class GprsBean {
	private String total;
	private String remain;
	private String useable_date;
	private String pkg_name;
	private String used;
	private String gprsType;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	public String getRemain() {
		return remain;
	}
	public void setRemain(String remain) {
		this.remain = remain;
	}
	
	public String getUseable_date() {
		return useable_date;
	}
	public void setUseable_date(String useable_date) {
		this.useable_date = useable_date;
	}
	
	public String getPkg_name() {
		return pkg_name;
	}
	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}
	public String getUsed() {
		return used;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	public String getGprsType() {
		return gprsType;
	}
	public void setGprsType(String gprsType) {
		this.gprsType = gprsType;
	}
	
	
}
