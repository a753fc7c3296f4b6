package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页的通知 (充值应答中的一项).
 */
public class Notice implements Serializable {
    private static final long serialVersionUID = 1L;

    public static Notice fromJsonObject(JSONObject json) throws JSONException {
        return new Notice();
    }

    public static List<Notice> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<Notice> list = new ArrayList<Notice>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
