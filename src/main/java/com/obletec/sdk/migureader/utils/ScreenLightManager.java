/*
 * Reads and writes the system brightness mode, brightness level and screen-off timeout through
 * Settings.System, and applies a brightness to a single Activity's window through its layout
 * params. setReaderBright picks the level source: in auto mode it passes the system level,
 * otherwise the level saved in MgReadSdkPreference. updateScreenNight then either clears the
 * window override or sets a clamped fraction. The auto flag itself lives in MgReadSdkPreference
 * behind setIsAutoBright and getIsAutoBright. Reads that fail fall back to fixed defaults instead
 * of throwing.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 屏幕亮度与屏幕常亮
 * 
 * 
 */

public class ScreenLightManager {

   
    /**
     * 设置手机系统中，屏幕亮度模式
     * 
     * @param mode 屏幕亮度模式。0：手动；1：自动；
     */
    public static void setSystemScreenBrightnessMode(Context activity, int mode) {
        // No try block here, so any exception from the write reaches the caller, unlike
        // setSystemScreenBrightness and setScreenOffTime, which catch.
        Settings.System.putInt(activity.getContentResolver(),
                "screen_brightness_mode", mode);
    }

    /**
     * 获得手机系统中屏幕亮度模式。
     * 
     * @return 0：手动；1：自动；
     */
    public static int getSystemScreenBrightnessMode(Activity activity) {
        // Manual mode is returned when the setting cannot be read.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            mode = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 设置手机系统中，屏幕亮度级别
     * 
     * @param screenBrightness
     *            屏幕亮度级别
     */
    public static void setSystemScreenBrightness(Context context,
            int screenBrightness) {
        // Every exception is swallowed with no output, so the caller gets no sign that the level
        // was not written. Examples are a context that is not an Activity (failed cast) or a
        // refused write.
        try {
            // The context must be an Activity for this cast, otherwise nothing below runs.
            PackageManager pManager = ((Activity) context).getPackageManager();
            boolean hasWriteSettingsPermission=false;
            // The brightness is written only when this check passes.
            hasWriteSettingsPermission =(pManager.checkPermission(android.Manifest.permission.WRITE_SETTINGS, "com.ophone.reader.ui") == PackageManager.PERMISSION_GRANTED);
            if (hasWriteSettingsPermission) {
                Settings.System.putInt(context.getContentResolver(),
                        "screen_brightness", screenBrightness);
              
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取手机系统中，屏幕亮度级别
     * 
     * @param activity
     * @return
     */
    public static int getSystemScreenBrightness(Activity activity) {
        // 255, the top of the system 0–255 range, is returned when the setting cannot be read.
        int brightness = 255;
        try {
            brightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 设置是否为自动亮度
     * 
     * @param isAutoBright
     */
    public static void setIsAutoBright(boolean isAutoBright) {
        MgReadSdkPreference.setIsAutoBright(isAutoBright);
        MgReadSdkPreference.save();
    }

    /**
     * 获取是否为自动亮度
     * 
     * @return
     */
    public static boolean getIsAutoBright() {
        return MgReadSdkPreference.isAutoBright();
    }

    /**
     * 设置屏幕亮度
     * 
     * @param isAutoBright
     *            是否是自动调节亮度
     */
    public static void setReaderBright(Activity activity, boolean isAutoBright) {
        // In auto mode the current system level is passed even though updateScreenNight ignores
        // the level in that branch. Manual mode uses the level stored in MgReadSdkPreference.
        if (isAutoBright) {
            updateScreenNight(isAutoBright, activity,
                    getSystemScreenBrightness(activity));
        } else {
            updateScreenNight(isAutoBright, activity,
                    MgReadSdkPreference.getBrightnessValue());

        }
    }

    /**
     * 设置屏幕亮度
     * 
     * @param isAutoBright
     *            是否是自动调节亮度
     * @param bright
     *            屏幕亮度级别(30-255)
     */
    public static void updateScreenNight(boolean isAutoBright,
            Activity activity, int bright) {
        if (isAutoBright) {
        	// 跟随系统
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// This clears the window override, so the window follows the system brightness.
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			activity.getWindow().setAttributes(lp);
        } else {
        	// Levels below 30 are raised to 30 before scaling. For example 15 becomes 30, giving
        	// 30/255f ≈ 0.118, while 255 gives 1.0.
        	bright = Math.round(bright);
        	if(bright < 30)bright = 30;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Dividing by 255f rather than 255 keeps the fraction; integer division would give 0
            // for every level below 255.
            lp.screenBrightness = bright/255f;
			activity.getWindow().setAttributes(lp);
        }
    }
    /**
     * 设置屏幕亮度
     * 
     * @param bright
     */
    public static void updateScreenNight(Activity activity,int bright) {
    	// Same clamp and scaling as the manual branch of the three-argument overload, with no auto
    	// case. For example 100 gives 100/255f ≈ 0.392.
    	bright = Math.round(bright);
    	if(bright < 30)bright = 30;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = bright/255f;
		activity.getWindow().setAttributes(lp);
	}

    /**
     * 获取屏幕可常亮时长
     * 
     * @param context
     * @return
     */
    public static int getScreenOffTime(Context context) {
        // 0 is returned when the timeout cannot be read.
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenOffTime;
    }
    
    /**
     * 设置屏幕可常亮时长
     * 
     * @param context
     * @param time
     */
    public static void setScreenOffTime(Context context,int time) {
        try {
           int sreenTime =  Settings.System.getInt(context.getContentResolver(),
        		    Settings.System.SCREEN_OFF_TIMEOUT);
           // The write and the log happen only when the stored value differs, so passing the
           // current time writes nothing. A refused write or a missing setting is printed and
           // swallowed.
           if(sreenTime != time){
            Settings.System.putInt(context.getContentResolver(),
        		    Settings.System.SCREEN_OFF_TIMEOUT,time);
            NLog.e("ScreenLightManager", "setScreenOffTime:"+time);
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前时间是否为系统设置的可选时间
     */
    public static boolean isScreenOffTimeSupported(
            int screenOffTimeData) {

        // Accepts only -1, Integer.MAX_VALUE and the four listed values; anything else, for
        // example 120000, returns false.
        if (screenOffTimeData == -1 || screenOffTimeData == Integer.MAX_VALUE
                || screenOffTimeData == 60000 || screenOffTimeData == 180000
                || screenOffTimeData == 300000 || screenOffTimeData == 600000) {

            return true;
        } else {

            return false;
        }
    }
}
