package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class phoneInfoRe implements Serializable {
    private String phonenumber;
    private String source;
    private String type;
    private String mark;
    private String markdesc;
    private String isSelect;

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
