package com.lorbemex.huilife.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具: 判空, 比较, 身份证号与中文的校验, 订单号与交易流水号.
 */
public class StringUtil {

    /** 新建家庭时随机给出的名称 */
    public static final String[] RANDOM_FAMILY_NAMES = {"温馨小家", "幸福之家", "快乐老家", "我的小窝"};

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Random RANDOM = new Random();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null, 空串, 只有空白或 "null" 都算空. */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** 两个都为 null 时相等. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 含有汉字. */
    public static boolean hasChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** 18 位身份证号: 前 17 位是数字, 末位是按加权和算出的校验码. */
    public static boolean idCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(cardNo.charAt(17)) == ID_CHECK[sum % 11];
    }

    /** 订单号: 下单时间 (到毫秒) 加 4 位随机数. */
    public static String getOrderNum() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    /** 电费缴费的交易流水号: "P" 加订单号. */
    public static String getPowerTranId() {
        return "P" + getOrderNum();
    }
}
