/*
 * Serializable snapshot of the current position: latitude, longitude, city, county and an int
 * getLocatType, all behind native accessors plus a native toString. There is no parsing here, so
 * the values exist only once they are set through the setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 描述：当前位置<br/>
 */
public class CurLocation implements Serializable {

	private static final long serialVersionUID = 3036693778976748160L;
	private double curLatitude;// 当前纬度
	private double curLongitude;// 当前经度
	private String curCity;// 当前城市
	private String curCounty; // 当前区、州、县
	/**
	 * The field name itself starts with "get", which is why its accessors are named
	 * getGetLocatType and setGetLocatType.
	 */
	private int getLocatType;

	static {
		fixHelper.fixfunc(new int[]{3518, 3519, 3520, 3521, 3522, 3523, 3524, 3525, 3526, 3527, 3528, 3529});
	}

	public CurLocation() {
	}

	public native double getCurLatitude();

	public native void setCurLatitude(double curLatitude);

	public native double getCurLongitude();

	public native void setCurLongitude(double curLongitude);

	public native String getCurCity();

	public native void setCurCity(String curCity);

	public native String getCurCounty();

	public native void setCurCounty(String curCounty);

	public native int getGetLocatType();

	public native void setGetLocatType(int getLocatType);

	@Override
	public native String toString();

}
