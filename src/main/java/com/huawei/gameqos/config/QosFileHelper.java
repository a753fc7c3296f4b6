package com.huawei.gameqos.config;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The WSSE (UsernameToken) authentication headers of the report uploads.
 */
public final class QosFileHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private QosFileHelper() {
    }

    /** The Authorization header that announces WSSE UsernameToken authentication. */
    public static String createAuthorization() {
        return "WSSE realm=\"SDP\", profile=\"UsernameToken\", type=\"Appkey\"";
    }

    /**
     * The X-WSSE header: PasswordDigest = Base64(SHA-1(nonce + created + password)), with a fresh
     * nonce and creation time on every call.
     */
    public static String createWsse(String userName, String password) {
        String nonce = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        return "UsernameToken Username=\"" + (userName == null ? "" : userName)
                + "\", PasswordDigest=\"" + digest(nonce, created, password)
                + "\", Nonce=\"" + nonce + "\", Created=\"" + created + "\"";
    }

    static String digest(String nonce, String created, String password) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update((nonce + created + (password == null ? "" : password)).getBytes(UTF8));
            return Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
