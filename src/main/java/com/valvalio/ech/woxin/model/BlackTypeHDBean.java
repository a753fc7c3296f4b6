/*
 * Serializable wrapper around one BlackSubTypeHDBean under nameValuePairs, so readers reach the
 * entries through getNameValuePairs().getListType().
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class BlackTypeHDBean implements Serializable {


	private static final long serialVersionUID = 8894370676457230751L;

	private BlackSubTypeHDBean nameValuePairs;

	public BlackSubTypeHDBean getNameValuePairs() {
		return nameValuePairs;
	}

	public void setNameValuePairs(BlackSubTypeHDBean nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

}
