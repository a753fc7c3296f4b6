package com.valvalio.ech.woxin.ui.activity.ptp.model;

import java.io.Serializable;

/**
 * 和盾：号码
 */
public class PhoneNumMod implements Serializable {

    private String phonenumber;

    public PhoneNumMod() {
    }

    public PhoneNumMod(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
