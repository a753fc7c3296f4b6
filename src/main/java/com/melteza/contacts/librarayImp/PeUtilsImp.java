/*
 * Supplies the contacts library with app-level utilities by delegating to the app's common shared
 * preferences, its subscription-email check and the notification settings held in AppConfig.
 */
package com.melteza.contacts.librarayImp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import cn.cj.pe.AppConfig;

import com.melteza.utils.MessageUtil;

import ralrivia.contactlib.contacts.peinterface.PEUtils;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/**
 * 主要用于通讯录使用外面接口的实现类
 */
public class PeUtilsImp implements PEUtils {

    @Override
    public void onEvent(Context context, String eventId) {

    }

    @Override
    public void setTouchStatData(String name, String url, String eventId) {

    }

    @Override
    public SharedPreferences Preferences(Context context) {
        // Returns the app's common preferences, so the contacts library reads and writes the same
        // store as other SharedPreferencesUtil callers.
        return SharedPreferencesUtil.getCommonPreference(context);
    }

    @Override
    public boolean isSubscribelEmail(@NonNull String emailAddr) {
        return MessageUtil.isSubscribelEmail(emailAddr);
    }

    @Override
    public boolean getVibrateEnabled() {
        return AppConfig.getVibrateEnabled();
    }

    @Override
    public boolean getRingtoneEnabled() {
        return AppConfig.getRingtoneEnabled();
    }

    @Override
    public String getRingtone() {
        return AppConfig.getRingtone();
    }

    /**
     * Fixed interval of 23 × 60 × 60 × 1000 = 82,800,000 milliseconds; the final long factor makes
     * the result a long.
     */
    @Override
    public long getSynInterval() {
        // 23h
        return 23 * 60 * 60 * 1000L;
    }

}
