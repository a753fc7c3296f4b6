/*
 * Splits email strings into a local part and a domain, and domains into dot-separated labels.
 * Results always have a fixed size, with missing pieces filled by "".
 */
package com.melteza.account.util;

import android.text.TextUtils;

public class SplitEmailUtil {
    /**
     * 对邮箱进行拆分
     */
    public static String[] splitEmail(String email) {
        // Only the first two pieces are kept: "a@b@c" gives ["a","b"], input without "@" gives
        // [input, ""], and "@" alone splits to an empty array and gives ["",""].
        String[] emailPart = new String[2];
        String[] dropPart = email.split("@");

        if (dropPart.length > 0) {
            emailPart[0] = dropPart[0];
        } else {
            emailPart[0] = "";
        }

        if (dropPart.length > 1) {
            emailPart[1] = dropPart[1];
        } else {
            emailPart[1] = "";
        }
        return emailPart;
    }

    /**
     * 对邮箱后缀进行拆分
     */
    public static String[] splitDrop(String drop) {
        String[] dropPart = new String[2];
        // Same rule on ".": "b.c.d" keeps ["b","c"].
        String[] emailPart = drop.split("\\.");

        if (emailPart.length > 0) {
            dropPart[0] = emailPart[0];
        } else {
            dropPart[0] = "";
        }

        if (emailPart.length > 1) {
            dropPart[1] = emailPart[1];
        } else {
            dropPart[1] = "";
        }
        return dropPart;
    }

    /**
     * 拆分出邮箱后缀最前面的一部分
     */
    public static String splitEmailType(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        String[] emailPart = splitEmail(email);
        String drop = emailPart[1];
        emailPart = drop.split("\\.");

        if (emailPart.length > 0) {
            return  emailPart[0];
        }
        return "";
    }
}
