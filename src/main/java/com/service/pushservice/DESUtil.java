package com.service.pushservice;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 推送请求与应答的DES加解密，密文以Base64文本传递
 */
public class DESUtil {

	private static Cipher cipher(int mode, String key, String charset) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return cipher;
	}

	public static String encryptDES(String data, String key, String charset) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, charset).doFinal(data.getBytes(charset));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String decryptDES(String data, String key, String charset) throws Exception {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, charset).doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(decrypted, charset);
	}
}
