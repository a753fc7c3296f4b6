/*
 * Serializable bean with a phone number and a type id, both strings, set through the two-argument
 * constructor or the setters.
 */
package com.valvalio.ech.woxin.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddSubNumHDBean implements Serializable {

	
	private static final long serialVersionUID = -6719469214642170663L;

	@Expose(serialize=true,deserialize=true)
	private String phonenumber;

	@Expose(serialize=true,deserialize=true)
	private String typeid;

	public AddSubNumHDBean() {
		super();
	}

	public AddSubNumHDBean(String phonenumber, String typeid) {
		super();
		this.phonenumber = phonenumber;
		this.typeid = typeid;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

}
