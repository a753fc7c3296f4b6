/*
 * Carries a group of package entries together with the texts shown around them: a button label, a
 * tip with its link, and a reminder. Each field is set and read through its own accessor pair,
 * with no checks.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class PkgWlanGroupEntity {
	private String btnText;
	private String tips;
	private String tipsUrl;
	private String kindlyReminder;
	/**
	 * Null, not empty, until setData is called, so readers must handle a null list.
	 */
	private List<PkgGroupBaseEntity> data;
	public String getBtnText() {
		return btnText;
	}
	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getTipsUrl() {
		return tipsUrl;
	}
	public void setTipsUrl(String tipsUrl) {
		this.tipsUrl = tipsUrl;
	}
	public String getKindlyReminder() {
		return kindlyReminder;
	}
	public void setKindlyReminder(String kindlyReminder) {
		this.kindlyReminder = kindlyReminder;
	}
	public List<PkgGroupBaseEntity> getData() {
		return data;
	}
	public void setData(List<PkgGroupBaseEntity> data) {
		this.data = data;
	}
	
	
}
