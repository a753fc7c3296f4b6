package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class CustomerManagerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNum;
    private String name;
    private String groupName;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
