package com.huawei.savip.utils;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding in the SDK's text form "1&amp;iv&amp;cipher" (iv and cipher in hex). A key
 * that AES does not accept, or text not in that form, gives "".
 */
public final class AesCbcUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String VERSION = "1";

    private AesCbcUtils() {
    }

    public static String encrypt(String plainText, String key) {
        if (plainText == null || plainText.isEmpty() || key == null) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"), new IvParameterSpec(iv));
            return VERSION + "&" + toHex(iv) + "&" + toHex(cipher.doFinal(plainText.getBytes(UTF8)));
        } catch (Exception e) {
            LogUtils.debug("AesCbcUtils", "encrypt: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) {
            return "";
        }
        String[] parts = cipherText.split("&");
        if (parts.length != 3) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                    new IvParameterSpec(fromHex(parts[1])));
            return new String(cipher.doFinal(fromHex(parts[2])), UTF8);
        } catch (Exception e) {
            LogUtils.debug("AesCbcUtils", "decrypt: " + e.getMessage());
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
