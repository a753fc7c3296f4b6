package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class FlowDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String used;
    private String total;
    private String limit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

}
