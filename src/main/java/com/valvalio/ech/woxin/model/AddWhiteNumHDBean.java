/*
 * Serializable bean with a phone number, a name and a message, all strings; the two-argument
 * constructor sets the number and name and leaves msg null.
 */
package com.valvalio.ech.woxin.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddWhiteNumHDBean implements Serializable {

	
	private static final long serialVersionUID = -6719469214642170663L;
	
	@Expose(serialize = true, deserialize = true)
	private String phonenumber;

	@Expose(serialize = true, deserialize = true)
	private String p_name;
	
	@Expose(serialize = true, deserialize = true)
	private String msg;

	public AddWhiteNumHDBean() {
		super();
	}

	public AddWhiteNumHDBean(String phonenumber, String p_name) {
		super();
		this.phonenumber = phonenumber;
		this.p_name = p_name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


}
