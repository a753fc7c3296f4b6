package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class RqPhoneNode implements Serializable {
    private String phone;
    private String phonetype;
    private String opsource;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getOpsource() {
        return opsource;
    }

    public void setOpsource(String opsource) {
        this.opsource = opsource;
    }
}
