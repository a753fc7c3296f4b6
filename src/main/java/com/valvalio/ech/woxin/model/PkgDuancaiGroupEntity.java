/*
 * Groups a list of PkgGroupBaseEntity items with four strings: btnText, tips, tipsUrl and
 * kindlyReminder. All fields are plain references that stay null until set, and setData keeps the
 * caller's list rather than copying it.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class PkgDuancaiGroupEntity {
	private String btnText;
	private String tips;
	private String tipsUrl;
	private String kindlyReminder;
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
