/*
 * Stores and loads large HTML and plain-text bodies per account under a key made of the
 * "<large_content>" prefix, the kind, the account UUID and a caller-supplied flag. Saves write a
 * file through FileService, using that key as its path. If the write throws, they put the content
 * into a SharedPreferences entry under the same key. Loads read the file first and fall back to
 * the preference entry when the read fails or comes back empty, giving "" if neither holds
 * content.
 */
package cn.cj.pe.mail.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;

import com.melteza.utils.FileService;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;

public class LargeBodyManager {


    private Context mContext;

    private SharedPreferences mSharedPreferences;

    private static LargeBodyManager instance;

    /**
     * Creates the single instance on first call, and the constructor takes its context and
     * preference store from AppInfo.getApp() at that moment.
     */
    public static LargeBodyManager getInstance() {
        if (instance == null) {
            instance = new LargeBodyManager();
        }
        return instance;
    }

    private LargeBodyManager() {
        mContext = AppInfo.getApp();
        mSharedPreferences = SharedPreferencesUtil.getLargeContentPreference(AppInfo.getApp());
    }


    public boolean isLargeBody(@NonNull String str) {
        // The string must be strictly longer than the prefix. "<large_content>" alone returns
        // false, while a key such as "<large_content>:textabc_1" returns true. An empty string is
        // also handled and returns false.
        if (!TextUtils.isEmpty(str) && str.length() > "<large_content>".length()) {
            return "<large_content>".equals(str.substring(0, "<large_content>".length()));
        }
        return false;
    }


    /**
     * Delegates to the file reader, which also falls back to SharedPreferences under the same key.
     */
    public String getLargeHtmlContent(@NonNull Account account, String str) {
        return getLargeHtmlContentForFile(account, str);
    }

    @NonNull
    public String saveLargeHtmlContent(@NonNull Account account, String flagStr, String str) {
        // The key is returned whether the content landed in a file or in SharedPreferences, so one
        // value is enough to load it back.
        return saveLargeHtmlContentForFile(account, flagStr, str);
    }

    @NonNull
    private String saveLargeHtmlContentForSharedPreference(@NonNull Account account, String flagStr, String str) {
        String uniquelyStr = createHtmlPathForSharedPreference(account, flagStr);
        mSharedPreferences.edit().putString(uniquelyStr, str).commit();
        return uniquelyStr;
    }

    @NonNull
    private String saveLargeHtmlContentForFile(@NonNull Account account, String flagStr, String str) {
        // The same string serves as the file path and as the preference key, which lets the
        // fallback and the reader share it.
        String fullPath = createHtmlPathForSharedPreference(account, flagStr);
        FileService fileService = new FileService(mContext);
        try {
            fileService.save(fullPath, str);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback writes under the same key, so fullPath is still the right value to
            // return after a failed file write.
            saveLargeHtmlContentForSharedPreference(account, flagStr, str);
        }
        return fullPath;
    }



    public String getLargeTextContent(@NonNull Account account, String str) {
        return getLargeTextContentForFile(account, str);
    }

    @NonNull
    public String saveLargeTextContent(@NonNull Account account, String flagStr, String str) {
        return saveLargeTextContentForFile(account, flagStr, str);
    }

    @NonNull
    private String saveLargeTextContentForSharedPreference(@NonNull Account account, String flagStr, String str) {
        String uniquelyStr = createTextPathForSharedPreference(account, flagStr);
        mSharedPreferences.edit().putString(uniquelyStr, str).commit();
        return uniquelyStr;
    }

    @NonNull
    private String saveLargeTextContentForFile(@NonNull Account account, String flagStr, String str) {
        String fullPath = createTextPathForSharedPreference(account, flagStr);
        FileService fileService = new FileService(mContext);
        try {
            fileService.save(fullPath, str);
        } catch (Exception e) {
            e.printStackTrace();
            saveLargeTextContentForSharedPreference(account, flagStr, str);
        }
        return fullPath;
    }


    private String getLargeHtmlContentForSharedPreference(@NonNull Account account, String str) {
        final String uniquelyStr = createHtmlPathForSharedPreference(account, str);
        // Gives "" when no entry exists under the key.
        return mSharedPreferences.getString(uniquelyStr, "");
    }

    private String getLargeTextContentForSharedPreference(@NonNull Account account, String str) {
        final String uniquelyStr = createTextPathForSharedPreference(account, str);
        return mSharedPreferences.getString(uniquelyStr, "");
    }


    private String getLargeHtmlContentForFile(@NonNull Account account, String str) {
        final String fullPath = createHtmlPathForSharedPreference(account, str);
        FileService fileService = new FileService(mContext);
        String content = null;
        try {
            content = fileService.read(fullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty content counts as missing, so an empty or unreadable file falls through to the
        // preference entry.
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return mSharedPreferences.getString(fullPath, "");
    }

    private String getLargeTextContentForFile(@NonNull Account account, String str) {
        final String fullPath = createTextPathForSharedPreference(account, str);
        FileService fileService = new FileService(mContext);
        String content = null;
        try {
            content = fileService.read(fullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return mSharedPreferences.getString(fullPath, "");
    }



    private String createHtmlPathForSharedPreference(@NonNull Account account, String str) {
        // With UUID "abc" and flag "42" this yields "<large_content>:htmlabc_42". There is no
        // separator between the kind and the UUID.
        return "<large_content>:html" + account.getUuid() + "_" + str;
    }

    private String createTextPathForSharedPreference(@NonNull Account account, String str) {
        // Differs from the HTML key only by "text", so the same flag keeps separate HTML and text
        // bodies.
        return "<large_content>:text" + account.getUuid() + "_" + str;
    }

}
