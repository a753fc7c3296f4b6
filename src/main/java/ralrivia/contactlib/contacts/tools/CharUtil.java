/*
 * Classifies characters and strings as ASCII letters, digits or other, and measures how many UTF-8
 * bytes a character takes. getFirstCharType combines the per-character checks with a pinyin lookup
 * from PinYin to sort a name's first character into one of four numeric kinds. The two regex
 * checks reuse precompiled patterns shared by all calls.
 */
package ralrivia.contactlib.contacts.tools;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.indexListView.util.PinYin;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 汉语、拼音字符等相关工具
 */
public class CharUtil {

    @NonNull
	private static String normalStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	@NonNull
	private static String numStrs = "0123456789";
	/**
	 * Both patterns end in *, so an empty string matches and isNumeric("") and isEnglishString("")
	 * return true.
	 */
	private static Pattern numPattern = Pattern.compile("[0-9]*");
	private static Pattern englistPattern = Pattern.compile("[a-zA-Z]*");

	/**
	 * 判断是不是数字
	 */
	public static boolean isNumeric(@NonNull String str) {
		Matcher isNum = numPattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 求出一个字符的字节数
	 * 
	 * @param c
	 * @return
	 */
	public static int getByteLength(char c) {
		// Wraps the char in a one-element array and UTF-8 encodes it; for example 'A' gives 1 and
		// a common CJK character gives 3.
		char[] chars = { c };
		byte[] bytes = getBytes(chars);
		if (bytes != null)
			return bytes.length;
		else
			return 0;
	}

	/**
	 * 将字符数组按UTF-8编码为字节
	 * 
	 * @param chars
	 * @return
	 */
	public static byte[] getBytes(@NonNull char[] chars) {
		Charset cs = Charset.forName("UTF-8");
		CharBuffer cb = CharBuffer.allocate(chars.length);
		cb.put(chars);
		cb.flip();
		ByteBuffer bb = cs.encode(cb);
		// The encoder's backing array can be longer than the encoded data, so only the first
		// limit() bytes are copied out.
		return Arrays.copyOf(bb.array(), bb.limit());
	}

	/**
	 * 判断字符串是否全为英文字母
	 * 
	 * @param charaString
	 * @return
	 */
	public static boolean isEnglishString(@NonNull String charaString) {
		Matcher isEnglish = englistPattern.matcher(charaString);
		return isEnglish.matches();
	}

	/**
	 * 获取名字第一个字是字母还是汉字
	 * 
	 * @param name
	 * @return 1:汉字 2:字母 3：数字 4：其他
	 */
	public static int getFirstCharType(String name) {
		int res;
		if (name != null && name.length() > 0) {
			char c = name.charAt(0);
			// Letters are tested before the pinyin lookup, so an ASCII first letter always yields
			// 2. Otherwise a first character whose sort pinyin is all ASCII letters counts as
			// Chinese (1), and digits are tested only after that.
			if (isEnglishChar(c)) {
				res = 2;
			} else if (isEnglishString(PinYin.getSortPingYin(name.substring(0, 1)))){
				//中文联系人
				res = 1;
			} else if (isNumbericChar(c)) {
				res = 3;
			} else {
				res = 4;
			}
		} else {
			// A null or empty name also gives 4.
			res = 4;
		}
		return res;
	}

	public static boolean isEnglishChar(char param) {
		return ('A' <= param && param <= 'Z') || ('a' <= param && param <= 'z');
	}

	public static boolean isNumbericChar(char param) {
		return ('0' <= param && param <= '9');
	}

}
