package com.cmic.numberportable.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡状态与保存的 IMSI
 */
public class SIMSUtil {
	private static final String SIM_NAME = "SIM_NAME";

	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static void saveIMSI(Context context, String imsi) {
		context.getSharedPreferences(SIM_NAME, Context.MODE_PRIVATE).edit().putString("imsi", imsi).commit();
	}

	public static String getSavedIMSI(Context context) {
		return context.getSharedPreferences(SIM_NAME, Context.MODE_PRIVATE).getString("imsi", "");
	}
}
