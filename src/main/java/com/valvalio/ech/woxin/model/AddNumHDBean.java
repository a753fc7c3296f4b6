/*
 * Serializable bean for a number entry with a type, a type id, detail text and a message. It is
 * filled through one of three constructors or through the setters.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class AddNumHDBean implements Serializable {


	private static final long serialVersionUID = -4659445224241935977L;

	private String blackNum;

	private String blackType;

	private String dtl;

	private String blackTypeID;

	private String msg;

	public AddNumHDBean() {
		super();
	}

	/**
	 * Leaves blackTypeID and msg null.
	 */
	public AddNumHDBean(String blackNum, String blackType, String dtl) {
		super();
		this.blackNum = blackNum;
		this.blackType = blackType;
		this.dtl = dtl;
	}

	/**
	 * Argument order is number, type id, type, detail; the type id and type are both Strings, so
	 * swapping them compiles without error.
	 */
	public AddNumHDBean(String blackNum, String blackTypeID, String blackType,
			String dtl) {
		super();
		this.blackNum = blackNum;
		this.blackTypeID = blackTypeID;
		this.blackType = blackType;
		this.dtl = dtl;
	}

	public String getBlackNum() {
		return blackNum;
	}

	public void setBlackNum(String blackNum) {
		this.blackNum = blackNum;
	}

	public String getBlackType() {
		return blackType;
	}

	public void setBlackType(String blackType) {
		this.blackType = blackType;
	}

	public String getDtl() {
		return dtl;
	}

	public void setDtl(String dtl) {
		this.dtl = dtl;
	}

	public String getBlackTypeID() {
		return blackTypeID;
	}

	public void setBlackTypeID(String blackTypeID) {
		this.blackTypeID = blackTypeID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// msg is not included in this text.
		return "AddNumHDBean [blackNum=" + blackNum + ", blackTypeID="
				+ blackTypeID + ", blackType=" + blackType + ", dtl=" + dtl
				+ "]";
	}

}
