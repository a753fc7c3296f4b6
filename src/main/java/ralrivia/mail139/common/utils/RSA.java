/*
 * Encrypts and decrypts strings with RSA under PKCS#1 padding, and carries ciphertext as Base64
 * text with no line breaks. Keys come either from Base64 strings the caller supplies (X.509 for
 * public keys, PKCS#8 for private keys) or, in the type-only overloads, from a built-in public
 * key. That key's text is rebuilt from int arrays by hexArrayToString and then passed through DES2
 * decryption. A type of 1 selects the public-key path and any other value selects the private-key
 * path. The type-based overloads return the string "error" instead of throwing when they get a
 * null key.
 */
package ralrivia.mail139.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
    public static final String PR = "";

    /**
     * Algorithm name given to KeyPairGenerator and KeyFactory, so generated and parsed keys are
     * RSA keys.
     */
    public static final String SECRET_KEY = "RSA";

    /**
     * Full Cipher transformation: RSA works on a single block, so ECB here means one doFinal per
     * call, and PKCS#1 v1.5 padding takes at least 11 bytes of each block.
     */
    public static final String SECRET_KEY2 = "RSA/ECB/PKCS1Padding";

    /**
     * Turned into text by hexArrayToString in getKey and passed as the data argument of
     * DES2.decrypt, whose result is parsed as the built-in public key.
     */
    public static final int[] PU = {80, 85, 66, 76, 73, 67, 95, 75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
    /**
     * Turned into text the same way and passed as the key argument of DES2.decrypt in getKey.
     */
    private static final int[] desKeyData = {68, 69, 83, 95, 75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};

    /**
     * 随机生成密钥对
     */
    public static KeyPair genKeyPair(int keyLength) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(SECRET_KEY);
        // Key length is in bits, so 2048 gives a 256-byte modulus and 256-byte ciphertexts.
        keyPairGen.initialize(keyLength);
        return keyPairGen.generateKeyPair();
    }

    /**
     * 得到公钥
     *
     * @param publicKeyStr 字符串
     */
    public static PublicKey getPublicKey(String publicKeyStr) throws Exception {
        // Expects Base64 of X.509 SubjectPublicKeyInfo bytes; bytes that are not such a structure
        // make generatePublic throw.
        byte[] decodedKey = base64Decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(SECRET_KEY);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 得到私钥
     *
     */
    public static PrivateKey getPrivateKey(String privateKeyStr) throws Exception {
        byte[] decodedKey = base64Decode(privateKeyStr);
        // PKCS#8 is the usual encoding of exported private keys.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(SECRET_KEY);
        return keyFactory.generatePrivate(pkcs8KeySpec);
    }

    /**
     * 加密过程
     *
     * @param plainTextData 明文数据
     * @param key           密钥
     */
    public static String encrypt(String plainTextData, Key key) throws Exception {
        byte[] inputBData = plainTextData.getBytes("utf-8");
        Cipher cipher = Cipher.getInstance(SECRET_KEY2);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // One doFinal handles the whole input, so with PKCS#1 padding the UTF-8 bytes may be at
        // most the modulus length minus 11: a 1024-bit key accepts 117 bytes, and longer text
        // makes doFinal throw.
        byte[] output = cipher.doFinal(inputBData);
        return base64Encode(output);
    }

    /**
     * 加密过程
     *
     * @param plainTextData 明文数据
     */
    public static String encrypt(String plainTextData, Integer type) throws Exception {
        // getKey unboxes type, so a null type throws NullPointerException before any key is built.
        Key key = getKey(type);
        if (key == null) {
            return "error";
        }
        return encrypt(plainTextData, key);
    }

    public static String encrypt(String plainTextData, String publicKeyStr, Integer type) throws Exception {
        Key key = getKey(publicKeyStr, type);
        if (key == null) {
            return "error";
        }
        return encrypt(plainTextData, key);
    }

    /**
     * 解密过程
     *
     * @param cipherText 密文
     * @param key        密钥
     */
    public static String decrypt(String cipherText, Key key) throws Exception {
        byte[] cipherData = base64Decode(cipherText);
        Cipher cipher = Cipher.getInstance(SECRET_KEY2);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] output = cipher.doFinal(cipherData);
        // Plaintext bytes become text with the platform default charset.
        return new String(output);
    }

    /**
     * 解密过程
     *
     * @param cipherText 密文
     */
    public static String decrypt(String cipherText, Integer type) throws Exception {
        Key key = getKey(type);
        if (key == null) {
            return "error";
        }
        return decrypt(cipherText, key);
    }

    public static String decrypt(String cipherText, String privateKeyStr, Integer type) throws Exception {
        Key key = getKey(privateKeyStr, type);
        if (key == null) {
            return "error";
        }
        return decrypt(cipherText, key);
    }

    /**
     * key 类型获取
     */
    private static Key getKey(String keyStr, Integer type) throws Exception {
        // Type 1 parses keyStr as an X.509 public key, and any other value, such as 0 or 2, parses
        // it as a PKCS#8 private key.
        return type == 1 ? getPublicKey(keyStr) : getPrivateKey(keyStr);
    }

    private static Key getKey(Integer type) throws Exception {
        // The DES2 decryption runs on every call, before type is checked.
        String publicKey = new DES2().decrypt(RSA.hexArrayToString(RSA.PU), RSA.hexArrayToString(RSA.desKeyData));
        return type == 1 ? getPublicKey(publicKey) : getPrivateKey(PR);
    }

    /**
     * 字符串转换byte[]
     */
    private static byte[] getByte(String source) {
        // Stays null when source is null or empty, or when the charset lookup fails, so callers
        // get null rather than an empty array.
        byte[] dataBuilder = null;
        if (!TextUtils.isEmpty(source)) {
            try {
                dataBuilder = source.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return dataBuilder;
    }

    /**
     * base64 解码
     */
    private static byte[] base64Decode(String source) {
        // NO_WRAP matches base64Encode, which writes no line breaks.
        return Base64.decode(source.getBytes(), Base64.NO_WRAP);
    }

    /**
     * base64 编码
     */
    private static String base64Encode(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    /**
     * 将ascii码转为string
     */
    public static String hexArrayToString(int[] encryptedKeyData) {

        // An empty array returns null rather than an empty string.
        if (encryptedKeyData.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder("");

        for (int aEncryptedKeyData : encryptedKeyData) {
            // Each value is masked to its low byte and written as hex without padding, so 65
            // becomes "41".
            sb.append(Integer.toHexString(aEncryptedKeyData & 0XFF));
        }

        String hexString = sb.toString();

        if (null == hexString || hexString.equals("")) {
            return null;
        }

        // 创建一个与源字符串长度一半的字节数组
        byte[] bs = new byte[hexString.length() / 2];
        for (int i = 0; i < bs.length; i++) {
            int subStrFrom = i * 2;
            int subStrTo = subStrFrom + 2;
            try {
                bs[i] = (byte) (Integer.parseInt(hexString.substring(subStrFrom,
                        subStrTo), 16) & 0xFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // If UTF-8 decoding throws, the method returns the hex string itself.
            hexString = new String(bs, "UTF-8");
            new String();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * 转为十六进制字面量列表,如 0x41,0x42,
     */
    public static String toHexLiteral(String s) {
        String ret = "";
        char[] arr = "0123456789ABCDEF".toCharArray();
        byte[] btarr = s.getBytes();
        for (int j = 0; j < btarr.length; j++) {
            // The high nibble indexes the digit table and the low nibble follows, so "A" (byte
            // 0x41) gives '4' then '1' and the entry "0x41,".
            int a = arr[(btarr[j] & 0xF0) >> 4];
            int b = arr[btarr[j] & 0xF];
            ret += "0x" + (char) a + (char) b + ",";
        }
        // The trailing comma stays, since trim removes only whitespace, and an empty input gives
        // "".
        return ret.trim();

    }

    public static void main(String[] args) throws Exception {
    }
}
