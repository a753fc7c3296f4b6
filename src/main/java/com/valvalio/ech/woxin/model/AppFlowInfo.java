/*
 * Per-app traffic record: a name, an int id, an Android Drawable icon, a total, and four figures
 * for mobile and Wi-Fi upload and download. It does not implement Serializable. Its fields are
 * package-private, so code in the same package can set them without the setters.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.drawable.Drawable;

public class AppFlowInfo {

	String appName;
	int appId;
	Drawable icon;
	/**
	 * Stored on its own, not computed from the four figures below, so it only matches their sum if
	 * the caller sets it that way.
	 */
	float totalFlow;
	float uploadMobile;
	float downloadMobile;

	float uploadWiFi;
	float downloadWiFi;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public float getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(float totalFlow) {
		this.totalFlow = totalFlow;
	}

	public float getUploadMobile() {
		return uploadMobile;
	}

	public void setUploadMobile(float uploadMobile) {
		this.uploadMobile = uploadMobile;
	}

	public float getDownloadMobile() {
		return downloadMobile;
	}

	public void setDownloadMobile(float downloadMobile) {
		this.downloadMobile = downloadMobile;
	}

	public float getUploadWiFi() {
		return uploadWiFi;
	}

	public void setUploadWiFi(float uploadWiFi) {
		this.uploadWiFi = uploadWiFi;
	}

	public float getDownloadWiFi() {
		return downloadWiFi;
	}

	public void setDownloadWiFi(float downloadWiFi) {
		this.downloadWiFi = downloadWiFi;
	}

}
