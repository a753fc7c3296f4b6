/*
 * Checks runtime permissions and stores each grant result through
 * SharedPreferencesMgr.savePermission; hasPermission picks the checker by the app's target SDK and
 * is reached only after the API 23 guard.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

/**
 * 权限检测
 */

public class PermissionsChecker {
    private PermissionsChecker() {

    }
    /**
     * 检测权限并保存结果
     */
    public static void checkAndSavePermission(Context context, String... paramsArray) {
        // Before API 23 nothing is checked or saved, so earlier stored values stay as they are.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        for (String param : paramsArray) {
            SharedPreferencesMgr.savePermission(context, param,
                    hasPermission(context, param));
        }
    }

    /**
     * 检测单个权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean hasPermission(Context context, String param) {
        // Apps targeting below M go through PermissionChecker, which also reports app-op denials;
        // newer targets use ContextCompat's plain check.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(context,param)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, param)
                    == PackageManager.PERMISSION_GRANTED;
        }

    }
}
