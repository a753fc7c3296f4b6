package com.obletec.mgreadsdkbase.utils;

/**
 * 安全的类型转换
 */
public class ConvertUtil {

    public static long safeConvertLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
