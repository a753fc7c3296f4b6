package com.obletec.mgreadsdkbase.utils;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;

/**
 * 宿主应用的Application、渠道号与回调
 */
public class MgReadApplicationUtils {
    private static MgReadApplicationUtils sInstance;
    private static Application sApplication;
    private static String sChannel;
    private IMgReadCallBack mReadCallBack;

    public static synchronized MgReadApplicationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MgReadApplicationUtils();
        }
        return sInstance;
    }

    public static void initApplication(Application application) {
        sApplication = application;
        ApplicationUtil.initApplication(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }

    /** 宿主的版本名，取不到时为"1.0.0" */
    public static String getClientVersion() {
        try {
            PackageInfo info = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            NLog.e("MgReadApplicationUtils", "getClientVersion " + e.getMessage());
        }
        return "1.0.0";
    }

    public static String getUserWebAgent() {
        return MgReadSdkPreference.getUserWebAgent();
    }

    public void setMgReadCallBack(IMgReadCallBack callBack) {
        mReadCallBack = callBack;
    }

    public IMgReadCallBack getReadCallBackl() {
        return mReadCallBack;
    }
}
