/*
 * Keeps one comma-separated list of phone entries in a private text file chosen by an account
 * uuid, and offers add, delete, replace, lookup and clear operations on it. getInstance must run
 * first, because it sets the static file path that every other method reads. Each change reads the
 * whole file through getList, rebuilds the string and rewrites it through addList, which sorts the
 * entries before saving. A last-download time kept in SharedPreferences lets needUpdate and
 * autoUpdateWhiteblack decide when to refresh the list in the background.
 */
package com.melteza.whiteblacklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.task.WhiteblacklistTask;

import ralrivia.common.CommonThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class WhiteblackListUtils {

    private static WhiteblackListUtils mWlu = null;

    /**
     * Static and reassigned on every getInstance call, so the uuid passed in the latest call
     * decides which file every holder of the shared instance reads and writes.
     */
    private static String mSavedFilePath;

    public static WhiteblackListUtils getInstance(String uuid){
        if (mWlu == null) {
            mWlu = new WhiteblackListUtils();
        }

        mSavedFilePath = AppInfo.getApp().getDir("whiteblack", Context.MODE_PRIVATE)
                .getPath() + uuid + "whiteblacklist.txt";
        return mWlu;
    }

    /**
     * 保存列表，列表以逗号隔开
     * @return 保存成功返回true，否则返回false
     */
    public boolean addList(String list){
        File savedFile = new File(mSavedFilePath);
        boolean isSaved = false;
        try {
            // The file is created when it is missing and then fully overwritten with the sorted
            // string, so callers must pass the complete list.
            if (savedFile.exists() || savedFile.createNewFile()) {
                list = getStringByEnglishChar(list);
                FileOutputStream fos = new FileOutputStream(savedFile);
                fos.write(list.getBytes());
                fos.close();
                isSaved = true;
            }
        } catch (Exception e) {
            // An empty entry in the middle, as in "a,,b", makes charAt throw inside the sort; that
            // ends here and returns false.
            isSaved = false;
        }

        return isSaved;
    }

    /**
     * 排序，将名单按照首字母正序排好
     * @param str 需要排序的名单，逗号隔开
     * @return 返回排序好的名单，逗号隔开
     */
    private String getStringByEnglishChar(@NonNull String str) {
        String [] sArray = str.split(",");
        int length = sArray.length;
        for(int i=0;i<length-1;i++) {
            for(int j=1;j<length-i;j++) {
                String var;
                if(sArray[j-1].charAt(0) > sArray[j].charAt(0)) {
                    var = sArray[j-1];
                    sArray[j-1] = sArray[j];
                    sArray[j] = var;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i=0; i < length; i++) {
            sb.append(sArray[i]);
            if (i < length-1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * 获取保存的名单列表，以逗号隔开
     * @return 名单列表，文件不存在或为空时返回null
     */
    public String getList() {
        String list = null;
        File savedFile = new File(mSavedFilePath);
        try {
            if (savedFile.exists()) {
                FileInputStream fis = new FileInputStream(savedFile);
                // available() is taken as the whole file size and read in a single call; an empty
                // file returns null just like a missing one.
                int length = fis.available();
                if (length > 0) {
                    byte[] buffer = new byte[length];
                    fis.read(buffer);
                    fis.close();
                    list = new String(buffer);
                } else {
                    fis.close();
                }
            }
        } catch (Exception e) {

        }

        return list;
    }

    /**
     * 保存新的名单，会跟现有名单叠加
     * @param newList 需要保存的新名单列表
     * @return 保存成功返回true，否则返回false
     */
    public boolean addNewList(@NonNull List<String> newList) {
        String oldList = getList();
        StringBuffer sb = new StringBuffer();
        if (oldList != null) {
            sb.append(oldList);
            // Adds the separator unless the stored text already ends with one. Duplicates are not
            // removed, so adding "123" to "123" stores "123,123".
            if (!oldList.endsWith(",")) {
                sb.append(",");
            }
        }

        for (int i=0; i < newList.size(); i++) {
            sb.append(newList.get(i));
            if (i < newList.size()-1) {
                sb.append(",");
            }
        }

        return addList(sb.toString());
    }

    /**
     * 删除名单列表
     * @param deleteList 需要删除的名单列表
     * @return 保存成功返回true，否则返回false
     */
    public boolean deleteList(@NonNull List<String> deleteList) {
        String oldList = getList();
        // With no stored list there is nothing to remove, so this counts as success.
        if (oldList == null) {
            return true;
        }
        String[] entries = oldList.split(",");
        StringBuilder newList = new StringBuilder();
        for (int i=0; i < entries.length; i++){
            // Whole entries are compared, so deleting leaves no doubled separators and no other
            // entry is touched.
            if (!deleteList.contains(entries[i])) {
                if (newList.length() > 0) {
                    newList.append(",");
                }
                newList.append(entries[i]);
            }
        }

        // If every entry was removed, an empty string is written and a later getList returns null.
        return addList(newList.toString());
    }

    /**
     * 修改名单
     * @param oldPhone 原有号码
     * @param newPhone 新的号码，不能为null
     * @return true：成功；false：失败
     */
    public boolean updateList(@NonNull String oldPhone, @NonNull String newPhone) {
        String oldList = getList();
        if (oldList == null) {
            // Unlike deleteList, a missing or empty list counts as failure here.
            return false;
        }
        // Every entry equal to oldPhone is replaced, not only the first.
        String[] entries = oldList.split(",");
        StringBuilder newList = new StringBuilder();
        for (int i=0; i < entries.length; i++) {
            newList.append(entries[i].equals(oldPhone) ? newPhone : entries[i]);
            if (i < entries.length-1) {
                newList.append(",");
            }
        }
        return addList(newList.toString());
    }

    /**
     * 删除保存的名单列表文件
     * @return true：删除成功，false：不成功
     */
    public boolean clear() {
        File savedFile = new File(mSavedFilePath);
        try {
            if (savedFile.exists()) {
                return savedFile.delete();
            }
        } catch (Exception e) {
            return false;
        }

        // A missing file counts as already cleared.
        return true;
    }

    /**
     * 判断指定的电话号码是否存在
     * @param phone 需要查询的电话号码
     * @return true：存在，false：不存在
     */
    public boolean isExist(@NonNull String phone) {
        boolean exist = false;
        String list = getList();
        // Wrapping both sides in commas matches only whole entries: with "123,456", asking for
        // "12" looks for ",12," in ",123,456," and finds nothing.
        if (!TextUtils.isEmpty(list) && ("," + list + ",").contains("," + phone + ",")) {
            exist = true;
        }

        return exist;
    }

    /**
     * 如果列表为空，则需要更新，并记录更新时间
     * @return true:自动更新列表，false：列表存在
     */
    public boolean needUpdate() {
        if (TextUtils.isEmpty(getList())) {
            // Records the time even though this method starts no download, so a later
            // autoUpdateWhiteblack waits three days counted from now.
            updateDownloadTime();
            return true;
        } else {
            return false;
        }
    }

    private final String SharedPreferences_Name = "whiteblack_update_time";
    private final String SharedPreferences_Key = "last_update_time";

    // 从SharedPreferences中获取上次下载黑白名单文件的时间
    private long getDownloadTime() {
        SharedPreferences sp = AppInfo.getApp().getSharedPreferences(
                SharedPreferences_Name, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been stored, so the first check with a non-empty list
        // always finds more than three days passed.
        long lastTime = sp.getLong(SharedPreferences_Key, 0);
        return lastTime;
    }

    // 将下载黑白名单文件的时间更新到SharedPreferences
    private void updateDownloadTime() {
        SharedPreferences sp = AppInfo.getApp().getSharedPreferences(
                SharedPreferences_Name, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(SharedPreferences_Key, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * 列表不为空且距上次下载超过3天时，异步更新名单
     */
    public void autoUpdateWhiteblack() {
        long lastTime = getDownloadTime();
        if (!TextUtils.isEmpty(getList())) {
            // 3*24*60*60*1000 is 259,200,000 ms, which still fits in an int.
            if (System.currentTimeMillis() - lastTime > 3*24*60*60*1000) {
                // The time is saved before the task is queued, so calls within the next three days
                // start no second query, even if this one fails.
                updateDownloadTime();
                String uuid = Preferences.getPreferences(AppInfo.getApp()).
                        getDefaultAccount().getUuid();
                // Queries for the default account's uuid, which may differ from the uuid that set
                // the current file path.
                WhiteblacklistTask task = new WhiteblacklistTask(AppInfo.getApp(), uuid, WhiteblacklistTask.TYPE_QUERY, null, null);
                CommonThreadPool.getInstance().submit(task, "WhiteblackListUtils_autoUpdateWhiteblack");
            }
        }
    }

}
