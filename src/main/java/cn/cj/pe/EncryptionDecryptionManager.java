/*
 * Reversibly transforms per-user strings with TripleDESUtils, keyed by the user name and a
 * timestamp kept in the private 'Times' preferences. Until setTimestamp has stored that timestamp,
 * encrypt and decode return their input unchanged. Afterwards both derive the same key through
 * getKey, so text encrypted for a user decodes only with the same user name and the same stored
 * timestamp.
 */
package cn.cj.pe;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.melteza.utils.TripleDESUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *加解密管理工具
 */

public class EncryptionDecryptionManager {
    private static EncryptionDecryptionManager instance;
    private SharedPreferences sp;

    /**
     * Lazily creates the single instance from AppInfo.getApp() under a class lock, checking twice
     * so that later calls skip the lock.
     */
    public static EncryptionDecryptionManager getInstance() {
        if (instance == null) {
            synchronized (EncryptionDecryptionManager.class) {
                if (instance == null) {
                    instance = new EncryptionDecryptionManager(AppInfo.getApp());
                }
            }
        }
        return instance;
    }

    private EncryptionDecryptionManager(@NonNull Context context) {
        sp = context.getSharedPreferences("Times", Context.MODE_PRIVATE);
    }

    public String encrypt(@NonNull String text, @NonNull String userName) {
        if (getTimestamp() == 0) {
            return text;
        }
        try {
            text = TripleDESUtils.encryptMode(text.getBytes(), getKey(userName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public String decode(@NonNull String text, @NonNull String userName) {
        if (getTimestamp() == 0) {
            return text;
        }
        if (text == null) {
            return text;
        }
        try {
            text = TripleDESUtils.decryptMode(text.getBytes(), getKey(userName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    @NonNull
    private String getKey(@NonNull String userName) throws UnsupportedEncodingException {
        String KEY;
        String MD5Str = md5(userName);
        String EXTRA = String.valueOf(getTimestamp());
        String EXTRAMD5Str = md5(EXTRA);
        KEY = md5(MD5Str + EXTRAMD5Str);
        return KEY;
    }

    private long getTimestamp() {
        return sp.getLong("timestamp", 0);
    }

    public void setTimestamp() {
        // Written only once, so each user's key stays the same across calls; commit writes
        // synchronously before returning.
        if (getTimestamp() == 0) {
            sp.edit().putLong("timestamp", System.currentTimeMillis()).commit();
        }
    }

    /**
     * 生成md5
     */
    @NonNull
    public String md5(@NonNull String s) {
        byte[] defaultBytes;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            defaultBytes = s.getBytes("UTF-8");
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0–255, and single hex digits are zero-padded.
                // For example, byte 0x0a gives 10, written '0a', and byte -1 gives 255, written
                // 'ff', so the result is always 32 characters.
                int digits = aMessageDigest & 0xff;
                if (digits < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(digits));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Huh, MD5 should be supported?", nsae);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", uee);
        }
    }
}
