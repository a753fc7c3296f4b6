package com.lorbemex.huilife.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON 与对象的转换 (Gson).
 */
public class GsonTools {

    /**
     * 把 JSON 数组 (如 "[{...},{...}]") 转成 cls 的列表.
     */
    public static <T> ArrayList<T> changeGsonToMainList(String json, Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
