/*
 * Builds a signed activity URL from the number given by HdhSDK.getMainNumber. telNo carries the
 * number RSA-encrypted with an embedded public key, then Base64- and URL-encoded. s carries an MD5
 * hex digest over a reordered number plus timestamp. getUrlSign reads the time once, so the time
 * parameter and the digest always share the same yyyyMMddHHmmss value.
 */
package com.cmic.numberportable.utils;

import android.content.Context;

import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.sdk.HdhSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class RSAUtils {
    /**
     * PKCS#1 v1.5 padding is randomized, so the same number encrypts to a different telNo on each
     * call.
     */
    public static final String RSA_FULL_OPTION = "RSA/ECB/PKCS1Padding";
    private static final String TAG = "RSAUtils";

    public static void main(String[] args) {

    }

    /**
     * The parameters are appended after '?', and activityId is appended unencoded. A null number
     * makes getMD5HexString throw NullPointerException out of this method, while getPhoneSign
     * alone would only yield an empty telNo.
     */
    public static String getUrlSign(Context context, String activityUrl, String activityId) {
        String phone = HdhSDK.getMainNumber();//主叫
        String dateTime = getCurDate();
        Log.d(TAG, "getUrlSign phone = " + phone + ", date = " + dateTime);
        String strUrl = activityUrl
                + "?telNo=" + getPhoneSign(phone)
                + "&channel=ynhsh"
                + "&activityid=" + activityId
                + "&time=" + dateTime
                + "&s=" + getMD5HexString(phone, dateTime);

        Log.d(TAG, "getUrlSign return url = " + strUrl);
        return strUrl;
    }

    public static String getPhoneSign(String phone) {
        String retPhone = "";
        try {
            // Returns an empty string if any step fails; phone.getBytes uses the platform default
            // charset.
            retPhone = Base64.encodeBase64String(encrypt(loadPublicKeyByStr("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCdFT3xf+MRp5u6MXYSZ2sFOUJKOFKIqiSZm37zFnjb8Hqhg9wn29uNo6dT+VSB2X+pE/KyolxRLJlh1Ac4l+4HtEb+7u0Y64bDM2XVZNjAFXWDPRk/S5+PNzKh/29GxVfDMdyyz1OJB8PXr2QSPakvemK2d1NQ/bAJmJbt8IkD8wIDAQAB"), phone.getBytes(), RSA_FULL_OPTION));//使用RSA
            // Base64 output is ASCII, so the charset does not matter here; '+', '/' and '=' become
            // %2B, %2F and %3D.
            retPhone = URLEncoder.encode(retPhone);//进行urlEncode
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retPhone;
    }

    /**
     * 从字符串中加载公钥
     */
    public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr)
            throws Exception {
        try {
            // Expects Base64 of an X.509 SubjectPublicKeyInfo. The catches turn algorithm,
            // key-spec and null-pointer failures into plain Exceptions with their own messages;
            // other runtime errors propagate unchanged.
            byte[] buffer = Base64.decodeBase64(publicKeyStr);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);

            return (RSAPublicKey) keyFactory.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {

            throw new Exception("无此算法");

        } catch (InvalidKeySpecException e) {

            throw new Exception("公钥非法");

        } catch (NullPointerException e) {

            throw new Exception("公钥数据为空");

        }

    }

    /**
     * 加密过程
     *
     * @param publicKey:    公钥
     * @param plainTextData : 明文数据
     * @throws Exception 加密过程中的异常信息
     */

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData, String rSA_FULL_OPTION) throws Exception {

        if (publicKey == null) {

            throw new Exception("加密公钥为空, 请设置");

        }

        Cipher cipher = null;

        try {

            // The transformation comes from the caller. NoSuchPaddingException is the one failure
            // that returns null instead of throwing, so callers must handle a null result.
            cipher = Cipher.getInstance(rSA_FULL_OPTION);

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Encrypts in one RSA block, so plaintext longer than the modulus size minus 11 bytes
            // fails as IllegalBlockSizeException.
            byte[] output = cipher.doFinal(plainTextData);

            return output;

        } catch (NoSuchAlgorithmException e) {

            throw new Exception("无此加密算法");

        } catch (NoSuchPaddingException e) {

            e.printStackTrace();

            return null;

        } catch (InvalidKeyException e) {

            throw new Exception("加密公钥非法,请检查");

        } catch (IllegalBlockSizeException e) {

            throw new Exception("明文长度非法");

        } catch (BadPaddingException e) {

            throw new Exception("明文数据已损坏");

        }

    }

    /**
     * 时间排序加密url手机号码 生成md5
     */
    public static String getMD5HexString(String phone, String dateTime) {
        String md5HexString = "";
        try {
            md5HexString = changePhoneNumber(phone) + changeDateTime(dateTime);
            // UTF-8 is always available, so the catch cannot trigger; the result is 32 lowercase
            // hex characters from the 16-byte digest.
            md5HexString = md5Hex(md5HexString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5HexString;
    }

    private static String changePhoneNumber(String phone) {
        // 前6位移到末尾
        if (phone.length() >= 11) {
            String keepStr = phone.substring(0, 6);
            String changeStr = phone.substring(6, phone.length());
            phone = changeStr + keepStr;
        }
        return phone;
    }

    private static String changeDateTime(String dateTime) {
        // 日期部分(前8位)移到末尾
        if (dateTime.length() >= 14) {
            String keepStr = dateTime.substring(0, 8);
            String changeStr = dateTime.substring(8, dateTime.length());
            dateTime = changeStr + keepStr;
        }
        return dateTime;
    }

    private static String md5Hex(byte[] data) {

        return new String(Hex.encodeHex(DigestUtils.md5(data)));
    }

    private static String getCurDate() {
        // Uses the device's default time zone and a 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date(System.currentTimeMillis());
        String dateTime = simpleDateFormat.format(now);

        return dateTime;
    }
}
