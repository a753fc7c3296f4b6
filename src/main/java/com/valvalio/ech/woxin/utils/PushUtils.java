/*
 * Holds constant app keys, channels, a notification icon and one shared CustomRemoteViews for the
 * push service, and exposes them through static getters.
 */
package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.R;
import com.service.pushservice.CustomRemoteViews;

public class PushUtils {

    private static final String mAppKey = "YOUR_PUSH_APP_KEY";

    private static final String mChannel = "3";

    private static final String  mAppKey2 = "YOUR_PUSH_APP_KEY_2";

    private static final String mChannel2 = "ecmc";

    public static CustomRemoteViews getCustomRemoteViews() {
        return mPushNotification;
    }

    /**
     * One instance is built at class load from the push_notification layout, with view ids for
     * title, content and receive time, and every getCustomRemoteViews call returns that same
     * object.
     */
    private static final CustomRemoteViews mPushNotification = new CustomRemoteViews(
            R.layout.push_notification, R.id.title, R.id.content, R.id.receive_time);


    public static String getAppKey() {
        return mAppKey;
    }

    public static String getAppKey2() {
        return mAppKey2;
    }

    public static String getChannel() {
        return mChannel;
    }

    public static String getChannel2() {
        return mChannel2;
    }

    public static int getPushIcon() {
        return mPushIcon;
    }

    private static final int mPushIcon = R.drawable.title_icon;

}
