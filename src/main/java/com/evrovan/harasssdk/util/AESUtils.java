/*
 * Static helpers convert between bytes and uppercase hex, and AES-encrypt or decrypt strings
 * carried as Base64 text. encrypt and decrypt take the transformation from the caller and set no
 * IV. encrypt2 and decrypt2 add a caller-supplied IV and request the "BC" provider. Each key is
 * the raw bytes of the key string. The crypto methods catch the checked exceptions they list,
 * print them and return null.
 */
package com.evrovan.harasssdk.util;

import android.util.Base64;

import com.evrovan.jlog.JLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Masking with 0xFF stops negative bytes from sign-extending, and single digits are
     * zero-padded. Example: {0x0A, (byte)0xFF} → "0AFF".
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits per byte. An empty string gives null, and because length/2 rounds down,
     * an odd trailing digit is dropped. Example: "0AFF" → {10, -1}. A non-hex character throws
     * NumberFormatException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 加密
     * @param content  需要加密的内容
     * @param key  加密密钥
     */
    public static String encrypt(String content, String key,String txFormat) {
        try {
            // AES needs the key bytes to be 16, 24 or 32 long; any other length makes init throw
            // InvalidKeyException, so the method returns null.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(txFormat);
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encryptedByteContent = cipher.doFinal(byteContent);
            // Base64.DEFAULT output contains line breaks, and Base64.DEFAULT decoding in decrypt
            // accepts them.
            return Base64.encodeToString(encryptedByteContent, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | UnsupportedEncodingException | BadPaddingException exE) {
                    exE.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @param content 解密内容
     * @param key 解密密钥
     */
    public static byte[] decrypt(String content, String key,String transformation) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Returns raw plaintext bytes, so the caller chooses the charset to turn them back
            // into text.
            return cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException | BadPaddingException exE) {
            exE.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     * @param content  需要加密的内容
     * @param ivByte iv偏移量
     * @param key 密钥
     */
public static String encrypt2(String content,  byte[] ivByte,String key,String transformation) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation,"BC");
            IvParameterSpec iv = new IvParameterSpec(ivByte);
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            byte[] encryptedByteContent = cipher.doFinal(byteContent);
            if(encryptedByteContent!=null){
                return Base64.encodeToString(encryptedByteContent, Base64.DEFAULT);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | UnsupportedEncodingException | BadPaddingException
                | InvalidAlgorithmParameterException exE) {
                    exE.printStackTrace();
        }  catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @param content 解密内容
     * @param ivByte iv偏移量
     * @param key 密钥
     */
    public static byte[] decrypt2(String content, byte[] ivByte ,String key,String transformation) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation,"BC");
            IvParameterSpec iv = new IvParameterSpec(ivByte);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,iv);
            // The Base64 text is decoded before doFinal because the cipher works on the raw
            // ciphertext bytes.
            byte[] first= Base64.decode(content, Base64.DEFAULT);
            JLog.i("decrypt2",new String(first));
            return cipher.doFinal(first);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }
}
