package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFTOFlowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cfgPrice;
    private String cfgIntegral;
    private String cfgType;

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

    public String getCfgType() {
        return cfgType;
    }

    public void setCfgType(String cfgType) {
        this.cfgType = cfgType;
    }

    public static JFTOFlowBean fromJsonObject(JSONObject json) throws JSONException {
        JFTOFlowBean item = new JFTOFlowBean();
        item.cfgPrice = json.optString("cfgPrice", null);
        item.cfgIntegral = json.optString("cfgIntegral", null);
        item.cfgType = json.optString("cfgType", null);
        return item;
    }

    public static List<JFTOFlowBean> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<JFTOFlowBean> list = new ArrayList<JFTOFlowBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
