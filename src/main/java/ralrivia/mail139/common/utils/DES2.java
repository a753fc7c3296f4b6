package ralrivia.mail139.common.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The authcode cipher of the web interfaces (keyed RC4-style stream with an MD5 check and a
 * random 4-character prefix, Base64 text) and DES of short texts.
 */
public class DES2 {

    private static final int CKEY_LENGTH = 4;

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String latin1(byte[] b) {
        try {
            return new String(b, "ISO-8859-1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s, String charset) {
        try {
            return s.getBytes(charset);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * operation "ENCODE" encrypts the UTF-8 text, "DECODE" decrypts it; a text that fails the
     * check decodes to "".
     */
    public String authcode(String content, String operation, String key) {
        boolean decode = "DECODE".equalsIgnoreCase(operation);
        String k = md5(key);
        String keya = md5(k.substring(0, 16));
        String keyb = md5(k.substring(16, 32));
        String keyc;
        if (decode) {
            if (content == null || content.length() < CKEY_LENGTH) {
                return "";
            }
            keyc = content.substring(0, CKEY_LENGTH);
        } else {
            String r = md5(String.valueOf(System.nanoTime()));
            keyc = r.substring(r.length() - CKEY_LENGTH);
        }
        String cryptkey = keya + md5(keya + keyc);
        byte[] data;
        if (decode) {
            String body = content.substring(CKEY_LENGTH);
            while (body.length() % 4 != 0) {
                body += "=";
            }
            try {
                data = Base64.decode(body, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return "";
            }
        } else {
            String plain = latin1(bytes(content, "UTF-8"));
            data = bytes("0000000000" + md5(plain + keyb).substring(0, 16) + plain, "ISO-8859-1");
        }
        byte[] result = crypt(data, bytes(cryptkey, "ISO-8859-1"));
        if (decode) {
            String r = latin1(result);
            if (r.length() < 26) {
                return "";
            }
            String expiry = r.substring(0, 10);
            String text = r.substring(26);
            if (("0000000000".equals(expiry)) && r.substring(10, 26).equals(md5(text + keyb).substring(0, 16))) {
                return new String(bytes(text, "ISO-8859-1"), java.nio.charset.Charset.forName("UTF-8"));
            }
            return "";
        }
        return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
    }

    private static byte[] crypt(byte[] data, byte[] cryptkey) {
        int[] box = new int[256];
        int[] rndkey = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
            rndkey[i] = cryptkey[i % cryptkey.length] & 0xff;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + rndkey[i]) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int a = 0, j = 0, i = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            out[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    /** DES (CBC, the key's first 8 bytes as IV) of a Base64 text; null on failure. */
    public String decrypt(String base64, String key) {
        try {
            byte[] k = bytes(key, "UTF-8");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k, 0, 8));
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The log text as Base64, so that it travels in one line. */
    public static String commonEncodeForDebug(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(bytes(text, "UTF-8"), Base64.NO_WRAP);
    }
}
