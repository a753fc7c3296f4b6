package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgAndUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 提示的文字 */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public static MsgAndUrl fromJsonObject(JSONObject json) throws JSONException {
        MsgAndUrl item = new MsgAndUrl();
        item.msg = json.optString("msg");
        return item;
    }

    public static List<MsgAndUrl> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<MsgAndUrl> list = new ArrayList<MsgAndUrl>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
