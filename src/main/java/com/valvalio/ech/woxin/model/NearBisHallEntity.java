/*
 * Serializable record of one channel location: region names, channel name and number, a contact
 * and phone, two coordinate strings and an address, each with a plain getter and setter. Nothing
 * is validated or converted, so empty or null values pass through unchanged.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class NearBisHallEntity implements Serializable {
	private static final long serialVersionUID = -58057435724719510L;

	private String fEparchyName;
	private String fAreaName;
	private String fTownName;
	private String fChannelName;
	private String fChannelNum;
	private String fChannelAdmin;
	private String fAdminPhone;
	/**
	 * fLong and fLat are kept as text; any numeric use must parse them and deal with null or
	 * malformed values.
	 */
	private String fLong;
	private String fLat;
	private String fAddress;

	public String getfEparchyName() {
		return fEparchyName;
	}

	public void setfEparchyName(String fEparchyName) {
		this.fEparchyName = fEparchyName;
	}

	public String getfAreaName() {
		return fAreaName;
	}

	public void setfAreaName(String fAreaName) {
		this.fAreaName = fAreaName;
	}

	public String getfTownName() {
		return fTownName;
	}

	public void setfTownName(String fTownName) {
		this.fTownName = fTownName;
	}

	public String getfChannelName() {
		return fChannelName;
	}

	public void setfChannelName(String fChannelName) {
		this.fChannelName = fChannelName;
	}

	public String getfChannelNum() {
		return fChannelNum;
	}

	public void setfChannelNum(String fChannelNum) {
		this.fChannelNum = fChannelNum;
	}

	public String getfChannelAdmin() {
		return fChannelAdmin;
	}

	public void setfChannelAdmin(String fChannelAdmin) {
		this.fChannelAdmin = fChannelAdmin;
	}

	public String getfAdminPhone() {
		return fAdminPhone;
	}

	public void setfAdminPhone(String fAdminPhone) {
		this.fAdminPhone = fAdminPhone;
	}

	public String getfLong() {
		return fLong;
	}

	public void setfLong(String fLong) {
		this.fLong = fLong;
	}

	public String getfLat() {
		return fLat;
	}

	public void setfLat(String fLat) {
		this.fLat = fLat;
	}

	public String getfAddress() {
		return fAddress;
	}

	public void setfAddress(String fAddress) {
		this.fAddress = fAddress;
	}

	
}
