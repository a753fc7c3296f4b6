package ralrivia.mail139.common.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of the request and response bodies; the key is the first 16 bytes of
 * the key text, or its MD5 when it is not 16 bytes long.
 */
public class AES {

    private static SecretKeySpec key(String key) throws Exception {
        byte[] raw = key.getBytes("UTF-8");
        if (raw.length != 16) {
            raw = MessageDigest.getInstance("MD5").digest(raw);
        }
        return new SecretKeySpec(raw, "AES");
    }

    /** The encrypted UTF-8 bytes of text; an empty array on failure. */
    public static byte[] Encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** The decrypted bytes; an empty array on failure. */
    public static byte[] Decrypt(byte[] data, String key) {
        if (data == null) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
