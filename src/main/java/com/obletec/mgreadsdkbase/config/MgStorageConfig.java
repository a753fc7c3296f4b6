/*
 * Resolves cache folders for SDK response files and downloaded images under the directory from
 * AndroidFileUtil.getCacheDir, creating each folder the first time its path is requested. Cached
 * images are named by the MD5 of their URL plus a recognised image extension. The class also
 * reports whether external storage is mounted and, if so, its root path.
 */
package com.obletec.mgreadsdkbase.config;

import android.os.Environment;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class MgStorageConfig {

    public static final String NATIVE_XML_SAVE_PATH = "/mgread/sdk/response/";
    public static final String IMAGE_PATH = "/mgread/sdk/cache/images/";

    public static String getCachedFilePath() {
        return getExternalSdcardPath(NATIVE_XML_SAVE_PATH);
    }

    public static String getImageCachePath() {
        return getExternalSdcardPath(IMAGE_PATH);
    }

    private static void buildDir(String session) {
        // 创建完整目录
        File sessionFile = new File(session);
        if (!sessionFile.exists()) {
            sessionFile.mkdirs();
        }
    }

    public static String getExternalSdcardPath() {
        // Falls back to an empty string when no cache directory is available.
        return AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()) != null ? AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()).getPath() : "";
    }

    public static String getExternalSdcardPath(String path) {
        String externalPath = null;
        try {
            // Without a cache directory the suffix alone is used as the path. The path is assigned
            // before buildDir runs, so a failure there still returns it; only an exception here
            // returns null.
            externalPath = (AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()) != null ? AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()).getPath() + path : path);
            buildDir(externalPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalPath;
    }

    public static String getImagePath(@NotNull String url) {
        return getImageCachePath() + getImageName(url);
    }

    private static String getImageName(@NotNull String netPath) {
        int index = netPath.lastIndexOf(".");
        String saveName = "";
        if (index != -1) {
            String tail = netPath.substring(index);
            if (".png".equalsIgnoreCase(tail)
                    || ".jpg".equalsIgnoreCase(tail)
                    || ".jpeg".equalsIgnoreCase(tail)
                    || ".gif".equalsIgnoreCase(tail)
                    || ".bmp".equalsIgnoreCase(tail)) {
                saveName += MD5Util.getMD5String(netPath) + tail;
            } else {
                saveName += MD5Util.getMD5String(netPath) + ".null";
            }
        } else {
            saveName += MD5Util.getMD5String(netPath) + ".null";
        }
        return saveName;
    }

    /**
    * 获取外部存储根目录
    */
    public static String getExternalStorageRootPath() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        // Callers must handle null when storage is not mounted.
        return null;
    }

    /**
     * SD卡/手机存储的检测
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        String ret = "unknown";
        try {
            ret = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the state lookup throws, ret stays "unknown", so this returns false.
        return Environment.MEDIA_MOUNTED.equals(ret);
    }



}
