/*
 * Holds a linked contact's name and phone number as two strings with native accessors; it is not
 * Serializable and has no JSON parsing, so it is filled only through its setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

/**
 * 
 * 描述：关联联系人实体类<br/>
 * 
 */
public class ContactMember {

    static {
        fixHelper.fixfunc(new int[]{14666, 14667, 14668, 14669, 14670});
    }

    public ContactMember() {
    }

    private String contact_name;
    private String contact_phone;

    public native String getContact_name();

    public native void setContact_name(String contact_name);

    public native String getContact_phone();

    public native void setContact_phone(String contact_phone);

}
