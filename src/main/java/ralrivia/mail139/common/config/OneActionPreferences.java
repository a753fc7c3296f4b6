/*
 * Keeps one-time boolean markers in the common shared preferences of BaseApp.app, so a task can
 * check getValue before it runs and call setValue once it has finished.
 */
package ralrivia.mail139.common.config;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/**
 * 存储一些一次性的操作的标记,例如数据库操作,修改等
 *
 */

public class OneActionPreferences {
    /**
     * commit writes synchronously, so the marker is stored before the method returns.
     */
    public static void setValue(String key, boolean value) {
        SharedPreferencesUtil.getCommonPreference(BaseApp.app)
                .edit().putBoolean(key, value).commit();
    }

    /**
     * A key never written reads as false, which means the action is still to be done.
     */
    public static boolean getValue(String key) {
        return SharedPreferencesUtil.getCommonPreference(BaseApp.app)
                .getBoolean(key, false);
    }

    // 数据库初始化操作的标记
    public static final String KEY_INIT_DATABASE = "INIT_DATABASE";

    //    将phone by default修改为account by default
    public static final String KEY_UPDATE_ACCOUNT_NAME = "UPDATE_ACCOUNT_NAME";

    //    更新account_sign
    public static final String KEY_UPDATE_ACCOUNT_SIGN = "UPDATE_ACCOUNT_SIGN";

    public static final String KEY_CLEAR_OLD_VVIPLOG = "CLEAR_OLD_VVIPLOG";
}
