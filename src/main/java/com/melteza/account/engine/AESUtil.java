package com.melteza.account.engine;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器返回的动态密码
 */
public class AESUtil {

    /**
     * @param content Base64 编码的密文
     * @param key     同一报文里给出的密钥
     * @return 明文，解密失败时为 null
     */
    public static String DeCodeAES(String content, String key) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
