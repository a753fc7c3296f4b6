package com.cmic.numberportable.bean;

import java.io.Serializable;

public class DialRecordData implements Serializable {
    private String phoneNum;
    private String recordTime;
    private String callId;
    private String orginNum;
    private int callType;
    private int callDuration;
    private String personName;

    public DialRecordData() {
    }

    public DialRecordData(String phoneNum, String personName, int callType, String recordTime, int callDuration,
                          String callId, String orginNum) {
        this.phoneNum = phoneNum;
        this.personName = personName;
        this.callType = callType;
        this.recordTime = recordTime;
        this.callDuration = callDuration;
        this.callId = callId;
        this.orginNum = orginNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getOrginNum() {
        return orginNum;
    }

    public void setOrginNum(String orginNum) {
        this.orginNum = orginNum;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
