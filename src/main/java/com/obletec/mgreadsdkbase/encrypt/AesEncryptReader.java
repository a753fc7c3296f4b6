package com.obletec.mgreadsdkbase.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的敏感值（长token、游客密码）的加解密：密钥为口令的MD5；
 * 口令不对时decrypt返回"BadPaddingException"
 */
public class AesEncryptReader {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String BAD_PADDING = "BadPaddingException";

    private static SecretKeySpec keyOf(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((password == null ? "" : password).getBytes(UTF8));
        return new SecretKeySpec(digest, "AES");
    }

    /** 加密失败时返回"" */
    public static String encrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(password));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** 口令不对或密文损坏时返回"BadPaddingException" */
    public static String decrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(password));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return BAD_PADDING;
        }
    }
}
