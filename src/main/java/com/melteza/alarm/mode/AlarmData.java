/*
 * Keeps two per-account lists of to-do keys, open and completed, in memory and persists them to a
 * SharedPreferences file. The constructor loads both lists from the "alarm_data_keys" and
 * "task_complete_keys" entries, and each method that changes a list rewrites both entries through
 * saveData. Each entry is a JSON object that maps an account UUID to its keys joined by commas,
 * where a key is normally "messageId;folderName". Per-item extra info is a separate JSON string
 * stored under the account UUID concatenated with the key; getItemInfo and containsData read it
 * and removeCalendar deletes it.
 */
package com.melteza.alarm.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存闹钟提醒的数据信息
 */
public class AlarmData {

    private static final String[] weeks = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Open items: account UUID to keys, kept in insertion order.
     */
    private HashMap<String, ArrayList<String>> data;
    /**
     * Completed items, in the same shape. addItem and removeToCompelete take a key out of one list
     * when they put it into the other.
     */
    private HashMap<String, ArrayList<String>> compeleteData;
    private SharedPreferences mSharedPreferences;


    public AlarmData(Context context) {
        data = new HashMap<>();
        compeleteData = new HashMap<>();
        // The preferences come from AppInfo.getApp(), not from the passed context.
        mSharedPreferences = SharedPreferencesUtil.getAlarmPreference(AppInfo.getApp());
        init();
    }

