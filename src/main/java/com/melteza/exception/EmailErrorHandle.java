/*
 * Keeps one shared, process-wide cache of mail address lists, each stored under a string key.
 * Callers store a list with setErrodAddress, read it back with getErrorAddress as bare addresses
 * or with getFriendlyAddress with display names, and drop it with clearCache. The public
 * isNotifyPageClose flag starts true.
 */
package com.melteza.exception;

import android.text.TextUtils;

import cn.cj.pe.mail.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ====================邮件异常处理辅助类====================
 */
public class EmailErrorHandle {
    private HashMap<String, List<Address>> listMap = new HashMap<String, List<Address>>();

    public boolean isNotifyPageClose = true;

    private static EmailErrorHandle instance = null;

    /**
     * Builds the single instance on the first call, taking the class lock only while the instance
     * is still null so later calls skip locking.
     */
    public static EmailErrorHandle getInstance() {
        if (instance == null) {
            synchronized (EmailErrorHandle.class) {
                if (instance == null) {
                    instance = new EmailErrorHandle();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any list already stored under the same key, keeping the given list itself rather
     * than a copy.
     */
    public void setErrodAddress(String key, List<Address> errorAddress) {
        listMap.put(key, errorAddress);
    }

    /**
     * An unknown or cleared key gives an empty list, never null.
     */
    public List<String> getErrorAddress(String key) {
        List<String> errorAddressList = new ArrayList<String>();
        List<Address> addresses = listMap.get(key);
        if (addresses != null) {
            for (Address address : addresses) {
                String emailAddress = address.getAddress();
                errorAddressList.add(emailAddress);
            }
        }
        return errorAddressList;
    }

    public List<String> getFriendlyAddress(String key) {
        List<String> errorAddressList = new ArrayList<String>();
        List<Address> addresses = listMap.get(key);
        if (addresses != null) {
            for (Address address : addresses) {
                String emailAddress = address.getAddress();
                String personal = address.getPersonal();
                if (!TextUtils.isEmpty(personal)) {
                    errorAddressList.add(personal + ":" + emailAddress);
                } else {
                    errorAddressList.add(emailAddress);
                }
            }
        }
        return errorAddressList;
    }

    /**
     * After removal, both getters return an empty list for this key.
     */
    public void clearCache(String key) {
        listMap.remove(key);
    }
}
