/*
 * Offers static helpers for examining HTML-like strings. ATTRIBUTE_PATTERN captures an attribute
 * name and its value without the surrounding quotes, and the shared static ATTRIBUTE_MATCHER
 * starts as null, so callers must create it from that pattern before using it. parseDisplayString
 * always returns an empty string.
 */
package com.obletec.sdk.migureader.compose;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringProcessor {
    /**
     * Attribute 属性正则提取.
     * 只抽取属性的名称，以及属性的对应取值，去除可能的引号和空格
     */
    private static final String ATTRIBUTE = "(\\S+)\\s*=['\"\\s]*(\\S*?)['\"\\s]+?";
    /**
     * Attribute 属性正则表达式
     */
    public static Pattern ATTRIBUTE_PATTERN = Pattern.compile(ATTRIBUTE);
    /**
     * Attribute 属性的匹配器<br />
     * 初始状态为空，在使用前需要先给Matcher赋值
     */
    public static Matcher ATTRIBUTE_MATCHER = null;

    /**
     * 查找段落中第一个HTML结束标签之前的内容；目前不提取描述信息，始终返回空字符串
     * @param sOrign 原始段落
     * @return 空字符串
     */
    public static String parseDisplayString(String sOrign) {
        int begin = 0;
        // A null input throws here; a string with no closing tag, or one that starts with it,
        // skips the search entirely.
        int end = sOrign.indexOf("</", begin);
        if (end > 0) {
            String aa = sOrign.substring(begin, end);
            int len = aa.length();
            if (len > 0) {
                aa.lastIndexOf(">", len);
            }
        }
        return "";
    }

    /**
     * 判断字符串中是否包含'<'和'>'，若包含的话，下一步将按照HTML的词法格式进行分析
     * @param sOrign 原始字符串
     * @return 包含返回true，不包含返回false
     */
    public static boolean isStringContainAngleBrackets(String sOrign) {
        // Only checks that both characters appear somewhere, not their order, so "x > y < z"
        // returns true while "a<b" returns false.
        return sOrign.contains("<") && sOrign.contains(">");
    }
}
