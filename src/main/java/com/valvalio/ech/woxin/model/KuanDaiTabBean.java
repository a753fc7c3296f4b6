/*
 * Extends BaseTabBean with one extra String, speedName, stored without checks.
 */
package com.valvalio.ech.woxin.model;

/**
 * @Description：宽带
 */
public class KuanDaiTabBean extends BaseTabBean {

	private String speedName;

	public String getSpeedName() {
		return speedName;
	}

	public void setSpeedName(String speedName) {
		this.speedName = speedName;
	}

}
