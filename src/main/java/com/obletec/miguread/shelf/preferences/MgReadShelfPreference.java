/*
 * Caches one static SharedPreferences instance for the private file CMReaderSdkShelf together with
 * a shared editor. Both are loaded on first use from the application context, and the bookmark
 * update list string is stored under a single key.
 */
package com.obletec.miguread.shelf.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

public class MgReadShelfPreference {
    protected static SharedPreferences mPreferences = null;
    protected static SharedPreferences.Editor mEditor = null;

    protected final static String PREFERENCE_FILE_NAME = "CMReaderSdkShelf";

    private static String BOOK_MARK_UPDATE_LIST = "bookmark_update";

    public static SharedPreferences getMPreferences() {
        return mPreferences;
    }

    /**
     * 加载SharedPreferences
     * @param context: the application context to be loaded
     */
    public static void load(Context context) {
        try {
            // Guarded so that repeated calls reuse the first instance; any exception is swallowed,
            // which leaves isLoaded false.
            if (!isLoaded()) {
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        }catch (Exception e){
        }
    }

    /**
     * 判断SharedPreferences是否加载成功
     * @return true if loaded, or false
     */
    public static boolean isLoaded() {
        return (mPreferences != null && mEditor != null);
    }

    /**
     * 保存SharedPreferences
     * @return true: 成功
     *         false： 失败
     */
    public static boolean save() {
        if (null == mEditor) {
            return false;
        }

        // commit writes synchronously and returns whether the write succeeded.
        return mEditor.commit();
    }

    /**
     * 保存书签更新列表.
     * @param bookMarkUpdateList
     */
    public static void setBookMarkUpdateList(String bookMarkUpdateList) {
        if (!MgReadShelfPreference.isLoaded()) {
            MgReadShelfPreference.load(MgReadApplicationUtils.getApplication());
        }

        // Loaded lazily above, then written and committed at once, so the value is persisted by
        // the time this returns.
        mEditor.putString(BOOK_MARK_UPDATE_LIST, bookMarkUpdateList);
        mEditor.commit();
    }

    /**
     * 获取书签更新列表
     */
    public static String getBookMarkUpdateList() {
        if (!MgReadShelfPreference.isLoaded()) {
            MgReadShelfPreference.load(MgReadApplicationUtils.getApplication());
        }

        if (mPreferences == null) {
            return "";
        }

        // Returns "" when the preferences could not be loaded, and "1" when the key was never
        // written.
        return mPreferences.getString(BOOK_MARK_UPDATE_LIST, "1");
    }
}
