package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PkgGprsBaseEntity extends PkgBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String isrWyWlan;
    private String useableEndDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsrWyWlan() {
        return isrWyWlan;
    }

    public void setIsrWyWlan(String isrWyWlan) {
        this.isrWyWlan = isrWyWlan;
    }

    public String getUseableEndDate() {
        return useableEndDate;
    }

    public void setUseableEndDate(String useableEndDate) {
        this.useableEndDate = useableEndDate;
    }

}
