package ralrivia.mail139.common.utils;

import android.util.Base64;

/**
 * Base64 (RFC 2045 alphabet, no line breaks) of byte arrays.
 */
public class Base64Coder {

    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }

    /** Throws IllegalArgumentException for text that is no Base64. */
    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
