/*
 * Keeps the app's lock pattern and the flags that decide whether the unlock screen is shown when
 * the user comes back. A drawn pattern of grid cells is turned into a string such as "[0, 4, 8]"
 * and stored in shared preferences, and checkPattern compares a new drawing with it in that same
 * string form. saveInApp records leaving the app with a timestamp, saveIsCompel and
 * setAppOpenOther set further flags, and checkPassword reads them all through checkShouldShow,
 * opens CheckPasswordActivity when needed and then resets them. getInstance must run first,
 * because it loads the preferences that the instance methods read.
 */
package com.melteza.protect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;

import com.melteza.account.util.AccountManager;
import com.melteza.protect.activity.CheckPasswordActivity;
import com.melteza.protect.view.LockPatternView;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  安全保护管理类
 */
public class PasswordManager {
    /**
     * Milliseconds that must pass after leaving the app before isTimeout reports true.
     */
    private static final long interval = 100;
    private static Context mContext;
    private static SharedPreferences mSharedPreferences;
    private static PasswordManager passwordManager;
    private static final String _PWD = "lock_pwd";
    private static final String _INAPP = "inApp";
    private static final String _IsCompel = "isCompel";
    public static final String _isAppOpened = "AttachmentViewOpen";
    private static final String LAST_CHECK_TIME = "setLastCheckTime";

    /**
     * In-memory copy of the in-app flag, written by saveInApp; checkShouldShow needs both this and
     * the stored value to be false. Starts as true.
     */
    public static boolean inApp = true;
    /**
     * Held only in memory, so it is lost when the process ends; set by saveTempLockPattern.
     */
    private String tempPsw;

    private PasswordManager() {
    }

    /**
     * 创建 PasswordManager 实例
     * 
     * @return
     */
    public static PasswordManager getInstance() {
        // init runs inside the lock before the instance is published, so callers never see it
        // without its preferences.
        if (passwordManager == null) {
            synchronized (PasswordManager.class) {
                if (passwordManager == null) {
                    passwordManager = new PasswordManager();
                    passwordManager.init(AppInfo.getApp());
                }
            }
        }
        return passwordManager;
    }

    private void init(Context mContext) {
        PasswordManager.mContext = mContext;
        // The preferences come from AppInfo.getApp() rather than the argument; the stored context
        // is used only by check() to reach the power service.
        mSharedPreferences = SharedPreferencesUtil.getPasswordManagerPreference(AppInfo.getApp());
    }

