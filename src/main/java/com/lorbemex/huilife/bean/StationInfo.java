/*
 * Serializable holder for a station's code, name, address, origin and a selected flag, with every
 * accessor and toString declared native.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

public class StationInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable when the class
	 * changes.
	 */
	private static final long serialVersionUID = -2776034814238698903L;
	private String stationCode;
	private String stationName;
	private String address;
	private String origin;
	private boolean isSelected;		

	static {
		fixHelper.fixfunc(new int[]{10774, 10775, 10776, 10777, 10778, 10779, 10780, 10781, 10782, 10783, 10784, 10785});
	}
	
	public StationInfo() {
		super();
		// New stations start unselected; Java would default the field to false anyway.
		isSelected = false;
	}

	native public String getStationCode();
	native public void setStationCode(String stationCode);
	native public String getStationName();
	native public void setStationName(String stationName);
	native public String getAddress();
	native public void setAddress(String addr);
	native public String getOrigin();
	native public void setOrigin(String origin);
    native public boolean isSelected();
    native public void setSelected(boolean isSelected);
	native public String toString();
}
