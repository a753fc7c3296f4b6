/*
 * Serializable value holding an int percent, a float useMoney and a name. No method relates
 * percent to useMoney; both are stored exactly as set, negatives included.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PieceBean implements Serializable{

	private int percent;
	
	private float useMoney;
	
	private String name;

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public float getUseMoney() {
		return useMoney;
	}

	public void setUseMoney(float useMoney) {
		this.useMoney = useMoney;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
