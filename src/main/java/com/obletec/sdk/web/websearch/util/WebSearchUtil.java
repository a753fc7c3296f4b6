/*
 * Keeps a search history in the private "history_strs" preferences under the key "history". It is
 * stored as JSON of the form {"commonSearchHistory":[{keyword,keyType,url},...]}. Saving a keyword
 * again with the same type moves it to the end instead of adding a duplicate. generateSID makes
 * random ids.
 */
package com.obletec.sdk.web.websearch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSearchUtil {

    /**
     * 保存搜索历史
     */
    public static void saveSearchHis(Context context, String keyword, String keyType, String url) {
        if (StringUtil.isNullOrEmpty(keyword))// 关键词为空时不保存
            return;
        int position = 0;
        SharedPreferences sp = context.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject keyWordObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(keyType)) {
                keyType = "0";
            }
            keyWordObject.put("keyword", keyword);
            keyWordObject.put("keyType", keyType);
            keyWordObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtil.isNullOrEmpty(sp.getString("history", ""))) {
            jsonArray.put(keyWordObject);
        } else {
            try {
                String mString = sp.getString("history", "");
                JSONObject loadJsonObject = new JSONObject(mString);
                jsonArray = loadJsonObject.getJSONArray("commonSearchHistory");
                int i = jsonArray.length();
                List<Object> listObject = new ArrayList<Object>();
                List<Object> listYes = new ArrayList<Object>();
                if (i > 0) {
                    while (position < i) {
                        JSONObject OjbKeyword = jsonArray.getJSONObject(position);
                        listObject.add(jsonArray.get(position));

                        // An entry saved without a keyType counts as "0", the same default given
                        // to an empty keyType above.
                        String keyType1 = "0";
                        if (OjbKeyword.has("keyType")) {
                            keyType1 = OjbKeyword.getString("keyType");
                        }

                        // Example: with [a, b, c] stored, saving b of the same type gives
                        // listObject [a, c] and listYes [b], rebuilt as [a, c, b], where the new
                        // object and its url replace the old one. Saving d instead appends it at
                        // the last position, giving [a, b, c, d].
                        if (keyword.equals(OjbKeyword.getString("keyword"))
                                && keyType.equals(keyType1)) {
                            listObject.remove(jsonArray.get(position));
                            listYes.add(keyWordObject);
                        } else {
                            if (position == i - 1) {
                                jsonArray.put(keyWordObject);
                            }
                        }
                        position++;
                    }

                    if (listYes.size() != 0) {// 老数据中有这个字符串，则删除老的，并在后边追加最新的
                        listObject.addAll(listYes);
                        jsonArray = new JSONArray(listObject);
                    }
                } else {
                    jsonArray.put(keyWordObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String historyStrs = null;
        try {
            jsonObject.put("commonSearchHistory", jsonArray);
            historyStrs = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // commit writes synchronously and blocks the calling thread until the write finishes.
        sp.edit().putString("history", historyStrs).commit();
    }

    public static String generateSID() {
        // A random UUID with its hyphens removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
