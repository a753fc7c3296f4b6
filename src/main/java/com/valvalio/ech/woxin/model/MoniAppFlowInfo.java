package com.valvalio.ech.woxin.model;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public class MoniAppFlowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appPakcageName;
    private transient Drawable appIcon;
    private String appName;
    private int time;
    private String rxOrTxFlow;
    private boolean downLoad;

    public String getAppPakcageName() {
        return appPakcageName;
    }

    public void setAppPakcageName(String appPakcageName) {
        this.appPakcageName = appPakcageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRxOrTxFlow() {
        return rxOrTxFlow;
    }

    public void setRxOrTxFlow(String rxOrTxFlow) {
        this.rxOrTxFlow = rxOrTxFlow;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }

}
