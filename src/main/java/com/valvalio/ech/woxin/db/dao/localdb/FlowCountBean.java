package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "t_flow_count".
 */
public class FlowCountBean {

    private Long id;
    private int appId;
    private String appName;
    private String packageName;
    private String appCountTime;
    private String packageNameCountTime;
    private float appRxFlow;
    private float appTxFlow;
    private float appRxIncremMobileFlow;
    private float appTxIncremMobileFlow;
    private float appRxIncremWifiFlow;
    private float appTxIncremWifiFlow;

    public FlowCountBean() {
    }

    public FlowCountBean(Long id) {
        this.id = id;
    }

    public FlowCountBean(Long id, int appId, String appName, String packageName, String appCountTime, String packageNameCountTime, float appRxFlow, float appTxFlow, float appRxIncremMobileFlow, float appTxIncremMobileFlow, float appRxIncremWifiFlow, float appTxIncremWifiFlow) {
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.appCountTime = appCountTime;
        this.packageNameCountTime = packageNameCountTime;
        this.appRxFlow = appRxFlow;
        this.appTxFlow = appTxFlow;
        this.appRxIncremMobileFlow = appRxIncremMobileFlow;
        this.appTxIncremMobileFlow = appTxIncremMobileFlow;
        this.appRxIncremWifiFlow = appRxIncremWifiFlow;
        this.appTxIncremWifiFlow = appTxIncremWifiFlow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppCountTime() {
        return appCountTime;
    }

    public void setAppCountTime(String appCountTime) {
        this.appCountTime = appCountTime;
    }

    public String getPackageNameCountTime() {
        return packageNameCountTime;
    }

    public void setPackageNameCountTime(String packageNameCountTime) {
        this.packageNameCountTime = packageNameCountTime;
    }

    public float getAppRxFlow() {
        return appRxFlow;
    }

    public void setAppRxFlow(float appRxFlow) {
        this.appRxFlow = appRxFlow;
    }

    public float getAppTxFlow() {
        return appTxFlow;
    }

    public void setAppTxFlow(float appTxFlow) {
        this.appTxFlow = appTxFlow;
    }

    public float getAppRxIncremMobileFlow() {
        return appRxIncremMobileFlow;
    }

    public void setAppRxIncremMobileFlow(float appRxIncremMobileFlow) {
        this.appRxIncremMobileFlow = appRxIncremMobileFlow;
    }

    public float getAppTxIncremMobileFlow() {
        return appTxIncremMobileFlow;
    }

    public void setAppTxIncremMobileFlow(float appTxIncremMobileFlow) {
        this.appTxIncremMobileFlow = appTxIncremMobileFlow;
    }

    public float getAppRxIncremWifiFlow() {
        return appRxIncremWifiFlow;
    }

    public void setAppRxIncremWifiFlow(float appRxIncremWifiFlow) {
        this.appRxIncremWifiFlow = appRxIncremWifiFlow;
    }

    public float getAppTxIncremWifiFlow() {
        return appTxIncremWifiFlow;
    }

    public void setAppTxIncremWifiFlow(float appTxIncremWifiFlow) {
        this.appTxIncremWifiFlow = appTxIncremWifiFlow;
    }

}
