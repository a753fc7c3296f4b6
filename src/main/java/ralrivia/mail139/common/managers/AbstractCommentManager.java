/*
 * Counts app starts in the common shared preferences. increase() adds one to the stored count each
 * time it is called.
 */
package ralrivia.mail139.common.managers;

import android.content.Context;
import android.content.SharedPreferences;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;

/**
 * 记录应用启动次数
 */
public abstract class AbstractCommentManager {

    protected static final String KEY_CURRENT_VERSION_SHOWED = "KEY_CURRENT_VERSION_SHOWED";
    protected static final String KEY_APP_STARED_TIMES = "KEY_APP_STARED_TIMES";

    protected static AbstractCommentManager manager;


    public static void increase(Context context){
        SharedPreferences preferences = SharedPreferencesUtil.getCommonPreference(context);
        int times = preferences.getInt(KEY_APP_STARED_TIMES, 0);
        // A missing key counts as 0, so the first call stores 1. The pre-increment means the
        // logged value is the new count. commit() writes synchronously, before the log line runs.
        preferences.edit().putInt(KEY_APP_STARED_TIMES, ++times).commit();
        LogUtil.i("CommentDialogManager", "increase:" + times);
    }

}
