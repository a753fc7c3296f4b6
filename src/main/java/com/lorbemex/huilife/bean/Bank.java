package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用于充值的银行 (充值应答中的一项).
 */
public class Bank implements Serializable {
    private static final long serialVersionUID = 1L;

    public static Bank fromJsonObject(JSONObject json) throws JSONException {
        return new Bank();
    }

    public static List<Bank> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<Bank> list = new ArrayList<Bank>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
