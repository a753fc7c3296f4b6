/*
 * Converts between bytes and uppercase hex text, computes MD5 digests as lowercase hex, and runs
 * DES in CBC mode with PKCS5 padding. All methods are static and keep no state. Each DES call
 * builds its own key and cipher from the key string's bytes, so encrypting and decrypting must use
 * the same key string to round-trip. The DES methods report failure by printing the stack trace
 * and returning null instead of throwing. main decodes a Base64 string, decrypts it with desDEC
 * and prints the text.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 实现各种类型的加密解密算法：MD5、Hex、DES
 *
 */
public class Encrypt {

    public static void main(String[] args) throws Exception {
        String a = "";
        byte[] src = Base64.decode(a);

        byte[] dec = desDEC(src,"");
        String s = new String(dec);
        System.out.println(s);
    }

    @NonNull
    public static byte[] hex2byte(@NonNull String b) {
        // Each pair of characters becomes one byte, and an odd trailing character is dropped
        // because the loop runs iLen / 2 times; for example "1F" gives the single byte 0x1F.
        byte[] b2 = b.getBytes();
        int iLen = b.getBytes().length;

        byte result[] = new byte[iLen / 2];
        for (int i = 0; i < result.length; i++) {
            // hex --> byte in two steps
            result[i] = uniteBytes(b2[i * 2], b2[i * 2 + 1]);
        }
        return result;
    }

    /**
     * Decodes each character as one hex digit with Byte.decode, shifts the first into the high
     * nibble and XORs in the second; the nibbles never overlap, so XOR acts as OR, e.g. '1','F'
     * gives 0x10 ^ 0x0F = 0x1F. A non-hex character makes Byte.decode throw NumberFormatException.
     */
    private static byte uniteBytes(byte src0, byte src1) {
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        _b1 = (byte) (_b1 << 4);

        byte _b2 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();

        byte result = (byte) (_b1 ^ _b2);
        return result;
    }

    /**
     * Masking with 0xff keeps negative bytes from sign-extending to eight hex digits, e.g. {0x0A,
     * (byte) 0xFF} gives "0AFF".
     */
    public static String byte2hex( @NonNull byte[] b) {
        String tmp = "";
        String hs = "";
        for (int n = 0; n < b.length; n++) {
            // byte --> hex
            tmp = (Integer.toHexString(b[n] & 0xff));
            // Single-digit values get a leading zero so every byte takes exactly two characters
            // and hex2byte can split the text back into pairs.
            if (tmp.length() == 1) {
                hs = hs + "0" + tmp;
            } else {
                hs = hs + tmp;
            }
        }
        tmp = null;
        return hs.toUpperCase();
    }

    @NonNull
    public static String md5(byte[] a) {
        String ret="";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(a);
            a = md5.digest();
            StringBuffer sb = new StringBuffer("");
            for(int i=0;i<a.length;i++) {
                int c=a[i];
                // Adding 256 maps a signed byte to 0-255, e.g. -1 becomes 255 and prints "ff";
                // values below 16 get a zero pad.
                if(c<0) c+=256;
                if(c<16) sb.append("0");
                sb.append(Integer.toHexString(c));
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] desENC(byte[] a,@NonNull String key) {
        try {
            byte[] keyBytes = key.getBytes();
            // DESKeySpec reads the first 8 bytes of the key's default-charset encoding and throws
            // InvalidKeyException when there are fewer, which ends in a null return here.
            DESKeySpec eKeySpec = new DESKeySpec(keyBytes);
            SecretKey eKey = SecretKeyFactory.getInstance("DES").generateSecret(eKeySpec);
            IvParameterSpec IV = new IvParameterSpec(new byte[]{});
            Cipher encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, eKey, IV);
            byte[] pasByte = encryptCipher.doFinal(a);
            return pasByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same key and cipher setup as desENC but in decrypt mode; although it declares throws
     * Exception, every exception, such as a bad key or wrong padding, is caught and null is
     * returned.
     */
    public static byte[] desDEC(byte[] a,@NonNull String key) throws Exception {
        byte[] pasByte=null;
        try {
            byte[] keyBytes = key.getBytes();
            DESKeySpec eKeySpec = new DESKeySpec(keyBytes);
            SecretKey eKey = SecretKeyFactory.getInstance("DES").generateSecret(eKeySpec);
            IvParameterSpec IV = new IvParameterSpec(new byte[]{});
            Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, eKey, IV);
            pasByte = decryptCipher.doFinal(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pasByte;
    }
}
