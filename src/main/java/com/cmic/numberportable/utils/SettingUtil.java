package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 设置项，保存在 SETTING_NAME 配置文件中
 */
public class SettingUtil {
	private static final String SETTING_NAME = "SETTING_NAME";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		Editor edit = sp(context).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	private static void putString(Context context, String key, String value) {
		Editor edit = sp(context).edit();
		edit.putString(key, value);
		edit.commit();
	}

	// 来电时是否显示来电浮窗
	public static boolean getCallFrame(Context context) {
		return sp(context).getBoolean("callFrame", true);
	}

	// 收到短信时是否弹出短信窗口
	public static boolean getSmsWindow(Context context) {
		return sp(context).getBoolean("smsWindow", true);
	}

	// 是否显示通知栏提醒
	public static boolean getNotiWindow(Context context) {
		return sp(context).getBoolean("notiWindow", true);
	}

	// 是否接收短信
	public static boolean getMessageReceive(Context context) {
		return sp(context).getBoolean("messageReceive", true);
	}

	public static boolean getIsFirstCallPhone(Context context) {
		return sp(context).getBoolean("isFirstCallPhone", true);
	}

	public static void saveShowSms(Context context, boolean show) {
		putBoolean(context, "showSms", show);
	}

	// 使用的SIM卡：1 卡一，2 卡二
	public static int getWhichSIM(Context context) {
		return sp(context).getInt("whichSIM", 1);
	}

	public static void saveWhichSIM(Context context, int which) {
		Editor edit = sp(context).edit();
		edit.putInt("whichSIM", which);
		edit.commit();
	}

	public static String getMainNumber(Context context) {
		return sp(context).getString("mainNumber", "");
	}

	public static void saveMainNumber(Context context, String number) {
		putString(context, "mainNumber", number);
	}

	public static void saveKeepedMainNumber(Context context, String number) {
		putString(context, "keepedMainNumber", number);
	}

	public static void saveApplyViceSuccess(Context context, String number) {
		putString(context, "applyViceSuccess", number);
	}

	public static void saveSMSCode(Context context, String code) {
		putString(context, "smsCode", code);
	}
}
