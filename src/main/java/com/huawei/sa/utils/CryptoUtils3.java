/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * uppercase hex. The caller's key string is turned into the hex of its UTF-8 bytes, and the ASCII
 * bytes of that hex text become the raw AES key, so both directions derive the same key.
 * Encryption shares one lazily created Cipher under a lock, while decryption builds a fresh Cipher
 * on each call. Checked crypto exceptions are logged, not thrown.
 */
package com.huawei.sa.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils3
{
    private static final String CHARSET = "UTF-8";
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static KeyGenerator keyGenerator;
    private static Cipher cipher;
    /**
     * Set once initCipher has run; encryptBytes reads it under its lock, so the shared cipher is
     * created on first use.
     */
    private static boolean initialized = false;
    public static final String PREFIX = "SAEXAMPLE";
    
    private static void initCipher()
    {
        try
        {
            keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogUtils.printException(e);
        }
        keyGenerator.init(256);
        try
        {
            cipher = Cipher.getInstance(TRANSFORMATION);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogUtils.printException(e);
        }
        catch (NoSuchPaddingException e)
        {
            LogUtils.printException(e);
        }
        initialized = true;
    }
    
    /**
     * Synchronized because the static cipher is reinitialized with each key and then used. Without
     * the lock, interleaved calls could encrypt with another caller's key.
     */
    private static synchronized byte[] encryptBytes(final byte[] src, final byte[] encodingKey)
    {
        if (!initialized)
        {
            initCipher();
        }
        SecretKeySpec key = new SecretKeySpec(encodingKey, ALGORITHM);
        
        try
        {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        catch (InvalidKeyException e)
        {
            LogUtils.printException(e);
        }
        
        // Stays null when doFinal throws one of the caught exceptions.
        byte[] encryptedText = null;
        
        try
        {
            encryptedText = cipher.doFinal(src);
        }
        catch (IllegalBlockSizeException e)
        {
            LogUtils.printException(e);
        }
        catch (BadPaddingException e)
        {
            LogUtils.printException(e);
        }
        
        LogUtils.d("'", "AES encryptedText : " + encryptedText);
        return encryptedText;
    }
    
    /**
     * Mirrors encryptBytes, but derives the key bytes from keyStr itself and uses its own Cipher,
     * so it needs no lock. Any caught failure, such as bad padding from a wrong key, yields an
     * empty array.
     */
    private static byte[] decryptBytes(final byte[] src, final String keyStr)
    {
        byte[] decryptedText = new byte[0];
        
        try
        {
            byte[] encodingKey = getKeyBytes(keyStr);
            SecretKeySpec key = new SecretKeySpec(encodingKey, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decryptedText = cipher.doFinal(src);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogUtils.printException(e);
        }
        catch (NoSuchPaddingException e)
        {
            LogUtils.printException(e);
        }
        catch (InvalidKeyException e)
        {
            LogUtils.printException(e);
        }
        catch (IllegalBlockSizeException e)
        {
            LogUtils.printException(e);
        }
        catch (BadPaddingException e)
        {
            LogUtils.printException(e);
        }
        
        return decryptedText;
    }
    
    /**
     * Treats the argument as text and returns its UTF-8 bytes without parsing any hex. This
     * matches encryptString, which passes keyHex.getBytes(CHARSET) straight to encryptBytes.
     */
    private static byte[] getKeyBytes(String hexKey)
    {
        byte[] bytes = null;
        
        if (hexKey == null)
        {
            bytes = new byte[24];
        }
        else
        {
            try
            {
                bytes = hexKey.getBytes(CHARSET);
            }
            catch (UnsupportedEncodingException e)
            {
                LogUtils.printException(e);
            }
        }
        
        return bytes;
    }
    
    public static String bytesToHex(byte[] mch)
    {
        StringBuffer buffer = new StringBuffer();
        
        for (int i = 0; i < mch.length; i++)
        {
            
            // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes "ff" rather than
            // the hex of a negative int.
            String str = Integer.toHexString(mch[i] & 0xFF);
            
            // Pads single digits so every byte takes exactly two characters: 0x0A gives "a", then
            // "0a", then "0A" after uppercasing.
            if (str.length() == 1)
            {
                str = "0" + str;
            }
            
            buffer.append(str.toUpperCase(Locale.US));
        }
        
        return buffer.toString();
    }
    
    public static byte[] hexToBytes(String hex)
    {
        // Empty input returns null, which decryptString treats as nothing to decrypt.
        if (hex.length() < 1)
        {
            return null;
        }
        // Each pair of characters forms one byte, and an odd trailing character is ignored, so
        // "0AF" gives the single byte 10.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0, length = hex.length() / 2; i < length; i++)
        {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            // Computed as high nibble times 16 plus the low nibble: "FF" gives 255, which the byte
            // cast stores as -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
    
    public static String encryptString(final String plainText, final String encodingKey)
    {
        String cipherText = "";
        try
        {
            // Empty or null plaintext or key returns "" without touching the cipher.
            if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(encodingKey))
            {
                return "";
            }
            // For example, key "abcdefgh" is 8 bytes and becomes the 16 hex chars
            // "6162636465666768", whose 16 ASCII bytes form an AES-128 key; a 16-byte key gives a
            // 32-byte AES-256 key. Only keys of 8, 12 or 16 UTF-8 bytes give a length AES accepts
            // at cipher.init.
            String keyHex = bytesToHex(encodingKey.getBytes(CHARSET));
            byte[] cipherData = encryptBytes(plainText.getBytes(CHARSET), keyHex.getBytes(CHARSET));
            cipherText = bytesToHex(cipherData);
        }
        catch (UnsupportedEncodingException e)
        {
            LogUtils.printException(e);
        }
        return cipherText;
    }
    
    public static String decryptString(final String cipherText, final String encodingKey)
    {
        String plainText = "";
        try
        {
            // Derives keyHex exactly as encryptString does, but passes it as a string, so
            // getKeyBytes inside decryptBytes reproduces the same key bytes.
            String keyHex = bytesToHex(encodingKey.getBytes(CHARSET));
            byte[] cipherData = hexToBytes(cipherText);
            if (cipherData == null)
            {
                return plainText;
            }
            // A failed decryption returns an empty array, so the result is "" just as for empty
            // input.
            plainText = new String(decryptBytes(cipherData, keyHex), CHARSET);
        }
        catch (UnsupportedEncodingException e)
        {
            LogUtils.printException(e);
        }
        return plainText;
    }
    
}
