/*
 * Serializable wrapper that holds a single list of PopInfo entries, so the list can be passed or
 * stored as one object.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PopInfoListBean implements Serializable {

	private static final long serialVersionUID = -5392153490964197434L;

	/**
	 * Null until setPopInfoList runs. The setter keeps the caller's list itself.
	 */
	private List<PopInfo> popInfoList;

	public List<PopInfo> getPopInfoList() {
		return popInfoList;
	}

	public void setPopInfoList(List<PopInfo> popInfoList) {
		this.popInfoList = popInfoList;
	}

}
