/*
 * Holds three result figures, delay time, speed-up and drop rate, as strings that are stored and
 * returned without parsing or units.
 */
package com.valvalio.ech.woxin.model;

public class HeJiaSuResultBean {
	private String delayTime;
	private String speedUp;
	private String dropRate;

	public String getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public String getSpeedUp() {
		return speedUp;
	}

	public void setSpeedUp(String speedUp) {
		this.speedUp = speedUp;
	}

	public String getDropRate() {
		return dropRate;
	}

	public void setDropRate(String dropRate) {
		this.dropRate = dropRate;
	}
}
