package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class InterceptRe implements Serializable {
    private String time;
    private String phone;
    private String count;
    private String place;
    private String reason;
    private String section;
    private String phonecount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPhonecount() {
        return phonecount;
    }

    public void setPhonecount(String phonecount) {
        this.phonecount = phonecount;
    }
}
