/*
 * Stores per-account session ids and one last-update value as strings in the private preferences
 * file "smart_email", using BaseApp.app as the context. Session ids are keyed by the account
 * string plus "_session_id", for example "a_session_id" for account "a". Writes use commit, so
 * they block and return whether the write succeeded.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.content.SharedPreferences;

import ralrivia.mail139.common.application.BaseApp;

/**
 * 用来存储全局配置的类
 * 关于保存数据：支持string
 */
public class SharedPreferencesUtil {

    // 文件
    private static final String SMART_EMAIL = "smart_email";

    // Session_id
    private static final String SESSION_ID = "session_id";

    // 更新时间
    private static final String LAST_DATE = "last_date";

    public static SharedPreferences getPreference(Context context) {
        // A null context yields null instead of preferences.
        if (null == context) {
            return null;
        }
        return context.getSharedPreferences(SMART_EMAIL, Context.MODE_PRIVATE);
    }

    // 获取存储的SessionId
    public static String getSeesionId(String account) {
        return getPreference(BaseApp.app).getString(account+"_"+SESSION_ID, "");
    }
    // 存储SessionId
    public static boolean setSeesionId(String account,String id) {
        return getPreference(BaseApp.app).edit().putString(account+"_"+SESSION_ID, id).commit();
    }


    // 获取存储的最后更新时间
    public static String getLastDate() {

        // Returns "0" when no date has been stored yet.
        return getPreference(BaseApp.app).getString(LAST_DATE, "0");
    }
    // 存储最后跟新时间
    public static boolean setLastDate(String date) {
        return getPreference(BaseApp.app).edit().putString(LAST_DATE, date).commit();
    }


}
