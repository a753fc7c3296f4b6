package com.evrerel.universalapp.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密与十六进制输出
 */
public class AESEncryption {
    public static byte[] encrypt(String transformation, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static String toHex(byte[] bytes) {
        return CommonUtil.toHexString(bytes);
    }
}
