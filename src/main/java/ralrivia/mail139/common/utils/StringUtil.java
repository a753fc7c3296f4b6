/*
 * Static helpers for strings: joining arrays, formatting dates, hex and Base64 conversion, UTF-8
 * byte conversion, width-aware counting and truncation where wide chars count double, pattern
 * checks for emails, phones and URLs, SQL list building, URL query parsing, file-suffix handling,
 * extracting image URLs from HTML and coloring a keyword. The methods work independently apart
 * from a few reuse chains: overloads of ShortenCn, trimString and calculateLength delegate to
 * their fullest form, getUrlRequestParam uses parseUrlRequestParam, replacePostfix uses
 * cutPostfix, and returnImageUrlsFromHtml filters through matcherImgUrl. The only mutable shared
 * state is currentString, which isNotEmpty writes and getCurrentString reads.
 */
package ralrivia.mail139.common.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>字符串相关的用帮助类</p>
 */
public final class StringUtil {
    public static final String CHARSET_NAME_UTF8 = "UTF-8";

    /**
     * Produces the date and time joined by a literal T, then milliseconds and a numeric zone
     * offset such as +0800, using the formatter's default locale and time zone.
     */
    public static final String DEFAULT_DATA_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static final String EMPTY_STRING = "";

    public static final String PATTERN_EMAIL = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";

    /**
     * Used by validatePhoneNumber: 3 to 20 digits only, with no plus sign, spaces or dashes.
     */
    public static final String PATTERN_PHONE_NUMBER = "^\\d{3,20}$";

    /**
     * Used by isEmailFormat; it lists only lowercase letters and is compiled without flags, so an
     * address with any uppercase letter does not match, and the domain needs at least one dot.
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "^([a-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@"
                    + "([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9]([a-z0-9-]*[a-z0-9])?)$"
    );

    /**
     * 私有化构造方法
     */
    private StringUtil() {

    }

    /**
     * 将字符串数组以指定的字符format串接起来
     * <pre>
     * String[] ss = new String[]{"a", "b", "c"};
     * String split = "-";
     * 结果返回:
     * a-b-c
     * </pre>
     *
     * @param array     字符串数组
     * @param delimiter 分隔符
     */
    public static String arrayToString(@NonNull String[] array, String delimiter) {
        // An empty array yields the empty string, and a single element comes back without any
        // delimiter.
        String retString = EMPTY_STRING;
        if (array.length > 0) {
            retString = array[0];
            for (int i = 1; i < array.length; i++) {
                retString = retString + delimiter + array[i];
            }
        }
        return retString;
    }

