package com.valvalio.ech.woxin.utils;

import android.text.TextUtils;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.cookie.CookieManager;

import java.util.HashMap;

public class CookieUtils {


    //适用于主站cookies
    public static final String MIAN_COOKIE_KEY = "SmsNoPwdLoginCookie";

    /**
     * 适用于token值耗时检查
     */
    public static final String CMTOKENID_COOKIE_KEY = "cmtokenid";


    /**
     * 获取指定的cookie
     *
     * @param url   请求地址
     * @param name 需要获取的GIESSID对应cookie 值名称
     * @return
     */
    public static String getCookie(String url, String name) {
        // If either argument is empty, null is returned without reading the cookie store.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            String  myCookie = CookieManager.getInstance().getCookie(url);
            return getValueFromCookie(myCookie, name);
        }

        return null;
    }

    /**
     * 解析cookie到MAP
     * @param cookies
     * @return
     */
    public static HashMap<String, String> parseCookiesToMap(String cookies) {
        // Each ';' item is split on '=', so a value that itself contains '=' is cut there: "a=1;
        // b=x=y" gives a="1" and b="x". Items without a value are skipped, a repeated name keeps
        // the last value, and empty input gives an empty map (callers look keys up directly).
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookiesItems = cookies.split(";");
            if (cookiesItems != null && cookiesItems.length > 0) {
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < cookiesItems.length; i++) {
                    String[] cookie = cookiesItems[i].split("=");
                    if (cookie != null && cookie.length >= 2) {
                        String key = cookie[0] == null ? "" : cookie[0].trim();
                        String value = cookie[1] == null ? "" : cookie[1].trim();
                        map.put(key, value);
                    }
                }
                return map;
            }
        }
        return new HashMap<>();
    }

    /**
     * 获取指定的cookie
     *
     * @param cookies     cookies 数据
     * @param cookieName 需要获取的对应cookie 值
     * @return
     */
    public static String getValueFromCookie(String cookies, String cookieName) {

        // Items are split the same way as in parseCookiesToMap, but the first item whose name
        // matches wins.
        if (!TextUtils.isEmpty(cookies) && !TextUtils.isEmpty(cookieName)) {
            String[] cookiesItems = cookies.split(";");
            if (cookiesItems != null && cookiesItems.length > 0) {
                for (int i = 0; i < cookiesItems.length; i++) {
                    String[] cookie = cookiesItems[i].split("=");
                    if (cookie != null && cookie.length >= 2) {
                        String key = cookie[0] == null ? "" : cookie[0].trim();
                        String value = cookie[1] == null ? "" : cookie[1].trim();
                        if (cookieName.equals(key)) {
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取主站cookie
     * @return
     */
    public static String getMianCookie() {

        // The in-memory copy is used first; the stored preference is read only when it is null and
        // is not copied back into memory.
        String cookie = Constant.Session.MIAN_COOKIE;
        if (cookie == null) {
            cookie = PreferenceUtil.getIns().getMianCookie();
        }
        return cookie;

    }


    /**
     * 保存免登录token值
     * @param token
     */
    public static void saveMianCookie(String token) {
        // A null token is ignored, so this cannot clear a saved value.
        if (token == null) {
            return;
        }
        //APP内必须先保留一份该值
        Constant.Session.MIAN_COOKIE = token;
        // Memory is set before the preference, so getMianCookie returns the new value at once.
        PreferenceUtil.getIns().saveMianCookie(token);

    }

    public static String getCmTokenIdCookie() {

        // Lookup order is the same as in getMianCookie: memory first, then the stored preference.
        String cookie = Constant.Session.CMTOKENID_COOKIE;
        if (cookie == null) {
            cookie = PreferenceUtil.getIns().getCmTokenIdCookie();
        }
        return cookie;

    }

    public static void saveCmTokenIdCookie(String cookie) {
        // As in saveMianCookie, null is ignored and memory is updated before the preference.
        if (cookie == null) {
            return;
        }
        //APP内必须先保留一份该值
        Constant.Session.CMTOKENID_COOKIE = cookie;
        PreferenceUtil.getIns().saveCmTokenIdCookie(cookie);

    }


}