    /**
     * Each account's value is split on "," back into its keys; for example, "a;INBOX,b;Sent" gives
     * two keys. A JSONException stops loading at that point, and accounts read before it are kept.
     */
    private void init() {
        String keys = mSharedPreferences.getString("alarm_data_keys", null);
        String completeKeys = mSharedPreferences.getString("task_complete_keys", null);
        try {
            if (!TextUtils.isEmpty(keys)) {
                JSONObject jsonObject = new JSONObject(keys);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String accountUUID = iterator.next();
                    ArrayList<String> itemList = new ArrayList<String>();
                    String[] messageIds = jsonObject.getString(accountUUID).split(",");
                    for (String messageId : messageIds) {
                        itemList.add(messageId);
                    }
                    data.put(accountUUID, itemList);
                }
            }

            if (!TextUtils.isEmpty(completeKeys)) {
                JSONObject jsonObject = new JSONObject(completeKeys);
                Iterator<String> iteratorComplete = jsonObject.keys();
                while (iteratorComplete.hasNext()) {
                    String accountUUID = iteratorComplete.next();
                    ArrayList<String> itemList = new ArrayList<String>();
                    String[] messageIds = jsonObject.getString(accountUUID).split(",");
                    for (String messageId : messageIds) {
                        itemList.add(messageId);
                    }
                    compeleteData.put(accountUUID, itemList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一封邮件到闹钟提醒
     *
     * @param messageId
     *            messageid和文件夹名字以“;”号隔开
     */
    public void addItem(String accountUUID, String messageId) {
        // Adding a key that is already present leaves the open list unchanged, but the key is
        // still removed from the completed list and both lists are saved.
        ArrayList<String> itemList = data.get(accountUUID);
        if (itemList != null) {
            if (!itemList.contains(messageId)) {
                itemList.add(messageId);
            }
        } else {
            itemList = new ArrayList<String>();
            itemList.add(messageId);
            data.put(accountUUID, itemList);
        }
        itemList = compeleteData.get(accountUUID);
        if (itemList != null){
            itemList.remove(messageId);
        }
        saveData();
    }

    /**
     * 将添加一封邮件到待办已完成列表中
     */
    private void addItemToComplete(String accountUUID, String messageId) {
        // Duplicates are ignored, and a missing account gets a new list. Callers remove the key
        // from the open list first.
        ArrayList<String> itemlList = compeleteData.get(accountUUID);
        if (itemlList != null) {
            if (!itemlList.contains(messageId)) {
                itemlList.add(messageId);
            }
        } else {
            itemlList = new ArrayList<>();
            itemlList.add(messageId);
            compeleteData.put(accountUUID, itemlList);
        }
        saveData();
    }

    /**
     * 将保存的闹钟数据从sharepreference 中删除
     */
    public void removeCalendar(String accountUUID, String messageId) {
        // commit writes synchronously, so the info is gone before this method returns.
        mSharedPreferences.edit().remove(accountUUID+messageId).commit();
    }

    public JSONObject getItemInfo(String accountUUID, String messageId){
        String info = mSharedPreferences.getString(accountUUID+messageId,null);
        JSONObject data = null;
        if (!TextUtils.isEmpty(info)){
            try {
                data = new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 待办转换为已完成列表
     */
    public void removeToCompelete(String accountUUID, String messageId) {
       // The task step also deletes the key's saved info, so completing an item discards its
       // reminder details.
       removeItemFromTask(accountUUID, messageId);
       addItemToComplete(accountUUID, messageId);
    }



    /**
     * 删除已经处理过的邮件
     */
    public void removeItem(String accountUUID, String messageId) {
        // Removes the key from both lists, so a cancel works wherever the key currently is. Lists
        // that become empty stay in their maps.
        ArrayList<String> itemList = data.get(accountUUID);
        if (itemList != null) {
            itemList.remove(messageId);
        }
        itemList = compeleteData.get(accountUUID);
        if (itemList != null){
            itemList.remove(messageId);
        }

        saveData();

        removeCalendar(accountUUID, messageId);
    }

    private void removeItemFromTask(String accountUUID, String messageId) {
        ArrayList<String> itemList = data.get(accountUUID);
        if (itemList != null) {
            itemList.remove(messageId);
        }
        saveData();

        removeCalendar(accountUUID, messageId);
    }




    /**
     * 保存数据<br>
     * 保存所有待办key<br>
     */
    public void saveData() {
        // Rebuilds both JSON objects from the current maps and joins each list with commas and no
        // trailing comma; for example, ["a;INBOX","b;Sent"] becomes "a;INBOX,b;Sent". Accounts
        // with empty lists are still written.
        JSONObject keysJsonObject = new JSONObject();
        JSONObject completeJsonObject = new JSONObject();
        try {
            // 保存数据的key

            for (String accountUUID : data.keySet()) {
                StringBuilder idBuilder = new StringBuilder();
                ArrayList<String> ids = data.get(accountUUID);
                for (int i = 0; i < ids.size(); i++) {
                    String messageId = ids.get(i);
                    if (i == ids.size() - 1) {
                        idBuilder.append(messageId);
                    } else {
                        idBuilder.append(messageId).append(",");
                    }
                }
                keysJsonObject.put(accountUUID, idBuilder);
            }

            for (String accountUUID : compeleteData.keySet()) {
                StringBuilder idBuilder = new StringBuilder();
                ArrayList<String> ids = compeleteData.get(accountUUID);
                for (int i=0;i<ids.size();i++) {
                    String messageid = ids.get(i);
                    if (i == ids.size() -1) {
                        idBuilder.append(messageid);
                    } else {
                        idBuilder.append(messageid).append(",");
                    }
                }
                completeJsonObject.put(accountUUID, idBuilder);
            }
            // The two entries are committed separately, each synchronously.
            mSharedPreferences.edit().putString("alarm_data_keys", keysJsonObject.toString()).commit();
            mSharedPreferences.edit().putString("task_complete_keys", completeJsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public boolean contains(String accountUUID, String messageId) {
        ArrayList<String> itemList = data.get(accountUUID);
        if (itemList != null) {
            return itemList.contains(messageId);
        }
        return false;
    }

    /**
     * 当前待办是否保存了闹钟数据
     */
    public boolean containsData(String accountUUID, String messageId) {

        // Any non-empty string under accountUUID plus the key counts as saved info; its content is
        // not parsed here.
        String data = mSharedPreferences.getString(accountUUID+messageId,null);
        return !TextUtils.isEmpty(data);
    }

    /**
     * 判断该待办是否存在已完成列表中
     */
    public boolean containsCompelete(String accountUUID, String messageId) {
        ArrayList<String> itemList = compeleteData.get(accountUUID);
        if (itemList != null) {
            return itemList.contains(messageId);
        }
        return false;
    }

    /**
     * Both getters return null for an unknown account and return the live list rather than a copy.
     */
    public ArrayList<String> getMessageIds(String accountUUID) {
        return data.get(accountUUID);
    }
    public ArrayList<String> getCompleteMessageIds(String accountUUID) {
        return compeleteData.get(accountUUID);
    }

}
