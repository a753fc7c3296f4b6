package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class FeeInAccountNewEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String money;
    private String channel;
    private String time;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
