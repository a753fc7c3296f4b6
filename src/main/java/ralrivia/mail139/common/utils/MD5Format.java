package ralrivia.mail139.common.utils;

/**
 * MD5 digests as hex text.
 */
public class MD5Format {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String str) {
        return StringUtils.MD5Encode(str);
    }

    public static String string2MD5(String str) {
        return md5(str);
    }

    /** Hex MD5 used for the signatures of the server calls. */
    public static String encript(String str) {
        return md5(str);
    }
}
