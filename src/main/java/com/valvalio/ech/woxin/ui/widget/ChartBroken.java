package com.valvalio.ech.woxin.ui.widget;

/**
 * 折线图（ChartBrokenView）上的一个点：月份、数值和显示的标签。
 */
public class ChartBroken {

    private String label;
    private float value;
    private String month;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
