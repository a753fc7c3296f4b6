package com.evrerel.universalapp.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class MyUtil {
    /**
     * regex 在 str 中出现的次数
     */
    public static int countStr(String str, String regex) {
        if (str == null || regex == null) {
            return 0;
        }
        Matcher m = Pattern.compile(regex).matcher(str);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }
}
