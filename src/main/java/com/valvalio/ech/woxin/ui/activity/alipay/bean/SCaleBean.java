package com.valvalio.ech.woxin.ui.activity.alipay.bean;

import java.io.Serializable;

/**
 * 赠送比例区间
 */
public class SCaleBean implements Serializable {

    private double endIndex;
    private double scale;
    private double startIndex;

    public double getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(double endIndex) {
        this.endIndex = endIndex;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(double startIndex) {
        this.startIndex = startIndex;
    }
}
