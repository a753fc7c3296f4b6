package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class CalenderCommonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String year;
    private String month;
    private String day;
    private String type;
    private String url;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
