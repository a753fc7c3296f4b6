/*
 * Stores and checks lock patterns in the private "lock_pattern" SharedPreferences file, each under
 * a key the caller chooses. A pattern is encoded as one byte per cell, row * 3 + column, and
 * stringToPattern reverses that encoding. saveLockPattern writes the encoded string, and
 * checkPattern re-encodes the candidate and compares it with the stored value. The same file also
 * holds an auto-login flag, and every write goes through the single editor created in the
 * constructor.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.ech.woxin.ui.widget.LockPatternView.Cell;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势工具类
 *
 */
public class LockPatternUtils {

    private static final String LOCK_PATTERN_SHAREDPREFS = "lock_pattern";
    public static final int MIN_PATTERN_REGISTER_FAIL = 4;
    public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;
    public static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
    public static final int MIN_LOCK_PATTERN_SIZE = 4;

    private SharedPreferences mSharedPrefs;

    /**
     * Shared by every write method; each write commits right away, so nothing is batched across
     * calls.
     */
    private SharedPreferences.Editor mEditor;

    public LockPatternUtils(Context context) {
        mSharedPrefs = context.getSharedPreferences(LOCK_PATTERN_SHAREDPREFS,
                Context.MODE_PRIVATE);
        mEditor = mSharedPrefs.edit();
    }

    /**
     * Decodes each byte b into Cell.of(b / 3, b % 3); for example, byte 5 becomes row 1, column 2.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();

        final byte[] bytes = string.getBytes();
        int oneByte;
        for (int i = 0; i < bytes.length; i++) {
            oneByte = bytes[i];
            result.add(Cell.of(oneByte / 3, oneByte % 3));
        }
        return result;
    }

    /**
     * A null pattern gives an empty string, which checkPattern and isLockPatternExist treat as no
     * pattern stored.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] buffer = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            // Row 2, column 1 encodes as 7; rows and columns in 0..2 give each of the nine cells
            // its own byte value.
            buffer[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }

        return new String(buffer);
    }

    /**
     * Uses the same per-cell encoding, then returns its SHA-1 digest; if SHA-1 is unavailable, the
     * raw encoded bytes are returned instead.
     */
    public static byte[] patternToHash(List<Cell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            final byte[] toHash = res;
            return md.digest(toHash);
        } catch (NoSuchAlgorithmException e) {
            return res;
        }
    }

    public void saveLockPattern(String sharedOrEditorKey, List<Cell> pattern) {
        if (sharedOrEditorKey == null || pattern == null) {
            return;
        }
        String string = patternToString(pattern);
        mEditor.putString(sharedOrEditorKey, string);
        mEditor.commit();
    }

    public void deleteLockPattern(String sharedOrEditorKey) {
        if (sharedOrEditorKey == null)
            return;
        mEditor.remove(sharedOrEditorKey);
        mEditor.commit();
    }

    /**
     * Returns false for null arguments or when the stored value is missing or empty. Otherwise it
     * returns true only when the encoded candidate matches the stored string exactly, cell for
     * cell and in order.
     */
    public boolean checkPattern(String sharedOrEditorKey, List<Cell> pattern) {
        if (sharedOrEditorKey == null || pattern == null) {
            return false;
        }
        if ("".equals(mSharedPrefs.getString(sharedOrEditorKey, "")))
            return false;
        String checkString = patternToString(pattern);
        String saveString = mSharedPrefs.getString(sharedOrEditorKey, "");
        if (checkString.equals(saveString))
            return true;
        return false;
    }
    
    public boolean isLockPatternExist(String sharedOrEditorKey) {
    	if (sharedOrEditorKey == null) return false;
    	return !"".equals(mSharedPrefs.getString(sharedOrEditorKey, ""));
        
    }
    
    public void setIsAutoLogin(boolean isAutoLogin) {
    	mEditor.putBoolean("auto_login_switch", isAutoLogin).commit();
    }
    
    public boolean isAutoLogin() {
    	// Defaults to true when the flag has never been written.
    	return mSharedPrefs.getBoolean("auto_login_switch", true);
    }

}
