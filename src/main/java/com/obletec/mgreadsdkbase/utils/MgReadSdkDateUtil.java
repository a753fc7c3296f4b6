package com.obletec.mgreadsdkbase.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务端时间（yyyyMMddHHmmss，或yyyy-MM-dd HH:mm:ss）转为毫秒，无法解析时为0
 */
public class MgReadSdkDateUtil {

    public static long serverDateConvertToTimeMillis(String serverDate) {
        if (serverDate == null) {
            return 0;
        }
        String pattern = serverDate.contains("-") ? "yyyy-MM-dd HH:mm:ss" : "yyyyMMddHHmmss";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(serverDate.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
