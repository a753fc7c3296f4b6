package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PreActType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String createTime;
    private String pkid;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
