/*
 * Serializable wrapper holding the list of HomeFloor entries, stored and returned as the same list
 * object.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class SpecialHomeBean implements Serializable {
	private static final long serialVersionUID = 3573640321968944538L;
	/**
	 * Null, not empty, until setProductList runs.
	 */
	private List<HomeFloor> productList;
	
	public List<HomeFloor> getProductList() {
		return productList;
	}
	public void setProductList(List<HomeFloor> productList) {
		this.productList = productList;
	}
}
