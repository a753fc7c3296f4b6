package com.evrovan.harasssdk.util;

/**
 * IMEI 校验位：14 位 IMEI 按 Luhn 算法补上第 15 位
 */
public class ImeiUtils {
    public static String getImeiBy14(String imei14) {
        int sum = 0;
        for (int i = 0; i < imei14.length(); i++) {
            int digit = imei14.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return imei14 + ((10 - sum % 10) % 10);
    }
}
