package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PkgYuyinGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PkgGroupBaseEntity> data;
    private String left;
    private String total;
    private String extFlow;

    public List<PkgGroupBaseEntity> getData() {
        return data;
    }

    public void setData(List<PkgGroupBaseEntity> data) {
        this.data = data;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getExtFlow() {
        return extFlow;
    }

    public void setExtFlow(String extFlow) {
        this.extFlow = extFlow;
    }

}
