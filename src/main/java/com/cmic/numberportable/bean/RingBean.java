package com.cmic.numberportable.bean;

import java.io.Serializable;

public class RingBean implements Serializable {
    public String ringName;
    public String ringNameBackup;
    public String uriStr;
    public String uriStrBackup;
}
