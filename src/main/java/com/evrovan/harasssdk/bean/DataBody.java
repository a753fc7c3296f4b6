package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class DataBody implements Serializable {
    private String type;
    private String usertype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
