package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFTOHFBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cfgPrice;
    private String cfgIntegral;

    public String getCfgIntegral() {
        return cfgIntegral;
    }

    public void setCfgIntegral(String cfgIntegral) {
        this.cfgIntegral = cfgIntegral;
    }

    public String getCfgPrice() {
        return cfgPrice;
    }

    public void setCfgPrice(String cfgPrice) {
        this.cfgPrice = cfgPrice;
    }

    public static JFTOHFBean fromJsonObject(JSONObject json) throws JSONException {
        JFTOHFBean item = new JFTOHFBean();
        item.cfgPrice = json.optString("cfgPrice", null);
        item.cfgIntegral = json.optString("cfgIntegral", null);
        return item;
    }

    public static List<JFTOHFBean> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<JFTOHFBean> list = new ArrayList<JFTOHFBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
