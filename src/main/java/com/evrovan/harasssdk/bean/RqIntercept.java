package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class RqIntercept extends BaseRequest implements Serializable {
    private String section;
    private String type;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
