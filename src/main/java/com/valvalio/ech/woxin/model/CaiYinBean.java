package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class CaiYinBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msisdn;
    private String callTime;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

}
