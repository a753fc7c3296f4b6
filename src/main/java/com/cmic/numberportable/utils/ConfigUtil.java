/*
 * Reads settings from the package's own manifest through PackageManager: a meta-data string by
 * key, and the version name, with "" as the fallback.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cmic.numberportable.log.Log;

public class ConfigUtil {

/**
 * Looks up this package with GET_META_DATA; NameNotFoundException reaches the caller, and
 * Bundle.getString returns null when the key is absent.
 */
public static String getValue(Context context, String key) throws PackageManager.NameNotFoundException {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo appInfo = packageManager.getApplicationInfo(
            context.getPackageName(), PackageManager.GET_META_DATA);
    String msg = appInfo.metaData.getString(key);
    return msg;
}

/**
 * 获取应用版本信息
 */
public static String getAppVersionName(Context context) {
    String versionName = "";
    try {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = pi.versionName;
        // A null or empty version name is turned into "". Any exception is logged and the initial
        // "" is returned, so callers never get null.
        if (versionName == null || versionName.length() <= 0) {
            return "";
        }
    } catch (Exception e) {
        Log.e("VersionInfo", "Exception", e);
    }
    return versionName;
}
}
