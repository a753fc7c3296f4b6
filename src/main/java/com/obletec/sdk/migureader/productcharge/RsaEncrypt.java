/*
 * Wraps RSA with PKCS#1 v1.5 padding. encrypt parses a Base64 X.509 public key, encrypts the UTF-8
 * bytes of the text and returns the result as Base64. decrypt parses a Base64 PKCS#8 private key,
 * decodes Base64 cipher text and returns the plain text. Both methods are static, keep no state
 * and parse the key again on every call.
 */
package com.obletec.sdk.migureader.productcharge;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncrypt {
	public static final String priKey = "YOUR_RSA_PRIVATE_KEY";
	public static final String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDSG/m74o7oewkZrWHfHBXTPBbDn2AnNnvk5Xo\n" +
										"V3n8r+Rv43WWj7ATn4VA0uJeJauLfLog7RJ4fAiQetDjZfBpCRncVIJXGQIPfwlgnSL+9yGjSvkb\n" +
										"898BiIdG9lYqp9L+sKt/kuYpqND0s23l+tCABs0VPSYbW+OUuNXfeTPL3QIDAQAB";

	/*** 私钥解密 **/
	public static String decrypt(String privateKey, String cipherText) throws Exception {

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// This local variable shadows the static field of the same name; the key used here comes
		// only from the privateKey argument.
		RSAPrivateKey priKey = (RSAPrivateKey) keyFactory
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		// With this padding, one doFinal call handles a single RSA block, so plain text longer
		// than the key size in bytes minus 11 makes encryption throw.
		Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		pkCipher.init(Cipher.DECRYPT_MODE, priKey);
		byte[] cipher = Base64.decode(cipherText, Base64.DEFAULT);
		byte[] res = pkCipher.doFinal(cipher);
		// Decodes with the platform default charset, which is UTF-8 on Android and so matches the
		// encoding used by encrypt.
		return new String(res);
	}
	/*************公钥加密********************/
	public static String encrypt(String publicKey, String words) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey pubKey = (RSAPublicKey) keyFactory
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        byte[] res = cipher.doFinal(words.getBytes("UTF-8"));
        // Base64.DEFAULT output contains line breaks, including a trailing one, which the
        // Base64.DEFAULT decoding in decrypt accepts.
        return new String(Base64.encode(res, Base64.DEFAULT));
    }
}
