package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cmic.numberportable.provider.GuideProvider;

/**
 * 配置读写：与 GuideProvider 是同一份配置，另记录权限检测的结果
 */
public class SharedPreferencesMgr extends GuideProvider {
	private static final String PERMISSION_NAME = "PERMISSION_NAME";

	public static void savePermission(Context context, String permission, boolean granted) {
		SharedPreferences.Editor edit = context.getSharedPreferences(PERMISSION_NAME, Context.MODE_PRIVATE).edit();
		edit.putBoolean(permission, granted);
		edit.commit();
	}

	/**
	 * 23 以下安装即授权；否则读 PermissionsChecker 保存的结果
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		return context.getSharedPreferences(PERMISSION_NAME, Context.MODE_PRIVATE).getBoolean(permission, false);
	}
}
