/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex.
 * Encrypt chooses the algorithm and bytes2Hex formats the result; MigHttpClient derives its keys
 * from this output.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils {
  public static String Encrypt(@NonNull String res, String type) {
    // getBytes uses the platform default charset, so non-ASCII input hashes differently if that
    // charset differs.
    byte[] strTemp = res.getBytes();
    MessageDigest mdTemp;
    try {
      String algorithm = "SHA-256";
      // A null or empty type falls back to SHA-256; an unknown algorithm name makes Encrypt return
      // null.
      if (type != null && !type.equals("")) {
        algorithm = type;
      }
      mdTemp = MessageDigest.getInstance(algorithm);
      mdTemp.update(strTemp);
      return bytes2Hex(mdTemp.digest());
    } catch (NoSuchAlgorithmException e) {
      return null;
    }

  }

  public static String bytes2Hex(@NonNull byte[] bts) {
    String des = "";
    String tmp = null;
    for (int i = 0; i < bts.length; i++) {
      // Masking with 0xFF keeps negative bytes positive, and one-digit values get a leading 0,
      // e.g. -1 becomes ff and 10 becomes 0a, so a SHA-256 digest always yields 64 characters.
      tmp = (Integer.toHexString(bts[i] & 0xFF));
      if (tmp.length() == 1) {
        des += "0";
      }
      des += tmp;
    }
    return des;
  }

  public static void main(String[] args) {
    String sha = Sha256Utils.Encrypt("1", "SHA-256");
    System.out.println(sha);
  }
}