    /**
     * 将string 转成 pattern
     * 
     * @param string
     */
    @NonNull
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
        // The argument must not be null: brackets are stripped and the rest split on commas, the
        // reverse of patternToString.
        string = string.replace("[", "");
        string = string.replace("]", "");
        String[] cell = string.split(",");
        for(int i = 0; i < cell.length; i++){
            String temp = cell[i];
            try{
                // An index maps back as row = index / 3 and column = index % 3, e.g. "[1, 5]"
                // gives (0,1) and (1,2); entries that do not parse are skipped, so "" yields an
                // empty list.
                pattern.add(LockPatternView.Cell.of(Integer.valueOf(temp.trim()) / 3, Integer.valueOf(temp.trim()) % 3));
            }catch(Exception ex){
            }
        }
        return pattern;
    }

    /**
     * 将 pattern 转成 string
     * 
     * @param pattern
     * @return
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each cell becomes row * 3 + column, e.g. row 2, column 0 becomes 6.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        // Arrays.toString gives text like "[6, 1]" that stringToPattern reads back; an empty list
        // gives "[]", which still counts as a set pattern.
        return Arrays.toString(res);
    }

    /**
     * 保存临时模式
     * 
     * @param pattern
     */
    public void saveTempLockPattern(List<LockPatternView.Cell> pattern) {
        tempPsw = patternToString(pattern);
    }

    public boolean isEmptyTempLockPattern() {
        return TextUtils.isEmpty(tempPsw);
    }

    public String getTempLockPattern() {
        return tempPsw;
    }
    

    /**
     * 保存模式
     * 
     * @param pattern
     */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // A null pattern stores "", which is how clearLock removes the lock.
        edit.putString(_PWD, patternToString(pattern));
        edit.commit();
    }

    /**
     * 出后台
     */
    public void saveOutOfApp() {
        saveIsCompel(true);
    }

    /**
     * 保存是否强制
     * 
     * @param isCompel
     */
    public void saveIsCompel(boolean isCompel) {
        mSharedPreferences.edit().putBoolean(_IsCompel, isCompel).commit();
    }

    /**
     * 是否强制
     * 
     * @return
     */
    public boolean isCompel(){
    	return mSharedPreferences.getBoolean(_IsCompel, false);
    }
    
    /**
     * 保存是否在应用内，离开应用时记录最后验证时间
     * 
     * @param inApp
     */
    public synchronized void saveInApp(boolean inApp) {
        PasswordManager.inApp = inApp;
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean(_INAPP, inApp).commit();
        }
        if (!inApp){
            // This timestamp is what isTimeout measures from when the user returns.
            setLastCheckTime(System.currentTimeMillis());
            try {
                AccountManager.getInstance().getDefaultAccount(AppInfo.getApp()).getLoginId();
            } catch (Exception e) {
            }
        }
    }

    public boolean getInApp() {
        // Defaults to true when nothing has been saved yet.
        return mSharedPreferences.getBoolean(_INAPP, true);
    }

    /**
     * 获取模式
     * 
     * @return
     */
    public String getLockPatternString() {
        return mSharedPreferences.getString(_PWD, "");
    }

    /**
     * 是否设置了密码
     * 
     * @return
     */
    public boolean isSetLockPattern() {
        return !TextUtils.isEmpty(getLockPatternString());
    }

    /**
     * 检查密码
     * 
     * @param pattern
     * @return
     */
    public int checkPattern(List<LockPatternView.Cell> pattern) {
        String pwd = getLockPatternString();
        // Returns 1 for a match, 0 for a mismatch, and -1 when no pattern is stored.
        if (!pwd.isEmpty()) {
            String result = patternToString(pattern);
            return pwd.equals(result) ? 1 : 0;
        }
        return -1;
    }

    /**
     * 检查是否创建检查解锁界面
     * 
     * @param context
     */
    public void checkPassword(@NonNull Context context) {
        if (isSetLockPattern()) {
        	LogUtil.d("checkPassword", "inApp=" + inApp);
        	LogUtil.d("checkPassword", "getInApp=" + getInApp());
        	LogUtil.d("checkPassword", "isTimeout()=" + isTimeout());
        	LogUtil.d("checkPassword", "getAppOpenedOther=" + getAppOpenedOther());
            if (checkShouldShow()){
                CheckPasswordActivity.actionCheckPasswordActivity(context);
            }
        }
        // Whether or not the lock screen opened, the user now counts as inside the app, and the
        // forcing and other-app flags are cleared so the next return is judged afresh.
        saveInApp(true);
        saveIsCompel(false);
        setAppOpenOther(false);
    }

    public boolean checkShouldShow() {
        // Example: after leaving the app both in-app values are false; if more than 100 ms pass
        // and no other app was opened for an attachment, the lock shows. A set compel flag shows
        // it on its own.
        return (!inApp && !getInApp() && isTimeout() && !getAppOpenedOther()) || isCompel();
    }

    /**
     * 保存最后验证时间
     * 
     * @param currentTimeMillis
     */
    public void setLastCheckTime(long currentTimeMillis) {
        mSharedPreferences.edit().putLong(LAST_CHECK_TIME, currentTimeMillis).commit();
    }

    /**
     * 获取最后验证时间
     */
    public long getLastCheckTime() {
        return mSharedPreferences.getLong(LAST_CHECK_TIME, 0);
    }

    /**
     * 判断是否超时
     * 
     * @return
     */
    public boolean isTimeout() {
        // If no leave time was ever stored, the stored 0 makes this true.
        return System.currentTimeMillis() - getLastCheckTime() > interval;
    }

    /**
     * 设置是否有其他应用之间打开附件
     * 
     * @param isAppOpened
     */
    public void setAppOpenOther(boolean isAppOpened) {
        mSharedPreferences.edit().putBoolean(_isAppOpened, isAppOpened).commit();
    }

    /**
     * gets if opens other app
     * 
     * @return
     */
    public boolean getAppOpenedOther() {
        return mSharedPreferences.getBoolean(_isAppOpened, false);
    }

    public void postCheckInApp() {
        saveInApp(true);
        // After 555 ms the screen state is checked on the main handler.
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 555);
    }

    /**
     * 清理密码
     */
    public void clearLock() {
        // Passing null makes patternToString store "", so isSetLockPattern becomes false.
        saveLockPattern(null);
    }

    /**
     * 屏幕关闭时强制下次验证
     */
    private void check() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // If the screen has gone off, the compel flag is set so the next checkPassword shows the
        // lock regardless of timing; otherwise nothing changes.
        if (!powerManager.isScreenOn()) {
            saveOutOfApp();
            return;
        }
    }
}
