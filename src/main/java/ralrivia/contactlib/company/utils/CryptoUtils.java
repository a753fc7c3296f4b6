/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding under the fixed AES_KEY,
 * and carries the ciphertext as Base64 text; AesDecrypt reverses AesEncrypt.
 */
package ralrivia.contactlib.company.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * AES密钥
     */
    public static final String AES_KEY = "AES_KEY_16_BYTES";
    /**
     * 默认编码
     */
    public static final String DEFAULT_CODING = "utf-8";

    /**
     * AES加密
     *
     * @param content
     * @return
     */
    public static String AesEncrypt(String content) {
        byte[] key_bytes = AES_KEY.getBytes();
        SecretKeySpec key = new SecretKeySpec(key_bytes, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(key_bytes));
            byte[] cipherText = cipher.doFinal(content.getBytes());
            // Base64.DEFAULT wraps the output with line breaks, and AesDecrypt decodes the same
            // form. Any exception is printed and turned into an empty string instead of being
            // thrown.
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * AES解密
     *
     * @param encrypt
     * @return
     */
    public static String AesDecrypt(String encrypt) {
        byte[] key_bytes = AES_KEY.getBytes();
        SecretKeySpec key = new SecretKeySpec(key_bytes, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(key_bytes));
            // The Base64 text is read as UTF-8 bytes before decoding. Bad Base64, a mismatched key
            // or broken padding all end in the catch and return an empty string, so callers cannot
            // tell a failure from empty plaintext.
            byte[] clearbyte = cipher.doFinal(Base64.decode(encrypt.getBytes(DEFAULT_CODING), Base64.DEFAULT));
            return new String(clearbyte);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
