package com.valvalio.ech.woxin.kedaxunfei.bean;

import java.io.Serializable;

public class ChatBottomTipItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String tip;
    private String detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
