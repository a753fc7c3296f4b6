/*
 * Holds one footer entry as eight String fields (id, name, text, URL, checked text, state, icon
 * and check icon), with no logic between them.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeFooterItem implements Serializable {

	/**
	 * With this fixed serialVersionUID, renaming a field keeps older data loadable, but that field
	 * then reads back as null.
	 */
	private static final long serialVersionUID = -6330599673595604166L;
	private String F_ID;
	private String F_NAME;
	private String F_TEXT;
	private String F_URL;
	private String F_CHECKED_TXT;
	private String F_STATE;
	private String F_ICON;
	private String F_CHECK_ICON;

	public String getF_URL() {
		return F_URL;
	}

	/**
	 * Like the other setters, assigns without this because the camelCase parameter differs from
	 * the upper-case field name.
	 */
	public void setF_URL(String fUrl) {
		F_URL = fUrl;
	}

	public String getF_ID() {
		return F_ID;
	}

	public void setF_ID(String fId) {
		F_ID = fId;
	}

	public String getF_NAME() {
		return F_NAME;
	}

	public void setF_NAME(String fName) {
		F_NAME = fName;
	}

	public String getF_TEXT() {
		return F_TEXT;
	}

	public void setF_TEXT(String fText) {
		F_TEXT = fText;
	}

	public String getF_CHECKED_TXT() {
		return F_CHECKED_TXT;
	}

	public void setF_CHECKED_TXT(String fCheckedTxt) {
		F_CHECKED_TXT = fCheckedTxt;
	}

	public String getF_STATE() {
		return F_STATE;
	}

	public void setF_STATE(String fState) {
		F_STATE = fState;
	}

	public String getF_ICON() {
		return F_ICON;
	}

	public void setF_ICON(String fIcon) {
		F_ICON = fIcon;
	}

	public String getF_CHECK_ICON() {
		return F_CHECK_ICON;
	}

	public void setF_CHECK_ICON(String fCheckIcon) {
		F_CHECK_ICON = fCheckIcon;
	}

}
