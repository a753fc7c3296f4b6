package com.cmic.numberportable.pinyin;

/**
 * 拼音转拨号键盘数字（abc→2 … wxyz→9），用于数字键搜索联系人；其他字符不变
 */
public class PinYinToNumUtil {
    private static final String KEYS = "22233344455566677778889999";

    public static String transferNumsFromString(String pinyin) {
        StringBuilder sb = new StringBuilder(pinyin.length());
        for (int i = 0; i < pinyin.length(); i++) {
            char c = Character.toLowerCase(pinyin.charAt(i));
            sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : pinyin.charAt(i));
        }
        return sb.toString();
    }
}