    /**
     * 将时间转换成字符串
     * @param date 时间
     * @return 时间字符串 默认格式{@value #DEFAULT_DATA_TIME_FORMAT}
     */
    public static String format(Date date) {
        String dateString = EMPTY_STRING;
        try {
            // A new formatter is built on each call; any exception while formatting is printed and
            // the empty string is returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATA_TIME_FORMAT);
            dateString = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 将字节数组进行 16进制格式s化
     *
     * @param bHex 需要转换的字节数组
     * @return 转换之后的字符串
     */
    public static String encodeHexStr(byte[] bHex) {
        if (bHex == null) {
            return null;
        }
        char[] chars = new char[bHex.length * 2];
        for (int index = 0; index < bHex.length; index++) {
            // Masking with 0xF0 before the shift keeps a negative byte from giving a negative
            // index; for 0xAB the high nibble 0xA maps to 'A' and the low nibble 0xB to 'B',
            // giving "AB".
            chars[index * 2] = digital[(bHex[index] & 0xF0) >> 4];
            chars[index * 2 + 1] = digital[bHex[index] & 0xF];
        }
        return new String(chars);
    }

    /**
     * Lookup table indexed by a nibble value 0–15; it is uppercase, which matches decodeHexStr,
     * since that method accepts only A–F.
     */
    public static final char[] digital = "0123456789ABCDEF".toCharArray();

    /**
     * 将一个16进制的字符转换成字节数组
     *
     * @param hexStr 需要转换的字符串
     * @return 转换后的字节数组
     */
    public static byte[] decodeHexStr(String hexStr) {
        if (hexStr == null) {
            return null;
        }
        char[] hex = hexStr.toCharArray();
        //判断不能被2整除，那么抛出异常
        if (hex.length % 2 != 0) {
            // An odd-length string cannot form whole bytes, so it is rejected before any decoding
            // starts.
            throw new RuntimeException("hex str length must can mod 2, str:" + hexStr);
        }
        byte[] result = new byte[hex.length / 2];
        // Each pass consumes two chars: the body advances index once more for the low nibble, and
        // the loop increment then moves on to the next pair.
        for (int index = 0; index < hex.length; index++) {
            //将第一个值放到高四位
            int bIndex = 0;
            if (hex[index] >= '0' && hex[index] <= '9') {
                bIndex = (hex[index] - '0') << 4;
            } else if (hex[index] >= 'A' && hex[index] <= 'F') {
                bIndex = ((hex[index] - 'A') + 10) << 4;
            } else {
                // Lowercase a–f and any other non-hex char end decoding with this exception, and
                // no partial result is returned.
                throw new RuntimeException("unsport hex str:" + hexStr);
            }
            //将第二个值放到低四位
            if (hex[++index] >= '0' && hex[index] <= '9') {
                bIndex = bIndex | (hex[index] - '0');
            } else if (hex[index] >= 'A' && hex[index] <= 'F') {
                bIndex = bIndex | ((hex[index] - 'A') + 10);
            } else {
                throw new RuntimeException("unsport hex str:" + hexStr);
            }
            // index now points at the pair's second char, so index / 2 is the byte slot; for "1F"
            // the first char gives 1 << 4 = 16, the second gives 15, and 16 | 15 = 31 is stored in
            // slot 0.
            result[index / 2] = (byte) bIndex;
        }
        return result;
    }

    /**
     * 字节数组进行Base64编码
     *
     * @param bhex 需要编码的字节数组
     * @return 转换之后的字符串
     */
    public static String encodeBase64Str(byte[] bhex) {
        if (bhex == null) {
            return null;
        }
        return new String(Base64Coder.encode(bhex));
    }

    /**
     * Base64编码的字符串进行解码
     *
     * @param base64Str 待解析的字符串
     * @return 转换之后的字节数组
     */
    public static byte[] decodeBase64Str(String base64Str) {
        if (base64Str == null) {
            return null;
        }
        return Base64Coder.decode(base64Str);
    }

    /**
     * 将字节数组进行UTF-8格式s化
     *
     * @param bUtf8 需要转换的字节数组
     * @return 转换之后的字符串
     */
    public static String toString(byte[] bUtf8) {
        if (bUtf8 == null) {
            return null;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run; null input returns null.
            return new String(bUtf8, CHARSET_NAME_UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 把字节数组转换成字符串
     *
     * @param bs          数组
     * @param charsetName 字符编码 如 UTF-8
     * @return 转换之后的字符串
     */
    public static String toString(byte[] bs, @NonNull String charsetName) {
        if (bs == null) {
            return null;
        }
        try {
            // An unknown charsetName surfaces as a RuntimeException wrapping the
            // UnsupportedEncodingException.
            return new String(bs, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * String转字节数组
     *
     * @param utf8Str 需要转换的字符串
     * @return 转换后的字节数组
     */
    public static byte[] toBytes(String utf8Str) {
        if (utf8Str == null) {
            return null;
        }
        try {
            return utf8Str.getBytes(CHARSET_NAME_UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 获取字符串长度(中文算2个字符)
     *
     * @param str 字符串
     */
    public static int getCharLength(@NonNull String str) {
        int valueLength = 0;
        for (int index = 0; index < str.length(); index++) {
            // Chars below 0xFF count 1 and every other char, 0xFF included, counts 2; for "ab中"
            // the result is 1 + 1 + 2 = 4. calculateLength uses a different boundary, so the two
            // methods disagree for chars from 0xFF to 0x390.
            if (str.charAt(index) < 0xFF) {
                valueLength += 1;
            } else {
                valueLength += 2;
            }
        }
        return valueLength;
    }

    /**
     * 返回中文显示的时候缩略显示的字符串,如果不是"xxxxx"格式的则直接返回.如下<br>
     * "这里面的名字很长"格式,半角四个等默认配置属性,"xxxxx"输出为"这里面(...)"
     *
     * @param str      待缩略的字符串
     * @param maxLenth 缩略后的长度
     * @return 缩略后的字符串
     */
    public static String ShortenCn(String str, int maxLenth) {
        // Reserves 2 width units, so at most maxLenth - 2 units of text are kept before a one-char
        // ellipsis.
        return ShortenCn(str, maxLenth, "\u2026", 2);
    }

    /**
     * 对字符串进行中文缩略
     *
     * @param str       待缩略的字符串
     * @param maxLenth  缩略到几个字节
     * @param replace   使用什么字符代替剩余的字符串
     * @param minLength 最小长度
     * @return 缩略之后的字符串
     */
    public static String ShortenCn(String str, int maxLenth, @NonNull String replace, int minLength) {
        // null, empty and whitespace-only input all give the empty string, so callers never get
        // null back.
        if ("".equals(str) || str == null || str.trim().equals("")) {
            return "";
        }
        // When the marker is at least as long as the input, truncation appends no marker at all.
        if (replace.length() >= str.length()) {
            replace = "";
        }
        StringBuffer showStr = new StringBuffer();
        int count = 0;
        for (int index = 0; index < str.length(); index++) {
            char charTemp = str.charAt(index);
            showStr.append(charTemp);
            if (charTemp < 0xFF) {
                count += 1;
            } else {
                count += 2;
            }
            // The budget is maxLenth - minLength; once it is exceeded and chars remain, the
            // overflowing char is swapped for the marker. ShortenCn("abcdef", 4) has budget 2: 'c'
            // lifts the count to 3, giving "ab…". An overflow on the last char keeps that char and
            // adds no marker.
            if (count > maxLenth - minLength) {
                if (index < str.length() - 1) {
                    showStr.delete(showStr.length() - 1, showStr.length());
                    showStr.append(replace);
                }
                break;
            }
        }
        return showStr.toString();
    }

    /**
     * 按长度截取掉显示不完全汉字
     *
     * @param str 待截取的字符串
     * @param maxLenth 期望保留的字符长度
     * @return 截取后的字符串
     */
    public static String charSubString(@NonNull String str, int maxLenth) {
        StringBuffer showStr = new StringBuffer();
        int count = 0;
        for (int index = 0; index < str.length(); index++) {
            char charTemp = str.charAt(index);
            showStr.append(charTemp);
            if (charTemp < 0xFF) {
                count += 1;
            } else {
                count += 2;
            }
            // A double-width char that pushes the count past maxLenth is dropped unless it is the
            // input's last char; for "a中b" with maxLenth 2 the count goes 1 then 3, so "a" is
            // returned.
            if (count > maxLenth) {
                if (index < str.length() - 1) {
                    showStr.delete(showStr.length() - 1, showStr.length());
                }
                break;
            }
            // Stops as soon as the budget is filled exactly.
            if (count == maxLenth) {
                break;
            }
        }
        return showStr.toString();
    }

    /**
     * Keeps wantedLength chars in total, suffix included: trimString("abcdef", 4, "…") keeps 4 - 1
     * = 3 chars, giving "abc…". A null or empty suffix, a null source, or a wantedLength below the
     * suffix length all give "."; a source no longer than wantedLength is returned unchanged.
     */
    public static String trimString(String source, int wantedLength, String suffix) {
        if (suffix != null && suffix.length() > 0) {
            int appendItemLength = suffix.length();
            if (wantedLength < appendItemLength) {
                return ".";
            } else if (source == null) {
                return ".";
            } else {
                if (source.length() > wantedLength) {
                    return source.subSequence(0, wantedLength - appendItemLength) + suffix;
                } else {
                    return source;
                }

            }
        }
        return ".";
    }

    /**
     * 裁剪字符串到指定长度，如果超出指定长度则添加...结尾
     * @param source 原始字符串
     * @param wantedLength 指定长度（OS：最后的...也算进去）
     * @return 裁剪后的字符串
     */
    public static String trimString(String source, int wantedLength) {
        return trimString(source, wantedLength, "\u2026");
    }

    /**
     * 判断一个字符串是否为纯英文等可以编码成ASCII的字符 如果是返回true 否则返回false
     *
     * @param src 源字符串
     */
    public static boolean isMessageEnglish(String src) {
        // Every char must lie in 0x00–0x7F; the empty string matches and yields true.
        return Pattern.matches("^[\\x00-\\x7F]*$", src);
    }

    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Uses form encoding, so a space becomes + rather than %20; null returns null, and an
            // encoding failure returns the empty string.
            value = URLEncoder.encode(value, CHARSET_NAME_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return value;
    }

    public static boolean isEmailFormat(@NonNull String email) {

        Matcher matcher = EMAIL_ADDRESS_PATTERN.matcher(email);

        return matcher.matches();

    }

    /**
     * 计算字符串的显示长度，一个中文算2个字符，英文、数字、特殊字符算1个字符
     * @param text 计算的原始字符串
     * @return 字符串长度
     */
    public static int calculateLength(@NonNull String text){
        return calculateLength(text, 2 , 1);
    }

    /**
     * 计算字符串的显示长度
     * @param text 原始字符串
     * @param chineseLength 一个中文的计数长度
     * @param englishLength 一个非中文的计数长度
     * @return 计算后的字符串显示长度
     */
    public static int calculateLength(@NonNull String text, int chineseLength, int englishLength) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int length = 0;
        //定义每次累加的长度
        int increment = englishLength;
        for (int i = 0; i < text.length(); i ++) {
            //从0开始每次取一个字符
            String temp = text.substring(i , i + 1);
            //正则表达式
            String chinese = "[\u0391-\uFFE5]";
            // The range runs from Greek capital Alpha through the fullwidth forms and includes CJK
            // ideographs; with the defaults, "a中" gives 1 + 2 = 3. Each half of a surrogate pair
            // also falls in the range, so a char outside the BMP counts twice.
            if (temp.matches(chinese)) {
                increment = chineseLength;
            } else {
                increment = englishLength;
            }
            length += increment;
        }
        return length;
    }

    /**
     * 判断字符串是空白
     */
    public static boolean isBlank(CharSequence charSequence) {
        int length;
        // null, empty and whitespace-only sequences all count as blank; the first non-whitespace
        // char ends the scan with false.
        if ((charSequence != null) && ((length = charSequence.length()) != 0)) {
            for (int i = 0; i < length; i ++) {
                if (!Character.isWhitespace(charSequence.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 判断字符串不是空白
     */
    public static boolean isNotBlank(CharSequence charSequence) {
        return !isBlank(charSequence);
    }

    public static boolean validatePhoneNumber(@NonNull String phoneNmber){
        Pattern pattern = Pattern.compile(PATTERN_PHONE_NUMBER);
        return pattern.matcher(phoneNmber).matches();
    }

    public static boolean validateEmail(@NonNull String email){
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        return pattern.matcher(email).matches();
    }

    /**
     * The whole string must be one char in the same range calculateLength uses, so any longer
     * string returns false.
     */
    public static boolean isChineseChar(@NonNull String str) {
        String chinese = "[\u0391-\uFFE5]";
        if (str.matches(chinese)) {
            return true;
        }
        return false;
    }

    public static boolean isUrl(@NonNull String text) {
        // The entire text must match: http, https or ftp, then either a dotted host ending in a
        // 2–6 letter suffix or four dotted groups of 1–3 digits, optional ports and an optional
        // path; surrounding words make it fail.
        String url = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})" +
                "|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        return text.matches(url);
    }

    public static boolean isVcard(@NonNull String text) {
        String url = "BEGIN:VCARD";
        // Case-sensitive prefix test; leading whitespace makes it fail.
        return text.startsWith(url);
    }

    /**
     * 判断两个字符串是否相等
     */
    public static boolean isEqual(String a,String b) {
        if(a == null && b == null){//为空并且相等,
            return true;
        }else if(a != null && b != null){//都不为空,同时进行比较
            return a.equals(b);
        }else{//不相等,一个是空,一个不是空
            return false;
        }
    }

    public static String toSqlParam(String[] strs){
        StringBuilder sb = new StringBuilder();
        // Each element is quoted and joined with commas, so {"a", "b'c"} becomes 'a','b''c'; a
        // null element becomes 'null' through String.valueOf, and a null array gives the empty
        // string.
        if(strs != null){
            int i = 0;
            for(String str : strs){
                // 单引号转义，避免拼接出的SQL被注入
                sb.append((i>0?",":"")+"'"+String.valueOf(str).replace("'", "''")+"'");
                i++;
            }
        }
        return sb.toString();
    }

    public static String toSqlParam(Integer[] strs){
        StringBuilder sb = new StringBuilder();
        if(strs != null){
            int i = 0;
            for(Integer str : strs){
                // Numbers are joined unquoted; a null element is written as null, and a null array
                // gives the empty string.
                sb.append((i>0?",":"")+str);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * 解析url请求参数
     * @param url 完整的url
     * @return 地址请求参数map<key, value></>
     */
    public static @NonNull  Map<String, String> parseUrlRequestParam(@NonNull  String url ) {
        Map<String, String> urlRequestParam = new HashMap<String, String>();
        if  (!TextUtils.isEmpty(url)) {
            // getRawQuery keeps percent-escapes, so keys and values come back still encoded;
            // URI.create throws IllegalArgumentException for a malformed url.
            String param = URI.create(url).getRawQuery();
            if (!TextUtils.isEmpty(param)) {
                String[] paramItems = param. split("[&]");
                for (String item : paramItems) {
                    // Only the first two parts are used: a=b=c maps a to b, and a= maps a to the
                    // empty string because split drops trailing empty parts. A repeated key keeps
                    // its last value.
                    String[] items = item. split("[=]");
                    if  (items. length > 1 ) {
                        urlRequestParam.put(items[0], items[1]);
                    } else if  (items. length == 1  && !TextUtils.isEmpty(items[0])) {
                        urlRequestParam.put(items[0], "");
                    }
                }
            }
        }
        return urlRequestParam;
    }

    /**
     * 获取url请求内的参数
     * @param key url参数的key
     * @param url 完整的url
     * @return url参数的value
     */
    public static @NonNull String getUrlRequestParam( String key,@NonNull String url ){
        Map<String, String> map = parseUrlRequestParam(url);
        // A missing key and a key with no value both give the empty string.
        return map.containsKey(key) ? map.get(key) : "";
    }


    public static boolean isValidate(@NonNull String... strings){
        for (String s : strings) {
            // Returns false at the first null or whitespace-only argument; a call with no
            // arguments returns true.
            if (s == null || TextUtils.isEmpty(s.trim())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Shared by every caller: written only by isNotEmpty when it returns true, and read by
     * getCurrentString.
     */
    private static String currentString = EMPTY_STRING; //记录当前字符串 可以用来打唯一标签

    public static @NonNull String getCurrentString() {
        return currentString == null ?  EMPTY_STRING : currentString;
    }

    //判断的这个字符串应该不为null，且长度大于0
    public static boolean isNotEmpty(String str, boolean isNoNeedTrim) {
        if (str == null) {
            return false;
        }
        // A true flag trims before the length check, so both the check and the stored
        // currentString use the trimmed text.
        if (isNoNeedTrim) {
            str = str.trim();
        }
        if (str.length() > 0) {
            currentString = str;
            return true;
        }
        return false;
    }

    /** 国内手机号合法性检测
     * phoneNum 例如 +8618600000000或18600000000
     */
    public static String checkPhoneNum(@NonNull String phoneNum) throws Exception{

        if (TextUtils.isEmpty(phoneNum)) {
            return EMPTY_STRING;
        }

        // Accepts an optional 86 or +86 prefix followed by 1 and ten more digits, such as
        // +8618600000000 or 18600000000; anything else throws.
        String regex = "^((\\+{0,1}86){0,1})1[0-9]{10}";
        Pattern p = Pattern.compile(regex);
        if (!p.matcher(phoneNum).matches()) {
            throw new Exception("The format of phoneNum " + phoneNum + "  is not correct!Please correct it");
        }

        // The anchored prefix can match only at the start, so this loop removes at most a leading
        // 86 or +86: +8618600000000 becomes 18600000000, and an unprefixed number comes back
        // unchanged.
        Pattern pattern = Pattern.compile("^((\\+{0,1}86){0,1})");
        Matcher matcher = pattern.matcher(phoneNum);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, EMPTY_STRING);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 拿到后缀名
     */
    private static String cutPostfix(@NonNull String fileName) {
        String src = fileName; // 例如a.b.c.mp3 或者 a.b.c.aMr，当然这种情况真有用户会改成amr的("文件名.aMr", ".mp3");
        // With no dot, lastIndexOf gives -1 and the whole name is returned; a.b.c.mp3 yields mp3.
        return src.substring(src.lastIndexOf(".")+1);
    }

    /**
     *  处理任意文件名的后缀名
     *  当原文件名的后缀名（"."之后的部分）和destRep一样时，将文件名中的destRep替换为replacePostfix后返回，否则返回原文件名
     * @param src 原文件名
     * @param destRep 需要被替换的后缀名
     * @param replacePostfix 替换成的后缀名
     */
    public static String replacePostfix(@NonNull String src, @NonNull String destRep, @NonNull String replacePostfix) {
        String realtmpsuffix = cutPostfix(src);

        // Comparison is case-sensitive, and destRep must be given without its dot because
        // cutPostfix strips it: replacePostfix("a.amr", "amr", "mp3") gives a.mp3, while ".amr" or
        // "AMR" leaves the name unchanged.
        if (realtmpsuffix.equals(destRep)) {
            return src.substring(0, src.length() - destRep.length()) + replacePostfix;
        } else {
            return src;
        }
    }

    public static boolean recurring(@NonNull String str, char ch) {
        int count = 0;
        for(int i = 0; i < str.length(); i ++) {
            if(ch == str.charAt(i))
                count ++;
        }
        // true when ch occurs at least twice; the scan always runs to the end.
        return count > 1 ? true : false;
    }

    public static String subStringPostfix(@NonNull String fileName) {
        return  fileName.substring(fileName.lastIndexOf(".")+1);
    }

    public static ArrayList<String> returnImageUrlsFromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            // Empty or null html returns null, not an empty list.
            return null;
        }

        ArrayList<String> imgUrls = new ArrayList<>();
        // Captures the quoted src value of each img tag; matching is case-sensitive, so uppercase
        // tag or attribute names are skipped.
        String IMGURL_REG = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Matcher matcher = Pattern.compile(IMGURL_REG).matcher(html);
        while (matcher.find()) {
            String imgUrl = matcher.group(1);
            // Any src containing content: is kept; http and https sources must also pass
            // matcherImgUrl, and all other schemes are dropped.
            if (imgUrl.contains("content:")) {
                imgUrls.add(imgUrl);
            } else if (imgUrl.startsWith("http:") || imgUrl.startsWith("https:")) {
                if (!imgUrl.contains("href=\"http")) {
                    if (matcherImgUrl(imgUrl)) {
                        imgUrls.add(imgUrl);
                    }
                }
            }
        }
        return imgUrls;
    }

    public static boolean matcherImgUrl(String line) {

        if (line.startsWith("content:")) {
            return true;
        }

        if (line.startsWith("http:") || line.startsWith("https:")) {
            if (!line.contains("href=\"http")) {
                // Acceptance needs one of these endings, compared case-sensitively, or one of the
                // two fixed service prefixes; the prefix test sits inside the loop, so it repeats
                // for each key with the same answer.
                String keys[] = {".jpg", ".bmp", ".eps", ".gif", ".mif", ".miff", ".png",
                        ".tif", ".tiff", "svg", ".wmf", ".jpe", ".jpeg", ".dib", ".ico", ".tga", ".cut", ".pic"
                        , ".pcx", ".exif", ".fpx", ".psd", ".cdr", ".pcd", ".dxf", ".ufo", ".ai", ".raw"};
                for (String key : keys) {
                    if (line.endsWith(key)
                            || line.startsWith("http://contacts.example/addr_p3_gw/qrcode/ContactsServlet?")
                            || line.startsWith("https://contacts.example/addr_p3_gw/qrcode/ContactsServlet?")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*截取字符串*/
    public static String subString(String str, int num) {
        // null, empty and short enough strings are returned unchanged.
        if (!TextUtils.isEmpty(str) && str.length() > num) {
            return str.substring(0, num);
        }
        return str;
    }

    /**
     * 设置不同颜色的文本
     *
     * @param totalText 全部文本
     * @param keyword 需要着色的关键字
     * @param keyForegroundColorSpan 关键字的颜色，为null时使用红色
     */
    public static CharSequence getKeywordColorText(@NonNull String totalText, String keyword, ForegroundColorSpan keyForegroundColorSpan) {

        CharSequence result = totalText;

        if (keyForegroundColorSpan == null) {
            // Opaque red in ARGB form, used when no span is supplied.
            keyForegroundColorSpan = new ForegroundColorSpan(0xFFFF0000);
        }

        String lowerTotalText = totalText.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        // Case is ignored by comparing lowercased copies, but only the first occurrence gets
        // colored, and the span length comes from the original keyword; the result keeps the
        // original text's casing.
        int keywordStartpoint = lowerTotalText.indexOf(lowerKeyword);
        if (keywordStartpoint >= 0) {

            SpannableStringBuilder style = new SpannableStringBuilder(totalText);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the keyword from
            // taking the color.
            style.setSpan(keyForegroundColorSpan, keywordStartpoint,
                    keywordStartpoint + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = style;

        }

        // The plain String comes back when the keyword is absent; otherwise a
        // SpannableStringBuilder does.
        return result;
    }

}
