/*
 * Serializable container for a list of HomeFloor entries; the list is null until
 * setMyCenterMoreList stores the caller's reference, and no copy is made.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class MyServiceHomeBean implements Serializable {

	private static final long serialVersionUID = 8297196783967856406L;

	private List<HomeFloor> myCenterMoreList;

	public List<HomeFloor> getMyCenterMoreList() {
		return myCenterMoreList;
	}

	public void setMyCenterMoreList(List<HomeFloor> myCenterMoreList) {
		this.myCenterMoreList = myCenterMoreList;
	}

}
