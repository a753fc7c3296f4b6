/*
 * Fills ${phoneNum} placeholders in a URL with the user's phone number from PersonalInfo. The
 * number goes in as plain text, or, when the URL carries the flag &isEncrypt=1, as a hex string of
 * its AES encryption. test detects the placeholder, and process performs the substitution and
 * reports through the callback.
 */
package com.evrerel.universalapp.index.presenter.web;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.AESEncryption;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(PhoneNumberProcesser.class.getSimpleName());
    private static final String PATTERN = "(\\$\\{phoneNum\\})";
    private PersonalInfo personalInfo;

    public PhoneNumberProcesser(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    @Override
    public boolean test(String url) {
        try {
            Pattern pattern = Pattern.compile
                    (PATTERN);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void process(String url, CallBack callBack) {
        if (null == callBack) {
            return;
        }
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile
                    (PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                String phoneNumber = personalInfo.getPhoneNo();
                // The flag is matched as plain text anywhere in the URL, including after the
                // placeholder. A URL that begins its query with ?isEncrypt=1 does not take the
                // encrypted branch, because the leading & is part of the match.
                if (!url.contains("&isEncrypt=1")) {
                    url = matcher.replaceAll(phoneNumber);
                    callBack.onSuccess(url);
                } else {
                    // Encrypts the phone number's bytes in the platform default charset using AES
                    // in ECB mode with PKCS7 padding and a fixed key. The resulting bytes are
                    // hex-encoded so the value fits in the URL text.
                    byte[] phoneByte = AESEncryption.encrypt("AES/ECB/pkcs7padding", "YOUR_AES_KEY_16B".getBytes(), phoneNumber.getBytes());
                    String phoneHex = AESEncryption.toHex(phoneByte);
                    url = matcher.replaceAll(phoneHex);
                    callBack.onSuccess(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }
}
