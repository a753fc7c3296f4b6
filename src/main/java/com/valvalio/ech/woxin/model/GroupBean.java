package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class GroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BaseTabBean.Data> data;
    private String mobile;

    public List<BaseTabBean.Data> getData() {
        return data;
    }

    public void setData(List<BaseTabBean.Data> data) {
        this.data = data;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
