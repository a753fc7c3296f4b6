package com.evrovan.harasssdk.dao;

/**
 * 本地保存的黑白名单号码（Type "1" 黑名单，"2" 白名单）
 */
public class PhoneInfo {
    private Long id;
    private String userphone;
    private String phone;
    private String opsource;
    private String type;
    private String mark;
    private String markdesc;
    private String date;

    public PhoneInfo() {
    }

    public PhoneInfo(Long id, String userphone, String phone, String opsource, String type, String mark,
                     String markdesc, String date) {
        this.id = id;
        this.userphone = userphone;
        this.phone = phone;
        this.opsource = opsource;
        this.type = type;
        this.mark = mark;
        this.markdesc = markdesc;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpsource() {
        return opsource;
    }

    public void setOpsource(String opsource) {
        this.opsource = opsource;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMarkdesc() {
        return markdesc;
    }

    public void setMarkdesc(String markdesc) {
        this.markdesc = markdesc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
