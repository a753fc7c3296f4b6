package ralrivia.mail139.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES of the account information passed to the unified login, and the authcode cipher.
 */
public class DES {

    private final DES2 mAuthcode = new DES2();

    /** DES (CBC, the key's first 8 bytes as IV) of the UTF-8 text, as Base64; null on failure. */
    public static String encryptDES(String text, String key) {
        try {
            byte[] k = key.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k, 0, 8));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String authcode(String content, String operation, String key) {
        return mAuthcode.authcode(content, operation, key);
    }
}
