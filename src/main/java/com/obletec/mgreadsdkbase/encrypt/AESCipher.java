package com.obletec.mgreadsdkbase.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文以Base64表示；密钥取前16字节（不足补0）
 */
public class AESCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    static SecretKeySpec keyOf(byte[] key) {
        return new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
    }

    public static String encryptECB(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key.getBytes(UTF8)));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptECB(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key.getBytes(UTF8)));
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF8);
    }
}
