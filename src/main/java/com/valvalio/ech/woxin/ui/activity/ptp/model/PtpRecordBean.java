package com.valvalio.ech.woxin.ui.activity.ptp.model;

import java.io.Serializable;

/**
 * 和盾：拦截记录、黑名单号码
 */
public class PtpRecordBean implements Serializable {

    private String called_num;
    private String caller_area_code;
    private String callerid;
    private String logo;
    private String num;
    private boolean select;
    private String source;
    private String time;

    public String getCalled_num() {
        return called_num;
    }

    public void setCalled_num(String called_num) {
        this.called_num = called_num;
    }

    public String getCaller_area_code() {
        return caller_area_code;
    }

    public void setCaller_area_code(String caller_area_code) {
        this.caller_area_code = caller_area_code;
    }

    public String getCallerid() {
        return callerid;
    }

    public void setCallerid(String callerid) {
        this.callerid = callerid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
