package com.lorbemex.huilife.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 服务端下发的 DES 加密字段: 先 Base64 解码, 再用 DES/ECB/PKCS5Padding 解密.
 */
public class DESUtil {

    /**
     * 解密失败时返回原字符串.
     */
    public static String base64AndDesDecode(String data, String charset, String key) {
        if (data == null || data.length() == 0) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(charset))));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), charset);
        } catch (Exception e) {
            return data;
        }
    }
}
