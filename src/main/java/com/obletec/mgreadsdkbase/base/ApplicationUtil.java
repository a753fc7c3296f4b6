package com.obletec.mgreadsdkbase.base;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * 阅读基础库持有的Application
 */
public class ApplicationUtil {
    private static Application sApplication;

    public static void initApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionName;
    }

    public static int getAppVersionCode() throws PackageManager.NameNotFoundException {
        return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionCode;
    }
}
