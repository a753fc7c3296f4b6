/*
 * Encrypts a string with DES under a string key and returns the ciphertext as uppercase hex, and
 * reverses that process. The public String methods wrap the private byte-array methods: encrypt
 * runs the cipher and then hex-encodes, while decrypt hex-decodes first and then runs the cipher.
 * Each call builds a fresh SecretKey from the key bytes through DESKeySpec and SecretKeyFactory,
 * so nothing is shared between calls except the algorithm name. Text from encrypt has to be passed
 * to decrypt unchanged and with the same key.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <pre>
 *     Fuction:des加解密
 * </pre>
 */

public class DesUtils {

    /**
     * Only the algorithm is named, with no mode or padding, so Cipher.getInstance falls back to
     * the provider's default transformation for DES.
     */
    private static final String ALGORITHM = "DES";

    /**
     * 功能：将16进制的字符串解密(DES加密)
     */
    @NonNull
    public static final String decrypt(@NonNull String data, @NonNull String key) throws Exception {
        // The hex text is turned into bytes, and those bytes are paired into raw ciphertext bytes
        // by hex2byte. The decrypted bytes become a String in the platform default charset, the
        // same charset encrypt used through getBytes.
        return new String(decrypt(hex2byte(data.getBytes()), key.getBytes() ));
    }

    /**
     * 功能：将String 加密(DES加密)，输出16进制的字符串
     */
    public static final String encrypt(@NonNull String data, @NonNull String key) throws Exception {
        // byte2hex doubles the length, writing two hex characters for every ciphertext byte.
        return byte2hex(encrypt(data.getBytes(), key.getBytes() ));
    }

    /**
     * 功能：加密
     */
    private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom secureRandom = new SecureRandom();

        // DESKeySpec reads only the first 8 bytes of the key, and it throws InvalidKeyException
        // when the key has fewer than 8 bytes.
        DESKeySpec desKey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, secureRandom);
        // 现在，获取数据并加密
        // 正式执行加密操作
        return cipher.doFinal(data);
    }

    /**
     * 功能：解密
     */
    private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom secureRandom = new SecureRandom();

        DESKeySpec desKey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, secureRandom);
        // 正式执行解密操作
        return cipher.doFinal(data);
    }

    /**
     * 功能：十六进制转换为字节
     */
    @NonNull
    public static byte[] hex2byte(@NonNull byte[] desStr) {
        // Each byte needs exactly two hex digits, so input of odd length is rejected before any
        // parsing.
        if (desStr.length % 2 != 0) {
            throw new IllegalArgumentException("\u957f\u5ea6\u4e0d\u662f\u5076\u6570");
        }
        byte[] dessource = new byte[desStr.length / 2];
        for (int i = 0; i < desStr.length; i += 2) {
            //两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
            String s = new String(desStr, i, 2);
            // For example, "FF" parses to 255 and the cast makes it -1. A pair that is not hex
            // throws NumberFormatException.
            dessource[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return dessource;
    }

    /**
     * 功能：将字节转换为16进制
     */
    public static String byte2hex(@NonNull byte[] source) {
        String hs = "";
        for (int n = 0; n < source.length; n++) {
            // Masking with 0xFF keeps negative bytes unsigned, so -1 becomes "ff" and not
            // "ffffffff".
            String s = Integer.toHexString(source[n] & 0xFF);
            if (s.length() == 1) {
                // Single digits are padded so every byte takes two characters: 10 gives "a", which
                // is written as "0a".
                hs = hs + "0" + s;
            } else {
                hs = hs + s;
            }
        }
        // The output is uppercase, and hex2byte accepts either case.
        return hs.toUpperCase();
    }

    public static void main(String[] args) throws Exception {
    }
}
