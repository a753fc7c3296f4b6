package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
