package com.lanvovia.bdpush.utils;

/**
 * Base64 解码
 */
public class Base64 {

    /**
     * @return 解码后的字节，输入不是 Base64 时为 null
     */
    public static byte[] decode(String data) {
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
