package com.valvalio.ech.woxin.ui.activity.ptp.model;

import java.io.Serializable;

/**
 * 和盾：通讯录联系人（姓名、号码、选中状态）
 */
public class PtpPerson implements Serializable {

    private boolean isSelect;
    private String mobile;
    private String name;
    private String text;
    private int type;
    private String uuid;

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
