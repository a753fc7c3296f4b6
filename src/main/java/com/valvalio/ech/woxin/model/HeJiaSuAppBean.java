/*
 * Describes one app entry: its icon as an Android Drawable, its package name, a display name, a
 * second package name and an int state.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.drawable.Drawable;

public class HeJiaSuAppBean {
	private Drawable appIcon;
	private String appPakcageName;
	private String appName;
	private String easyPackageName;// 精简包的包名
	/**
	 * state is 0 until set, and this class gives no meaning to any of its values.
	 */
	private int state ;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppPakcageName() {
		return appPakcageName;
	}

	public void setAppPakcageName(String appPakcageName) {
		this.appPakcageName = appPakcageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getEasyPackageName() {
		return easyPackageName;
	}

	public void setEasyPackageName(String easyPackageName) {
		this.easyPackageName = easyPackageName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
