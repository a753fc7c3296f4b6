/*
 * Stores device and user settings in two private SharedPreferences files. "ebmid_init_info" holds
 * device name, type and version, app version and version code, Android version, IMEI and oaid.
 * "user_info" holds auto-login, the push registrationId, the voice switch and caller-keyed int
 * values. Every setter uses commit(), which writes synchronously on the calling thread, and
 * discards its boolean result. Getters fall back to a default when the key is absent: an empty
 * string for strings, 0 for ints, false for booleans.
 */
package com.evrovan.harasssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps no state. Each method looks the preference file up by name on every call, so no instance
 * or setup is needed.
 */
public class SharedPrefUtil {
    /**
     * 获取设备名
     *
     * @param context
     * @return
     */
    public static String getDeviceName(Context context) {
        // Reads the key "devicename", which is the same key setDeviceName writes.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("devicename", "");
    }

    /**
     * 设置设备类型
     *
     * @param deviceType
     * @param context
     */
    public static void setDeviceType(String deviceType, Context context) {
        // Going through getApplicationContext() or the given context reaches the same per-app
        // file, since SharedPreferences are looked up by name within the app.
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("device_type", deviceType).commit();
    }

    /**
     * 获取设备类型
     *
     * @param context
     * @return
     */
    public static String getDeviceType(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("device_type", "");
    }

    /**
     * 设置用户设备名
     *
     * @param deviceName
     */
    public static void setDeviceName(String deviceName, Context context) {
        // Uses the key "devicename", without an underscore, unlike the other keys in this file.
        // Getter and setter must keep the same spelling.
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("devicename", deviceName).commit();
    }

    /**
     * 获取设备版本号
     *
     * @return
     */
    public static String getDeviceVersion(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("device_version", "");
    }

    /**
     * 设置设备版本号
     *
     * @param deviceVersion
     */
    public static void setDeviceVersion(String deviceVersion, Context context) {
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("device_version", deviceVersion).commit();
    }

    /**
     * 获取管理台版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("app_version", "");
    }

    /**
     * 设置管理台版本号
     *
     * @param appVersion
     */
    public static void setAppVersion(String appVersion, Context context) {
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("app_version", appVersion).commit();
    }

    /**
     * 获取管理台版本号码
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, so a caller cannot tell a stored 0 from an unset
        // value.
        return sharedPreferences.getInt("app_version_code", 0);
    }

    /**
     * 设置管理台版本号码
     *
     * @param appVersionCode
     */
    public static void setAppVersionCode(int appVersionCode, Context context) {
        // Stored with putInt, so reading this key with any getter other than getInt throws
        // ClassCastException.
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putInt("app_version_code", appVersionCode).commit();
    }

    /**
     * 获取安卓系统版本
     *
     * @param context
     * @return
     */
    public static String getAndroidVersion(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("android_version", "");
    }

    /**
     * 设置安卓系统版本
     *
     * @param andorid_version
     */
    public static void setAndroidVersion(String andorid_version, Context context) {
        // The parameter name is spelled as it stands. The key "android_version" is what
        // getAndroidVersion reads.
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("android_version", andorid_version).commit();
    }

    /**
     * 获取手机IMEI码
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("imei", "");
    }

    /**
     * 设置手机IMEI码
     *
     * @param imei
     */
    public static void setImei(String imei, Context context) {
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
    }

    /**
     * 获取自动登录设置
     * @param context
     * @return
     */
    public static boolean getAudoLogin(Context context) {
        // The file is "user_info", not "ebmid_init_info", so clearing one file leaves this flag in
        // place.
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getBoolean("AudoLogin", false);
    }

    /**
     * 设置自动登录
     * @param isAudoLien
     * @param context
     */
    public static void setAudoLogin(boolean isAudoLien, Context context) {
        // The key "AudoLogin" must match getAudoLogin exactly. A differently spelled key would
        // read back false.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("AudoLogin", isAudoLien)
                .commit();
    }

    /**
     * 保存第三方推送获取的registrationId
     *
     * @param registrationId
     * @param context
     */
    public static void setRegistrationId(String registrationId, Context context) {
        // The key "registrationid" is all lowercase, and getRegistrationId reads the same string.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("registrationid", registrationId).commit();
    }

    /**
     * 获取第三方推送获取的registrationId
     *
     * @param context
     * @return
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("registrationid", "");
    }

    /**
     * 设置语音开关状态
     *
     * @param VoiceStatus
     * @param context
     */
    public static void setVoiceStatus(boolean VoiceStatus, Context context) {
        // Stored as a boolean, so getVoiceStatus returns false until this is first called.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("VoiceStatus", VoiceStatus).commit();
    }

    /**
     * 获取语音开关状态
     *
     * @param context
     * @return
     */
    public static boolean getVoiceStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("VoiceStatus", false);
    }

    /**
     * 保存上一次设置的类型
     *
     * @param key
     * @param type
     * @param context
     */
    public static void setOldType(String key, int type, Context context) {
        // The caller picks the key inside "user_info". Reusing "AudoLogin", "registrationid" or
        // "VoiceStatus" would replace that value with an int, and their getters would then throw
        // ClassCastException.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putInt(key, type).commit();
    }

    public static int getOldType(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been set, the same as for a stored 0.
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * 设置oaid
     *
     * @param oaid
     * @param context
     */
    public static void setOaid(String oaid, Context context) {
        // Kept in "ebmid_init_info" alongside the IMEI, not in "user_info".
        context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE).edit().putString("oaid", oaid).commit();
    }

    /**
     * 获取oaid
     * @param context
     * @return
     */
    public static String getOaid(Context context) {
        // Returns an empty string until setOaid has committed a value.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ebmid_init_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("oaid", "");
    }
}
