/*
 * Groups five view references behind plain getters and setters: a LinearLayout container, three
 * TextViews and one EditText. Views found once can be stored here and read back later.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridViewHolderByZc {

    private LinearLayout     container;

    private TextView         des;

    private EditText         et;

    private TextView         tv;

    /**
     * subTitle is the one TextView that GridViewHolder does not also have; each field stays null
     * until its setter is called.
     */
    private TextView subTitle;
    
    public TextView getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(TextView subTitle) {
		this.subTitle = subTitle;
	}

	public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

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
