/*
 * Keeps per-account setting data in encrypted files under the app's files directory, and caches
 * the parsed settings in memory. save takes profile.setting from a JSON response, wraps it as a
 * "setting" field, encrypts it with DES.authcode and writes it to a file named from the key.
 * getData and load reverse that, and the public lookups load a key's file only while it is missing
 * from the map. getInstance sets SAVE_DIR, which every file path is built from. clean drops the
 * singleton, so the next getInstance starts with an empty cache.
 */
package com.melteza.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.synchroOldVersion.util.ExtProtocolUtil;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MigAccountInfoUtil {

    private static MigAccountInfoUtil instances;

    /**
     * Only non-null settings are stored, so an account without a readable file is looked up on
     * disk again at every call.
     */
    private Map<String, ExtProtocolModel.ExtSetting> extSettingMap = new HashMap<>();

    /**
     * Set only by the getInstance call that creates an instance, to the app's files directory.
     */
    private static String SAVE_DIR;

    private String mClient_Version;//客户端版本号

    private String mOs_Version;//手机系统版本号;

    public static MigAccountInfoUtil getInstance() {
        if (instances == null) {
            instances = new MigAccountInfoUtil();
            SAVE_DIR = AppInfo.getApp().getFilesDir().getAbsolutePath();
        }
        return instances;
    }

    private MigAccountInfoUtil() {
        super();
        //移移协议固定值
        mClient_Version = AndroidUtil.getMIGChannel();
        mOs_Version = Build.VERSION.RELEASE;
    }

    /**
     * Writes only the profile.setting object of extData; when it is missing, an empty JSON object
     * is still encrypted and written. An existing file is overwritten. A file that cannot be
     * created, or any exception, returns false. The memory cache is not updated, so an account
     * already cached keeps its old setting until clean resets the instance.
     */
    public boolean save(String lockKey, String extData) {
        File file = new File(getCacheFilePath(lockKey));
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject setting = getSettingInfo(extData);
            if (setting != null) {
                jsonObject.put("setting", setting);
            }

            FileOutputStream localFileOutputStream = new FileOutputStream(file);
            DES des = new DES();
            // getData decodes with the same key string and the DECODE mode; the two must match for
            // load to read the file back.
            String miAccStr = des.authcode(jsonObject.toString(), "ENCODE", "0102030405060708");
            localFileOutputStream.write(miAccStr.getBytes());
            localFileOutputStream.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * Deletes one key's file and, through finally, discards the singleton in every case, so cached
     * settings are rebuilt after the next getInstance.
     */
    public void clean(String lockKey) {
        File cacheFile = new File(getCacheFilePath(lockKey));
        try {
            if (!cacheFile.exists()) {
                return;
            }
            cacheFile.delete();
        } catch (Exception e) {

        } finally {
            instances = null;
        }
    }

    /**
     * Deletes every file in SAVE_DIR ending with the suffix that getCacheFilePath appends. Unlike
     * clean, it leaves the singleton and its cache in place.
     */
    public void cleanAll() {
        //如果目录不存在
        File file = new File(SAVE_DIR);
        if (!file.exists()) {
            return;
        }

        File[] cacheFiles = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith("_migAccout.txt");
            }
        });

        for (File cacheFile : cacheFiles) {
            try {
                if (!cacheFile.exists()) {
                    continue;
                }
                cacheFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getData(String lockKey) {
        File localFile = new File(getCacheFilePath(lockKey));
        try {
            if (!localFile.exists()) {
                return null;
            }
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            // available() is taken as the whole file length and read in one call; an empty file
            // gives null.
            int iAvail = localFileInputStream.available();
            if (iAvail > 0) {
                byte[] arrayOfByte = new byte[iAvail];
                localFileInputStream.read(arrayOfByte);
                localFileInputStream.close();
                DES des = new DES();
                return des.authcode(new String(arrayOfByte), "DECODE", "0102030405060708");
            }
            localFileInputStream.close();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String getCacheFilePath(String lockKey) {
        // Key "k1" gives SAVE_DIR + "/k1_migAccout.txt".
        String fileName = SAVE_DIR + "/" + lockKey + "_migAccout.txt";
        return fileName;
    }


    public void startCompareVersionInfo(Context context, boolean isLoginSession) {
    }

    /**
     * 获取特定字段的值
     */
    private JSONObject getSettingInfo(String respResult) {
        // Returns profile.setting from a JSON string, or null when the string is empty, is not
        // valid JSON, or lacks either level.
        try {
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(respResult)) {
                jsonObject = new JSONObject(respResult);
                if (jsonObject.has("profile")) {
                    JSONObject profile = jsonObject.getJSONObject("profile");
                    if (profile.has("setting")) {
                        jsonObject = profile.getJSONObject("setting");
                        return jsonObject;
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 加载移移协议返回的setting信息
     *
     * @param account
     * @return
     */
    private ExtProtocolModel.ExtSetting load(String account) {
        // Decrypts the key's file and parses its setting object with ExtProtocolUtil; the result
        // is cached only when non-null, but returned either way.
        try {
            String cacheData = getData(account);
            if (TextUtils.isEmpty(cacheData)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(cacheData);
            if (jsonObject.has("setting")) {
                ExtProtocolModel.ExtSetting extSetting = ExtProtocolUtil.parseSetting(jsonObject.getJSONObject("setting"));
                if (extSetting != null) {
                    extSettingMap.put(account, extSetting);
                }
                return extSetting;
            }
        } catch (Exception e) {

        }
        return null;
    }


    //判断客户端版本
    private boolean compareClientVersion() {
        if (TextUtils.isEmpty(mClient_Version)) {
            return false;
        }
        return mClient_Version.equals(AndroidUtil.getVerName(AppInfo.getApp()));
    }

    //判手机系统版本
    private boolean compareOsVersion() {
        if (TextUtils.isEmpty(mOs_Version)) {
            return false;
        }
        return mOs_Version.equals(Build.VERSION.RELEASE);
    }

    //判断客户端版本和手机系统
    private boolean compareVersion() {
        return compareClientVersion() && compareOsVersion();
    }

    /**
     * True only when a non-null setting is cached, after at most one load attempt for this call.
     */
    public boolean settingIsExist(String account) {
        if (!extSettingMap.containsKey(account)) {
            load(account);
        }
        return extSettingMap.get(account) != null;
    }

    /**
     * True when the account's setting exists and its mPwd is non-empty.
     */
    public boolean isHasDyPsd(String account) {
        if (settingIsExist(account)) {
            ExtProtocolModel.ExtSetting extSetting = extSettingMap.get(account);
            if (extSetting == null) {
                return false;
            }
            if (!TextUtils.isEmpty(extSetting.mPwd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same lazy load as settingIsExist; returns null when no readable setting exists for
     * the account.
     */
    public ExtProtocolModel.ExtSetting getExtSetting(String account) {
        if (!extSettingMap.containsKey(account)) {
            load(account);
        }
        return extSettingMap.get(account);
    }
}
