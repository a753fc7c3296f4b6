/*
 * Serializable bean for one type entry: id, key, value, status and description, all strings. It is
 * set through the five-argument constructor or the setters; the no-argument constructor leaves all
 * of them null.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class BlackSubChildTypeHDBean implements Serializable {


	private static final long serialVersionUID = -1552582222951535555L;

	private String typeID;

	private String typeKey;

	private String typeValue;

	private String typeStatus;

	private String typeDesc;

	public BlackSubChildTypeHDBean() {
		super();
	}

	/**
	 * Arguments go in field order: id, key, value, status, description. Since all are Strings, a
	 * wrong order compiles and only shows up in the data.
	 */
	public BlackSubChildTypeHDBean(String typeID, String typeKey,
			String typeValue, String typeStatus, String typeDesc) {
		super();
		this.typeID = typeID;
		this.typeKey = typeKey;
		this.typeValue = typeValue;
		this.typeStatus = typeStatus;
		this.typeDesc = typeDesc;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getTypeStatus() {
		return typeStatus;
	}

	public void setTypeStatus(String typeStatus) {
		this.typeStatus = typeStatus;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

}
