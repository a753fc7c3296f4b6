package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cashticket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cashticketName;
    private String parameter;
    private String tiket;

    public String getCashticketName() {
        return cashticketName;
    }

    public void setCashticketName(String cashticketName) {
        this.cashticketName = cashticketName;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getTiket() {
        return tiket;
    }

    public void setTiket(String tiket) {
        this.tiket = tiket;
    }

    public static Cashticket fromJsonObject(JSONObject json) throws JSONException {
        Cashticket item = new Cashticket();
        item.cashticketName = json.optString("cashticketName", null);
        item.parameter = json.optString("parameter", null);
        item.tiket = json.optString("tiket", null);
        return item;
    }

    public static List<Cashticket> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<Cashticket> list = new ArrayList<Cashticket>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
