package com.valvalio.ech.woxin.ui.activity.alipay.bean;

import java.io.Serializable;

/**
 * 充值号码项
 */
public class PhoneItem implements Serializable {

    private boolean close;
    private boolean editMoney;
    private int index;
    private String mobile;
    private String money;
    private int selectIndex;
    private String uuid;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isEditMoney() {
        return editMoney;
    }

    public void setEditMoney(boolean editMoney) {
        this.editMoney = editMoney;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
