/*
 * Serializable value identifying a message thread by thread id, an address-to-name array, a
 * contact id and a group flag. equals and hashCode cover all four fields and compare the array by
 * content, so two beans built from the same data match. The defaults are -1 ids and a two-slot
 * array of nulls.
 */
package com.cmic.numberportable.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * bean类
 */
public class ThreadMsgBean implements Serializable, Cloneable {
    /**
     * A fixed UID lets instances that SmsInfo serializes into parcels read back without a
     * computed-UID mismatch.
     */
    private static final long serialVersionUID = 1L;
    private int threadId = -1;
    private String[] addressToNameArray = new String[2];
    private int contactId = -1;
    private boolean isGroup;

    public ThreadMsgBean() {
    }

    /**
     * The array reference is kept, not copied, so later changes by the caller alter this bean's
     * equality and hash.
     */
    public ThreadMsgBean(int threadId, String[] addressToNameArray,
                         int contactId, boolean isGroup) {
        this.threadId = threadId;
        this.addressToNameArray = addressToNameArray;
        this.contactId = contactId;
        this.isGroup = isGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String[] getAddressToNameArray() {
        return addressToNameArray;
    }

    public void setAddressToNameArray(String[] addressToNameArray) {
        this.addressToNameArray = addressToNameArray;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    /**
     * Every field is mutable, so changing one after the bean is placed in a hash-based collection
     * makes it unfindable there. 1231 and 1237 are the values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(addressToNameArray);
        result = prime * result + contactId;
        result = prime * result + (isGroup ? 1231 : 1237);
        result = prime * result + threadId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison means a subclass instance is never equal to a ThreadMsgBean.
        if (getClass() != obj.getClass())
            return false;
        ThreadMsgBean other = (ThreadMsgBean) obj;
        if (!Arrays.equals(addressToNameArray, other.addressToNameArray))
            return false;
        if (contactId != other.contactId)
            return false;
        if (isGroup != other.isGroup)
            return false;
        return threadId == other.threadId;
    }

    @Override
    public String toString() {
        return "ThreadMsgBean [threadId=" + threadId + ", addressToNameArray="
                + Arrays.toString(addressToNameArray) + ", contactId="
                + contactId + ", isGroup=" + isGroup + "]";
    }

}
