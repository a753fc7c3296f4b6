package com.lannovo.data;

/**
 * 邮件地址：显示名和地址
 */
public class EmailAddress {
    private String name;
    private String address;

    public EmailAddress(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
