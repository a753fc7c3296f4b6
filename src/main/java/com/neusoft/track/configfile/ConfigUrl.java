/*
 * Chooses the three log-collector URLs once, when the class first loads, from the device's API
 * level, and hands them out through static getters. Each URL ends with a token query parameter
 * left without a value.
 */
package com.neusoft.track.configfile;

import android.os.Build;

import com.neusoft.track.utils.NLog;

public class ConfigUrl {

	private static final String POST_USERINFO_URL_HTTPS = "https://log.collector.example:7443/logUpload/fileUpload?token=";
	private static final String POST_URL_HTTPS = "https://log.collector.example:7443/alllog.datacollector.web/execute.action?token=";
	private static final String UPDATE_CONFIGE_URL_HTTPS = "https://log.collector.example:7443/alllog.datacollector.web/getxmlconfig.action?token=";

	private static final String POST_URL = "http://log.collector.example:8080/alllog.datacollector.web/execute.action?token=";
	private static final String UPDATE_CONFIGE_URL = "http://log.collector.example:8080/alllog.datacollector.web/getxmlconfig.action?token=";
	
	/**
	 * Set only in the static initializer below, so each getter returns the same string for the
	 * whole process.
	 */
	private static String mUpdatConfigUrl;
	private static String mPostUserInfoUrl;
	private static String mPostUrl;
	
	private static final String TAG = "ConfigUrl";
	
	// HTTPS endpoints above API level 19, plain HTTP below (user info upload always uses HTTPS)
	static {
		// Strictly greater than 19: a device at API 19 itself takes the else branch and gets the
		// plain HTTP URLs.
		if (android.os.Build.VERSION.SDK_INT > 19) {
			mUpdatConfigUrl = UPDATE_CONFIGE_URL_HTTPS;
			mPostUserInfoUrl = POST_USERINFO_URL_HTTPS;
			mPostUrl = POST_URL_HTTPS;
		} else {
			mUpdatConfigUrl = UPDATE_CONFIGE_URL;
			mPostUserInfoUrl = POST_USERINFO_URL_HTTPS;
			mPostUrl = POST_URL;
		}
		
		// Logs the chosen URLs once, at class load, which helps when checking which branch a
		// device took.
		NLog.d(TAG, "mUpdatConfigUrl:" + mUpdatConfigUrl + ",mPostUserInfoUrl:" + mPostUserInfoUrl + ",mPostUrl:" + mPostUrl);
	}
	
	public static String getUpdateConfigUrl(){
		return mUpdatConfigUrl;
	}
	public static String getPostUserInfoUrl(){
		return mPostUserInfoUrl;
	}
	public static String getPostUrl(){
		return mPostUrl;
	}
}
