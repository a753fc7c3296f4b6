/*
 * Holds one footer's id, name, state and background image as unchecked Strings, plus its list of
 * HomeFooterItem entries.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeFooter implements Serializable {
	private static final long serialVersionUID = 3539635791007507553L;
	private String F_ID;
	private String F_NAME;
	private String F_STATE;
	private String F_BACKGROUND_IMAGE;
	private List<HomeFooterItem> footerList;

	public String getF_ID() {
		return F_ID;
	}

	/**
	 * The camelCase parameter cannot shadow the upper-case field, so the plain assignment reaches
	 * the field without this.
	 */
	public void setF_ID(String fId) {
		F_ID = fId;
	}

	public String getF_NAME() {
		return F_NAME;
	}

	public void setF_NAME(String fName) {
		F_NAME = fName;
	}

	public String getF_BACKGROUND_IMAGE() {
		return F_BACKGROUND_IMAGE;
	}

	public void setF_BACKGROUND_IMAGE(String fBackgroundImage) {
		F_BACKGROUND_IMAGE = fBackgroundImage;
	}

	public String getF_STATE() {
		return F_STATE;
	}

	public void setF_STATE(String fState) {
		F_STATE = fState;
	}

	public List<HomeFooterItem> getFooterList() {
		return footerList;
	}

	public void setFooterList(List<HomeFooterItem> footerList) {
		this.footerList = footerList;
	}

}
