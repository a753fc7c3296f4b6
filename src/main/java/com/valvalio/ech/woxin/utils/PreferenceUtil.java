/*
 * Lazily created singleton over three SharedPreferences files, all opened through the application
 * context. "configure" holds the welcome-page ad fields and the current menu tab. "_user_notity"
 * holds one boolean per notification key. "sys_config" holds the device id, three login cookies
 * and a staff number that expires after 30 minutes. Each preferences file is reopened on every
 * call instead of being cached, and every write calls commit, so it is stored synchronously before
 * the method returns. clear wipes only the "configure" file.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.ech.woxin.MainApplication;

public final class PreferenceUtil {

	/**
	 * Set once by getIns and never reset.
	 */
	private static PreferenceUtil ins;
    private static final String WELCONFIGURE = "configure";
    private static final String SYS_CONFIG = "sys_config";
    /**
     * The key name says URL, but it stores the int picture hash code.
     */
    private static final String WELCOME_PIC_URL = "wel_pic_url";
    private static final String WELCOME_LINK_URL = "welcome_link_url";
    private static final String WELCOME_TITLE = "welcome_title";
    private static final String WELCOME_CLICK = "welcome_click";
    private static final String WELCOME_ENDTIME = "welcome_endtime";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String CMSSOCOOKIE_KEY = "cmSSOCookie";
    private static final String CMTOKENID_KEY = "cmtoken";
    private static final String STAFF_NO_KEY = "staffno";
    private static final String STAFF_STARTTIME_KEY = "staff_starttime";
    private static final String STAFF_TIMESOUT_KEY = "staff_timeout";
    private static final String MIAN_COOKIE_KEY = "mianCookie";

    private static final String CURRENT_MENU_TAB= "current_menu_tab";


    private PreferenceUtil() {}


	/**
	 * Synchronized so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized PreferenceUtil getIns() {
		if (ins == null) {
			ins = new PreferenceUtil();
		}
		return ins;
	}

    private SharedPreferences getWelcomeShare() {
        SharedPreferences share = null;
        share = MainApplication.getIns().getSharedPreferences(WELCONFIGURE,
                Context.MODE_PRIVATE);
        return share;
    }


    /**
     * 设置页，推送通知 get set
     */
    private SharedPreferences getNotityShare() {
        SharedPreferences share = null;
        share = MainApplication.getIns().getSharedPreferences("_user_notity",
                Context.MODE_PRIVATE);
        return share;
    }
    /**
     * The stored key is the given key plus "_notity". For example, "news" is stored as
     * "news_notity".
     */
    public void saveNotityValue(String key, boolean flag) {
        SharedPreferences share = getNotityShare();
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key + "_notity", flag);
        editor.commit();
    }
    public boolean getNotityValue(String key) {
        SharedPreferences notityShare = getNotityShare();
        // A key that was never saved reads as false, which means off.
        return notityShare.getBoolean(key + "_notity", false);
    }


    private SharedPreferences getSysSharePreferences() {
        SharedPreferences share = null;
        share = MainApplication.getIns().getSharedPreferences(SYS_CONFIG,
                Context.MODE_PRIVATE);
        return share;
    }

    /**
     * 存储欢迎页广告图片哈希值
     */
    public void saveWelPicHasCode(int code) {

        SharedPreferences share = getWelcomeShare();
        share.edit().putInt(WELCOME_PIC_URL, code).commit();

    }

    public void delWelPicHasCode() {
        SharedPreferences share = getWelcomeShare();
        share.edit().remove(WELCOME_PIC_URL).commit();
    }
    public int getWelPicHasCode() {
        SharedPreferences share = getWelcomeShare();
        // -1 means no hash has been saved, or it was removed by delWelPicHasCode or clear.
        return share.getInt(WELCOME_PIC_URL, -1);
    }


    public String getWelLinkURL() {
        SharedPreferences share = getWelcomeShare();
        // The welcome getters below return "" when nothing is stored, never null.
        return share.getString(WELCOME_LINK_URL, "");
    }
    public void saveWelLinkURL(String URL) {
        SharedPreferences share = getWelcomeShare();
        share.edit().putString(WELCOME_LINK_URL, URL).commit();
    }
    public String getWelTitle() {
        SharedPreferences share = getWelcomeShare();
        return share.getString(WELCOME_TITLE, "");

    }
    public void saveWelTitle(String title) {
        SharedPreferences share = getWelcomeShare();
        share.edit().putString(WELCOME_TITLE, title).commit();
    }
    public String getWelClick() {
        SharedPreferences share = getWelcomeShare();
        return share.getString(WELCOME_CLICK, "");

    }
    public void saveWelClick(String click) {
        SharedPreferences share = getWelcomeShare();
        share.edit().putString(WELCOME_CLICK, click).commit();
    }

    public String getWelEndtime() {
        SharedPreferences share = getWelcomeShare();
        return share.getString(WELCOME_ENDTIME, "");

    }
    public void saveWelEndtime(String time) {
        SharedPreferences share = getWelcomeShare();
        share.edit().putString(WELCOME_ENDTIME, time).commit();
    }

    /**
     * Stored in the welcome file, so clear also resets it.
     */
    public void saveMenuTab(String time) {
        SharedPreferences share = getWelcomeShare();
        share.edit().putString(CURRENT_MENU_TAB, time).commit();
    }

    public String getMenuTab() {
        SharedPreferences share = getWelcomeShare();
        // Falls back to "TAB_MAIN" when no tab has been saved.
        return share.getString(CURRENT_MENU_TAB, "TAB_MAIN");

    }


    /**
     * 保存设备编号
     *
     * @param deviceId
     * @return void
     */
    public void saveDeviceId(String deviceId) {
        // A null argument returns early and leaves any stored value unchanged. The same rule holds
        // for the cookie and staff-number setters below.
        if (null == deviceId) {
            return;
        }
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(DEVICE_ID_KEY, deviceId);
            editor.commit();
        }
    }
    /**
     * get the deviceId
     *
     * @return String
     */
    public String getDeviceId() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            // Returns null when no device id has been saved.
            return share.getString(DEVICE_ID_KEY, null);
        }
        return null;
    }


    /**
     * @return void
     */
    public void saveCmTokenIdCookie(String cookie) {
        if (null == cookie) {
            return;
        }
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(CMTOKENID_KEY, cookie);
            editor.commit();
        }
    }
    /**
     * getCmTokenIdCookie
     *
     * @return String
     */
    public String getCmTokenIdCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            return share.getString(CMTOKENID_KEY, null);
        }
        return null;
    }


    /**
     * @return void
     */
    public void saveCmSsoCookie(String cookie) {
        if (null == cookie) {
            return;
        }
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(CMSSOCOOKIE_KEY, cookie);
            editor.commit();
        }
    }
    /**
     * getCmSsoCookie
     *
     * @return String
     */
    public String getCmSsoCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            return share.getString(CMSSOCOOKIE_KEY, null);
        }
        return null;
    }


    /**
     * @return void
     */
    public void saveMianCookie(String cookie) {
        // The key spelling "mianCookie" must match MIAN_COOKIE_KEY for saved cookies to be read
        // back.
        if (null == cookie) {
            return;
        }
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(MIAN_COOKIE_KEY, cookie);
            editor.commit();
        }
    }
    /**
     * getMianCookie
     *
     * @return String
     */
    public String getMianCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            return share.getString(MIAN_COOKIE_KEY, null);
        }
        return null;
    }


    /**
     * 保存员工号
     *
     * @param staffno
     * @return void
     */
    public void saveStaffNo(String staffno) {
        if (null == staffno) {
            return;
        }
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(STAFF_NO_KEY, staffno);
            // Each save restarts the 30-minute window from the moment of the save.
            editor.putLong(STAFF_STARTTIME_KEY, System.currentTimeMillis());
            // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
            editor.putLong(STAFF_TIMESOUT_KEY, 30 * 60 * 1000);
            editor.commit();
        }
    }
    /**
     * get the staffno
     *
     * @return String
     */
    public String getStaffNo() {
        // The staff number is returned only while the saved window is still open, and reading it
        // does not extend the window.
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            long starttime = share.getLong(STAFF_STARTTIME_KEY, -1);
            long timeout = share.getLong(STAFF_TIMESOUT_KEY, -1);

            // If either the start time or the timeout is missing, the result is null.
            if (starttime != -1 && timeout != -1) {
                long nowtime = System.currentTimeMillis();
                // A save at time t is still valid at t + 1,800,000 ms. At t + 1,800,001 ms all
                // three staff keys are removed, so later calls return null without comparing
                // times.
                if (nowtime - starttime > timeout) {// 工号失效，清空缓存
                    SharedPreferences.Editor editor = share.edit();
                    editor.remove(STAFF_NO_KEY);
                    editor.remove(STAFF_STARTTIME_KEY);
                    editor.remove(STAFF_TIMESOUT_KEY);
                    editor.commit();
                    return null;
                } else {
                    return share.getString(STAFF_NO_KEY, null);
                }
            }
            return null;

        }
        return null;
    }

    public void removeMianCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(MIAN_COOKIE_KEY);
            editor.commit();
        }
    }

    public void removeCmTokenCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(CMTOKENID_KEY);
            editor.commit();
        }
    }

    public void removeCmSsoCookie() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(CMSSOCOOKIE_KEY);
            editor.commit();
        }
    }

    /**
     * Removes the three login cookies in one commit. The device id and staff number stay.
     */
    public void removeLoginCookies() {
        SharedPreferences share = getSysSharePreferences();
        if (null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(MIAN_COOKIE_KEY);
            editor.remove(CMTOKENID_KEY);
            editor.remove(CMSSOCOOKIE_KEY);
            editor.commit();
        }

    }

    /**
     * Empties only the "configure" file: the welcome-page fields and the menu tab. The
     * notification flags and everything in "sys_config" are kept.
     */
    public void clear(){
        SharedPreferences share = getWelcomeShare();
        share.edit().clear().commit();
    }

}
