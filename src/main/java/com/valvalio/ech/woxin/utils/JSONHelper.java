package com.valvalio.ech.woxin.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

public class JSONHelper {

    /**
     * 列表转为 JSONArray; 无法转换时为空数组
     */
    public static JSONArray toJSON(List<?> list) {
        try {
            return new JSONArray(new Gson().toJson(list));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
