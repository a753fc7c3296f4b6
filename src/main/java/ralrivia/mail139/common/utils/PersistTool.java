package ralrivia.mail139.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value settings of the app, kept in one preferences file.
 */
public class PersistTool {

    private static final String PREF_NAME = "pe_persist";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sp == null) {
            init(ralrivia.mail139.common.application.BaseApp.app);
        }
        return sp;
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
