/*
 * Holds two parallel groups of four strings, prefixed score and call, each with an integral value,
 * a URL, a value and a unit. Getters and setters store and return the strings unchanged, with no
 * parsing.
 */
package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;

public class FlowGprsConvertBean implements Serializable{

	/**
	 * The score group and the call group use the same four suffixes in the same order. Value and
	 * unit are separate strings, so any display must join them.
	 */
	private String scoreIntegral;
	private String scoreUrl;
	private String scoreValue;
	private String scoreUnit;
	/**
	 * The call group mirrors the score group field for field.
	 */
	private String callIntegral;
	private String callUrl;
	private String callValue;
	private String callUnit;

	public String getScoreIntegral() {
		return scoreIntegral;
	}
	public void setScoreIntegral(String scoreIntegral) {
		this.scoreIntegral = scoreIntegral;
	}
	public String getScoreUrl() {
		return scoreUrl;
	}
	public void setScoreUrl(String scoreUrl) {
		this.scoreUrl = scoreUrl;
	}
	public String getScoreValue() {
		return scoreValue;
	}
	public void setScoreValue(String scoreValue) {
		this.scoreValue = scoreValue;
	}
	public String getScoreUnit() {
		return scoreUnit;
	}
	public void setScoreUnit(String scoreUnit) {
		this.scoreUnit = scoreUnit;
	}
	public String getCallIntegral() {
		return callIntegral;
	}
	public void setCallIntegral(String callIntegral) {
		this.callIntegral = callIntegral;
	}
	public String getCallUrl() {
		return callUrl;
	}
	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}
	public String getCallValue() {
		return callValue;
	}
	public void setCallValue(String callValue) {
		this.callValue = callValue;
	}
	public String getCallUnit() {
		return callUnit;
	}
	public void setCallUnit(String callUnit) {
		this.callUnit = callUnit;
	}
}
