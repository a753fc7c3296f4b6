package com.lorbemex.huilife.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BoundInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String billType;

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public static BoundInfo fromJsonObject(JSONObject json) {
        BoundInfo item = new BoundInfo();
        item.billType = json.optString("billType", null);
        return item;
    }
}
