/*
 * Aggregates a FloatWindowBean, a jfzq string and four group entities for gprs, wlan, callDuration
 * and smms. Each is an independent reference with a plain getter and setter and stays null until
 * set, so code that reads any of them must expect null.
 */
package com.valvalio.ech.woxin.model;

public class PkgHomeBean {
    
    private FloatWindowBean floatWindowBean;
    
    private String jfzq; // 积分周期
    
    private PkgGprsGroupEntity gprs;// 综合流量
    private PkgWlanGroupEntity wlan;// 全国流量
    /**
     * callDuration is typed PkgYuyinGroupEntity and smms is typed PkgDuancaiGroupEntity, so these
     * field names do not match their type names.
     */
    private PkgYuyinGroupEntity callDuration;
    private PkgDuancaiGroupEntity smms;

    public FloatWindowBean getFloatWindowBean() {
        return floatWindowBean;
    }

    public void setFloatWindowBean(FloatWindowBean floatWindowBean) {
        this.floatWindowBean = floatWindowBean;
    }

    public String getJfzq() {
        return jfzq;
    }

    public void setJfzq(String jfzq) {
        this.jfzq = jfzq;
    }

    public PkgGprsGroupEntity getGprs() {
        return gprs;
    }

    public void setGprs(PkgGprsGroupEntity gprs) {
        this.gprs = gprs;
    }

    public PkgWlanGroupEntity getWlan() {
        return wlan;
    }

    public void setWlan(PkgWlanGroupEntity wlan) {
        this.wlan = wlan;
    }

    public PkgYuyinGroupEntity getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(PkgYuyinGroupEntity callDuration) {
        this.callDuration = callDuration;
    }

    public PkgDuancaiGroupEntity getSmms() {
        return smms;
    }

    public void setSmms(PkgDuancaiGroupEntity smms) {
        this.smms = smms;
    }
}
