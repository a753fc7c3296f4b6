package com.valvalio.ech.woxin.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 容错的 JSON 取值: 对象为 null、没有该键或值为 null 时返回 null (数字为 -1, 布尔为 false).
 */
public class JsonUtils {

    private static boolean has(JSONObject obj, String key) {
        return obj != null && key != null && obj.has(key) && !obj.isNull(key);
    }

    public static String getString(JSONObject obj, String key) {
        return has(obj, key) ? obj.optString(key) : null;
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return has(obj, key) ? obj.optJSONObject(key) : null;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return has(obj, key) ? obj.optJSONArray(key) : null;
    }

    public static int getInteger(JSONObject obj, String key) {
        return has(obj, key) ? obj.optInt(key, -1) : -1;
    }

    public static long getLong(JSONObject obj, String key) {
        return has(obj, key) ? obj.optLong(key, -1) : -1;
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        return has(obj, key) && obj.optBoolean(key);
    }

    public static Object getObject(JSONObject obj, String key) {
        return has(obj, key) ? obj.opt(key) : null;
    }

    /**
     * 列表转为 JSON 数组文本
     */
    public static String listToSJson(List<?> list) {
        return new Gson().toJson(list);
    }
}
