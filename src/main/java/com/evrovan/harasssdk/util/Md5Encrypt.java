package com.evrovan.harasssdk.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回十六进制字符串
 */
public class Md5Encrypt {
    public static String getMD5(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
