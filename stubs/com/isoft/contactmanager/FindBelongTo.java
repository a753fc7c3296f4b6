package com.isoft.contactmanager;

import android.content.Context;

/**
 * Stand-in for the contact manager library's number-location lookup (its carrier prefix database is not
 * available): no number has a known location, so the answer is always "".
 */
public class FindBelongTo {
    public static String getAddressByNumber(String number, Context context) {
        return "";
    }
}
