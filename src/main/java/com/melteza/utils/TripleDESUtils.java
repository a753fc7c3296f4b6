/*
 * Encrypts and decrypts bytes with DESede, using a 24-byte key made from a string by build3DesKey.
 * encryptMode passes the ciphertext through Base64.encode into a String, and decryptMode passes
 * its input through Base64.decode before doFinal. Any exception is printed and the method returns
 * null.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：3Des加解密
 */
public class TripleDESUtils {
    // 定义 加密算法
    private static final String Algorithm = "DESede";

    /**
     * 加密方法
     *
     * @param src 源数据的字节数组
     * @return 返回字符串
     */
    public static String encryptMode(byte[] src, @NonNull String key) {
        // Callers must handle null, because every failure, including a bad key or bad padding,
        // ends in the final return null.
        try {
            // 生成密钥
            SecretKeySpec temSecretKey = new SecretKeySpec(build3DesKey(key),
                    Algorithm);
            // 实例化一个Cipher给定一个转换，这个方法用系统配置的默认安全提供
            Cipher cipher = Cipher.getInstance(Algorithm);
            // 用密钥初始化一个密钥的加密或解密和随机源的Cipher
            cipher.init(Cipher.ENCRYPT_MODE, temSecretKey);
            // 开始的加密或解密操作数据的输入缓冲区，调用doFinal()方法
            byte[] temResult_b = cipher.doFinal(src);


            // new String without a charset uses the platform default charset.
            return new String(Base64.encode(temResult_b));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 解密方法
     *
     * @param src 密文的字节数组
     * @return 返回字符串
     */
    public static String decryptMode(byte[] src, @NonNull String key) {
        try {
            // 生成密钥
            SecretKeySpec temSecretKey = new SecretKeySpec(build3DesKey(key),
                    Algorithm);


            // 解密
            Cipher temCipher = Cipher.getInstance(Algorithm);
            // 用密钥初始化一个密钥的加密或解密和随机源的Cipher
            temCipher.init(Cipher.DECRYPT_MODE, temSecretKey);
            // 开始的加密或解密操作数据的输入缓冲区，调用doFinal()方法
            byte[] temResult_b = temCipher.doFinal(Base64.decode(src));


            // The plaintext is decoded as UTF-8, so the round trip preserves text only if the
            // original bytes were UTF-8.
            return new String(temResult_b, "utf-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据字符串生成密钥字节数组
     *
     * @param keyStr 密钥字符串
     * @throws UnsupportedEncodingException
     */
    @NonNull
    public static byte[] build3DesKey(@NonNull String keyStr)
            throws UnsupportedEncodingException {
        // The key is the UTF-8 bytes of keyStr, padded with zero bytes or cut to 24. For example,
        // "abc" fills bytes 0 to 2 and leaves 21 zero bytes, while a 30-byte string keeps only its
        // first 24 bytes.
        byte[] key = new byte[24];

        // 声明一个24位的字节数组，默认里面都是0
        // 需要用密钥字符串，将这个字节数组转换为3des密钥
        byte[] temp = keyStr.getBytes("UTF-8");

        // 执行数组拷贝
        // System.arraycopy(源数组，从源数组哪里开始拷贝，目标数组，拷贝多少位)
        if (key.length > temp.length) {
            // 如果temp不够24位，则拷贝temp数组整个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            // 如果temp大于24位，则拷贝temp数组24个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, key.length);
        }

        return key;
    }
}
