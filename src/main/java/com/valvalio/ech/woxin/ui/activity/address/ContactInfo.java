/*
 * Serializable holder pairing a contact's display name with a phone number kept in mibile;
 * MutilContactActivity stores the digits-only, at most 11-digit form there.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import java.io.Serializable;

/**
 * 手机通讯录信息
 * 
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = -7385500487262115983L;
	private String mibile;
	private String name;

	public String getMibile() {
		return mibile;
	}

	public void setMibile(String mibile) {
		this.mibile = mibile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
