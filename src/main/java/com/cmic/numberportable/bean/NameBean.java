package com.cmic.numberportable.bean;

import java.io.Serializable;

public class NameBean implements Serializable {
    public String firstName;
    public String firstNameBackup;
    public String id;
    public String idBackup;
    public String lastName;
}
