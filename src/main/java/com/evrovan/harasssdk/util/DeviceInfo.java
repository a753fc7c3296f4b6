/*
 * Records app version, OS release, model, build type and a device identifier through
 * SharedPrefUtil, logging each stored value as read back. From Android Q on, the identifier is
 * recomputed on every call. It comes from a saved OAID, else the Android ID, else DeviceFileUtils'
 * file ID or a fresh UUID. Below Q it is read from TelephonyManager only while none is stored, and
 * its length decides how it is kept.
 */
package com.evrovan.harasssdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.harasssdk.R;
import com.evrovan.jlog.JLog;

import java.util.UUID;

public class DeviceInfo {
    private static String TAG = "com.evrovan.harasssdk.util.DeviceInfo";

    /**
     * 获取设备版本和app版本信息
     *
     * @param context 上下文环境
     */
    public static void getDeviceInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = info.versionName;
        // Stored as "versionName,release", for example "1.2" and "10" give "1.2,10".
        SharedPrefUtil.setDeviceVersion(version + ","
                + Build.VERSION.RELEASE, context);
        SharedPrefUtil.setAppVersion(version, context);
        SharedPrefUtil.setAndroidVersion(Build.VERSION.RELEASE, context);
        JLog.d(TAG, context.getResources().getString(R.string.
                getdeviceversioninfo_from_sp) + SharedPrefUtil.getDeviceVersion(context));
        //手机型号
        SharedPrefUtil.setDeviceName(Build.MODEL, context);
        JLog.d(TAG, context.getResources().getString(R.string.
                getdevicenameinfo_from_sp) + SharedPrefUtil.getDeviceName(context));
        //系统构建类型
        SharedPrefUtil.setDeviceType(Build.TYPE, context);
        JLog.d(TAG, context.getResources().getString(R.string.
                getdevicetypeinfo_from_sp) + SharedPrefUtil.getDeviceType(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = SharedPrefUtil.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                SharedPrefUtil.setImei(oaid, context);
            } else {
                String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // An empty Android ID or this one fixed value is treated as unusable, so the
                // file-based ID is used instead.
                if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                    String sid = DeviceFileUtils.getsID();
                    if (TextUtils.isEmpty(sid)) {
                        sid = getImeiForFile(context);
                    }
                    // Hyphens are stripped so the identifier is 32 hex characters, matching what
                    // getImeiForFile returns.
                    SharedPrefUtil.setImei(sid.replace("-", ""), context);
                } else {
                    SharedPrefUtil.setImei(id, context);
                }

            }
        } else {
            // Skipped once any identifier is stored, so the telephony read happens only until one
            // value is saved.
            if (TextUtils.isEmpty(SharedPrefUtil.getImei(context))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (imei == null) {
                    imei = getImeiForFile(context);
                    SharedPrefUtil.setImei(imei, context);
                    JLog.i(TAG, "imei==null getsID " + imei);
                } else if (imei.length() == 15) {
                    JLog.i(TAG, "read imei from device is correct imei length=15 ");
                    SharedPrefUtil.setImei(imei, context);
                } else if (imei.length() == 14) {
                    JLog.i(TAG, "read imei from device is not correct imei length=14");
                    String imeiBy14 = ImeiUtils.getImeiBy14(imei);
                    SharedPrefUtil.setImei(imeiBy14, context);
                } else {
                    imei = getImeiForFile(context);
                    SharedPrefUtil.setImei(imei, context);
                    JLog.i(TAG, "imei!=null getsID " + imei);
                }
            }
        }
        JLog.d(TAG, context.getResources().getString(R.string.getimeiinfo_from_sp) + SharedPrefUtil.getImei(context));
    }

    /**
     * Uses the file ID, or a new random UUID when the file cannot be read, with hyphens removed.
     * That random UUID is not saved, so repeated failures give a different value each call.
     */
    private static String getImeiForFile(Context context) {
        String sID = DeviceFileUtils.getsID();
        if (sID == null) {
            sID = UUID.randomUUID().toString();
        }
        sID = sID.replace("-", "");
        return sID;
    }

}
