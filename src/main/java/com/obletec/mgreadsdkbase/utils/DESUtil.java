/*
 * Wraps JDK DES with raw byte keys and converts between bytes and uppercase hex. On top of these
 * it builds two checks. decryptPIN recovers a PIN by XORing a decrypted block with account-number
 * digits. checkCVV DES-encrypts one slice of its input and compares the result to another slice.
 * It also produces MD5 hex digests and random digit strings.
 */
package com.obletec.mgreadsdkbase.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES工具类
 */
public class DESUtil {
    private static final String DES = "DES";

    // 随机数可用字符
    private static final String numberChar = "0123456789";

    /**
     * 加密
     *
     * @param data 明文数据
     * @param key  密钥
     * @return 加密后的数据
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec uses the first eight key bytes and rejects shorter keys. The cipher is named
        // by algorithm only, so mode and padding are the provider's defaults.
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(DES);

        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        return cipher.doFinal(data);
    }

    /**
     * 解密
     *
     * @param data 密文数据
     * @param key  密钥
     * @return 解密后的数据
     * @throws Exception
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dks);

        // Unlike encrypt, this uses ECB with no padding. The data must therefore be a multiple of
        // eight bytes, and any padding bytes stay in the output.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(data);
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 转换的字节流
     * @return 16进制字串
     */
    public static String byte2hex(byte[] b) {
        // Each byte becomes two zero-padded hex digits, so {0x0A, 0xFF} gives "0AFF". A null array
        // gives "".
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (int n = 0; b != null && n < b.length; n++) {
            // 整数转成十六进制表示
            tmp = (Integer.toHexString(b[n] & 0XFF));
            // 每个字节由两个字符表示，位数不够，高位补0
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
        // 转成大写
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hex2byte(byte[] hexString) {
        // Takes ASCII hex, two characters per byte, so "0AFF" gives {10, -1}. Odd length throws
        // IllegalArgumentException, and a non-hex digit throws NumberFormatException.
        if (hexString.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] b = new byte[hexString.length / 2];
        for (int i = 0; i < hexString.length; i += 2) {
            String item = new String(hexString, i, 2);
            b[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b;
    }

    /**
     * 生成密钥
     *
     */
    public static SecretKey generateDESKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(DES);
        SecretKey secretKey = keyGen.generateKey();
        return secretKey;
    }

    /**
     * The key material is the string's bytes in the platform default charset.
     */
    public static SecretKey generateDESKey(String secretKey) throws Exception {
        DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(DES);
        return keyfactory.generateSecret(dks);
    }

    public static String decryptPIN(byte[] theEncPIN, String thePAN, byte[] thePINEncKey) throws Exception {
        byte[] myRawPIN = decrypt(theEncPIN, thePINEncKey);

        // Takes the 12 digits before the last one, so "4000001234567899" gives "000123456789".
        // Four zeros are added in front to make an 8-byte block. The account number needs at least
        // 13 characters.
        String myTmpStr = "0000" + thePAN.substring(thePAN.length() - 13, thePAN.length() - 1);
        byte[] myPANBlock = DESUtil.hex2byte(myTmpStr.getBytes());
        for (int i = 0; i < 8; i++) {
            myRawPIN[i] ^= myPANBlock[i];
        }
        // After the XOR, the first byte is the PIN length, and a length above 14 returns null.
        // Otherwise the PIN is read from the hex form after skipping the two digits of that length
        // byte.
        byte myLen = myRawPIN[0];

        if (myLen > (byte) 0x0E) {
            return null;
        } else {
            String myPINStr = DESUtil.byte2hex(myRawPIN);
            return myPINStr.substring(2, 2 + myLen);
        }

    }

    /**
     * 生成MD5
     *
     * @throws NoSuchAlgorithmException
     */
    public static String encodeMD5(byte[] binaryData) throws NoSuchAlgorithmException {
        // Returns the 16-byte digest as 32 uppercase hex characters.
        MessageDigest md5 = null;
        md5 = MessageDigest.getInstance("MD5");
        byte[] value = md5.digest(binaryData);
        String myHashMsg = DESUtil.byte2hex(value);
        return myHashMsg;
    }

    /**
     * 校验验证码
     *
     */
    public static boolean checkCVV(String wcode) throws Exception {
        if (wcode != null && wcode.length() >= 34) {
            // Characters 8 to 15 are encrypted. The first eight hex digits of the result must
            // equal characters 26 to 33, and inputs shorter than 34 characters return false.
            String wcode_yzm = wcode.substring(26, 34);
            wcode = wcode.substring(8, 16);

            String key = "YOUR_DES_KEY";// 加密密钥
            byte[] wcodea = encrypt(wcode.getBytes(), key.getBytes());

            String wd = DESUtil.byte2hex(wcodea);
            String wdx = wd.substring(0, 8);
            byte[] bytes = wdx.getBytes();
            // Maps the uppercase hex letters A to F onto the digits 1 to 6, so the compared string
            // is all digits.
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 65) {
                    bytes[i] = 49;
                }
                if (bytes[i] == 66) {
                    bytes[i] = 50;
                }
                if (bytes[i] == 67) {
                    bytes[i] = 51;
                }
                if (bytes[i] == 68) {
                    bytes[i] = 52;
                }
                if (bytes[i] == 69) {
                    bytes[i] = 53;
                }
                if (bytes[i] == 70) {
                    bytes[i] = 54;
                }
            }
            if (wcode_yzm.equals(new String(bytes))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 生成指定位数的随机数字串
     *
     */
    public static String generateRandomNumber(int count) {

        // A count of zero or less gives "". Each digit is drawn independently from SecureRandom.
        StringBuffer sb = new StringBuffer();
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < count; i++) {
            sb.append(numberChar.charAt(rand.nextInt(numberChar.length())));
        }
        return sb.toString();
    }

}
