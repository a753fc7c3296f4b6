package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class user implements Serializable {
    private String usernumber;
    private String type;
    private String usertype;
    private String userVoicetype;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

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

    public String getUserVoicetype() {
        return userVoicetype;
    }

    public void setUserVoicetype(String userVoicetype) {
        this.userVoicetype = userVoicetype;
    }
}
