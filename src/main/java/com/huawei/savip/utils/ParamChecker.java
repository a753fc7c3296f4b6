package com.huawei.savip.utils;

import android.text.TextUtils;

/**
 * Checks on the values the SDK's callers hand in.
 */
public final class ParamChecker {
    private ParamChecker() {
    }

    /** A string with some text that is not only blanks. */
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value) && value.trim().length() > 0;
    }

    /** A positive number. */
    public static boolean isValidInt(int value) {
        return value > 0;
    }
}
