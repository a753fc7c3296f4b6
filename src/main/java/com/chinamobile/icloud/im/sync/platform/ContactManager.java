package com.chinamobile.icloud.im.sync.platform;

import android.util.Log;

/**
 * 通讯录同步的日志入口：监控日志服务经它写运行日志
 */
public class ContactManager {

	private static final String TAG = "ContactManager";
	private static ContactManager instance;

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	private ContactManager() {
	}

	/**
	 * 写一条运行日志
	 * @param msg 日志内容
	 * @param level 0为普通日志，其它为错误日志
	 */
	public void writeToLogJson(String msg, int level) {
		if (level == 0) {
			Log.i(TAG, msg);
		} else {
			Log.e(TAG, msg);
		}
	}
}
