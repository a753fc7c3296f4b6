/*
 * Carries a whitelist entry's called number, add source and a selection flag; a fixed
 * serialVersionUID keeps serialized copies readable as long as the fields stay compatible.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.model;

import java.io.Serializable;

public class PtpWhiteListBean implements Serializable {
	private static final long serialVersionUID = 89626366256907164L;
	private String called_num;
	private String addSource; //添加方式
	/**
	 * Selection lives in the model so adapter rows can redraw it after view recycling; it defaults
	 * to false.
	 */
	private boolean isSelect;

	public String getCalled_num() {
		return called_num;
	}

	public void setCalled_num(String called_num) {
		this.called_num = called_num;
	}

	public String getAddSource() {
		return addSource;
	}

	public void setAddSource(String addSource) {
		this.addSource = addSource;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
}
