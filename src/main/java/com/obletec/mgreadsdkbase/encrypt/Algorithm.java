package com.obletec.mgreadsdkbase.encrypt;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求摘要：输入的SHA-1，以Base64文本的字节返回
 */
public class Algorithm {
    private static Algorithm sInstance;

    public static synchronized Algorithm getInstance() {
        if (sInstance == null) {
            sInstance = new Algorithm();
        }
        return sInstance;
    }

    public byte[] encode(byte[] input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(input);
            return Base64.encode(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }
}
