/*
 * Encrypts and decrypts text with AES and converts between byte arrays and uppercase hex strings.
 * The encrypt path runs encrypt, then encryptWithKey, then toHex, and it shares one lazily created
 * static Cipher, which init builds on the first encryption call. The decrypt paths (decrypt,
 * decryptWithKey and decryptBytes) each build their own Cipher and use fromHex to turn hex strings
 * for keys, IVs and ciphertext back into bytes. Failures are logged through LogUtils and come back
 * as null or an empty string rather than as exceptions, except where fromHex or a missing key
 * throws first.
 */
package com.huawei.sa.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类。
 * 
 */
public final class CryptoUtils2 {
    public static final String EMPTY = "";

    private static final String TAG = "";

    /**
     * Cipher block chaining needs a 16-byte IV on every init, which generateRandomHex supplies for
     * encryption and callers pass as hex for decryption.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Shared static state read by encryptWithKey: initialized becomes true after init runs, and
     * cipher is reused across calls and re-initialised with a fresh key and IV each time.
     */
    private static boolean initialized;
    private static KeyGenerator keyGenerator;
    private static Cipher cipher;

    private CryptoUtils2() {
    }

    /**
     * This function instantiates the Keygenerator and cipher object.
     *
     */
    private static void init() {
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            // Sets the generator to 256-bit keys; encryption itself uses the caller's key bytes
            // instead.
            keyGenerator.init(256);
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException ex) {
            LogUtils.d(TAG, "AES cipher :" + ex.getMessage());
        } catch (Exception e) {
            LogUtils.d(TAG, "AES cipher :" + e.getMessage());
        }
        // This flag is set even when a lookup above failed, so later calls skip init and use
        // whatever cipher holds.
        initialized = true;
    }

    /**
     * 生成16进制的（长度为32）随机字符串，用于加密时做iv
     */
    public static String generateRandomHex() {
        SecureRandom secureRandom = new SecureRandom();
        // Sixteen bytes match the AES block size, so the 32 hex characters returned decode back to
        // a valid IV.
        byte[] secureBytes = new byte[16];
        secureRandom.nextBytes(secureBytes);
        return toHex(secureBytes);
    }

    /**
     * AES加密方式
     * @param plainBytes 源文本
     * @param keyBytes 加密密钥
     * @return 加密后的16进制返回文本
     */
    private static String encryptWithKey(byte[] plainBytes, byte[] keyBytes) {

        if (!initialized) {
            init();
        }

        // keyBytes must be 16, 24 or 32 bytes long, or cipher.init throws, which is caught below
        // and leaves the result null.
        Key secretKey = new SecretKeySpec(keyBytes, "AES");
        String encryptedText = null;
        try {
            String iv = generateRandomHex();
            AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(fromHex(iv));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            // Output is IV hex, then '&', then ciphertext hex; for example a 5-byte plaintext pads
            // to one 16-byte block and gives 32 hex characters on each side of the '&'.
            encryptedText = ""+iv+"&"+toHex(cipher.doFinal(plainBytes));
        } catch (IllegalBlockSizeException ex) {
            LogUtils.d(TAG, "AES encryptedText :" + ex.getMessage());
        } catch (Exception e) {
            LogUtils.d(TAG, "AES encryptedText :" + e.getMessage());
        }
        LogUtils.d(TAG, "AES encryptedText : " + encryptedText);
        return encryptedText;
    }

    /**
     * 服务端密文解密
     * @param toDecrypt 转化成16进制字符串的密文
     * @param keyTxt key
     * @param model 算法
     * @param iv 向量
     * @param padding 填充方式
     * @return 明文
     */
    public String decrypt(String toDecrypt, String keyTxt, String model, String iv, String padding) {
        // Returns an empty string for null ciphertext, a null or empty key, or any of the checked
        // exceptions caught below.
        if (toDecrypt == null) {
            return "";
        }
        String result = "";
        try {
            if (keyTxt == null || keyTxt.isEmpty()) {
                return "";
            }
            // The key arrives as hex, so a 32-character keyTxt gives a 16-byte AES key; non-hex
            // characters make fromHex throw NumberFormatException, which none of these catches
            // handle.
            Key secureKey = new SecretKeySpec(fromHex(keyTxt), "AES");
            // The transformation is assembled from the caller's parts, for example model CBC and
            // padding PKCS5Padding give AES/CBC/PKCS5Padding.
            Cipher cp = Cipher.getInstance("AES/" + model + "/" + padding);
            cp.init(Cipher.DECRYPT_MODE, secureKey, new IvParameterSpec(fromHex(iv)));
            byte[] inputBuffer = fromHex(toDecrypt);
            byte[] result2 = cp.doFinal(inputBuffer);
            result = new String(result2, "utf-8");
        } catch (NoSuchAlgorithmException ex) {
            LogUtils.d(TAG, "AES encryptedText :" + ex.getMessage());
        } catch (NoSuchPaddingException e1) {
            LogUtils.d(TAG, "AES encryptedText :" + e1.getMessage());
        } catch (InvalidKeyException e2) {
            LogUtils.d(TAG, "AES encryptedText :" + e2.getMessage());
        } catch (InvalidAlgorithmParameterException e3) {
            LogUtils.d(TAG, "AES encryptedText :" + e3.getMessage());
        } catch (IllegalBlockSizeException e4) {
            LogUtils.d(TAG, "AES encryptedText :" + e4.getMessage());
        } catch (BadPaddingException e5) {
            LogUtils.d(TAG, "AES encryptedText :" + e5.getMessage());
        } catch (UnsupportedEncodingException e6) {
            LogUtils.d(TAG, "AES encryptedText :" + e6.getMessage());
        }
        return result;
    }

    /**
     * AES解密方式
     * @param bytes 密文
     * @param keyBytes 加密用的密钥
     * @param iv 向量
     * @return 解密后的明文
     */
    private static byte[] decryptBytes(byte[] bytes, byte[] keyBytes, String iv) {

        try {
            Key secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cp = Cipher.getInstance(TRANSFORMATION);
            cp.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(fromHex(iv)));
            return cp.doFinal(bytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(TAG, "AES decrypt :" + e.getMessage());
        } catch (Exception e) {
            LogUtils.d(TAG, "AES decrypt :" + e.getMessage());
        }
        // Null means any failure, such as a wrong key length, a bad IV or bad padding;
        // decryptWithKey turns it into an empty string.
        return null;
    }

    private static byte[] getKeyBytes(final String key) {

        byte[] keyBytes = null;
        try {
            // A non-null key is used as its UTF-8 bytes, so its character count decides whether
            // AES accepts it.
            if (null != key) {
                keyBytes = key.getBytes("UTF-8");
            } else {
                keyBytes = new byte[24];
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG, "AES getKey :" + e.getMessage());
        }
        return keyBytes;
    }

    /**
     * Use this method to convert the buffer to hexadecimal string.
     *
     * @param buf buffer
     * @return hexadecimal string
     */
    public static String toHex(final byte[] buf) {

        final StringBuffer strBuf = new StringBuffer();
        String temp = "";
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a signed byte to 0 to 255 before formatting, so byte -1
            // becomes FF instead of a negative value.
            temp = Integer.toHexString(buf[i] & 0XFF);
            // Single-digit values get a leading zero so every byte takes exactly two characters,
            // for example 10 becomes 0A.
            if (temp.length() == 1) {
                strBuf.append('0');
            }
            strBuf.append(temp.toUpperCase(Locale.ENGLISH));
        }
        return strBuf.toString();
    }

    /**
     * Use this method to convert the hexadecimal string to buffer.
     *
     * @param data hexadecimal string
     * @return buffer
     */
    public static  byte[] fromHex(final String data) {

        byte[] dArray = new byte[0];

        if ((null == data) || (data.length() < 1)) {
            return dArray;
        }
        // Each byte takes two characters; with odd-length input the integer division drops the
        // last character.
        dArray = new byte[data.length() / 2];
        for (int y = 0; y < data.length() / 2; y++) {
            // The high digit is multiplied by 16 and added to the low digit, then cast to a byte;
            // for example FF gives 15*16+15 = 255, stored as -1. Lowercase digits also parse.
            dArray[y] = (byte) (Byte.parseByte(data.substring(2 * y, 2 * y + 1), 16) * 16 + Byte.parseByte(
                    data.substring(2 * y + 1, 2 * y + 2), 16));
        }

        return dArray;
    }

    /**
     * 字符串加密
     *
     * @param plainText 待加密字符串
     * @param key 加密key
     * @return 加密后密文的16进制
     */
    public static String encrypt(final String plainText, String key) {
        // Null or empty plaintext returns an empty string before the key is read; otherwise a null
        // key throws NullPointerException from getBytes.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            return encryptWithKey(plainText.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG, "AES encode :" + e.getMessage());
        }
        return "";
    }

    /**
     * 字符串解密
     * @param cipherText 密文
     * @param key 密钥
     * @return 明文
     */
    public static String decryptWithKey(final String cipherText, String key) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        String decodedText = "";
        try {
            // Expects at least three '&'-separated fields, the IV hex in the second and the
            // ciphertext hex in the third; with fewer, the indexing throws
            // ArrayIndexOutOfBoundsException, which is not caught.
            String[] args = cipherText.split("&");
            String iv = args[1];
            byte[] bytes = decryptBytes(fromHex(args[2]),key.getBytes("UTF-8"),iv);
            if(bytes == null){
                return "";
            }
            decodedText = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LogUtils.d(TAG, "AES decode :" + ex.getMessage());
        }
        return decodedText;
    }

}
