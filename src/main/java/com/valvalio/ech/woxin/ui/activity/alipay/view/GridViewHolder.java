/*
 * Holds references to one TextView des, one EditText et and one TextView tv, so views found once
 * can be kept together and read back through plain getters and setters.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.widget.EditText;
import android.widget.TextView;

public class GridViewHolder {

    private TextView des;

    private EditText et;

    private TextView tv;

    public TextView getDes() {
        return des;
    }

    public void setDes(TextView des) {
        this.des = des;
    }

    public EditText getEt() {
        return et;
    }

    public void setEt(EditText et) {
        this.et = et;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
}
