/*
 * Matches a typed key against a contact's comma-separated pinyin readings, first against the
 * initials and then letter by letter across the syllables of each full reading. A result of
 * {"false"} means no match. {reading, "2", positions} means the whole name matched, and {reading,
 * "1", positions, count, offset} means a partial match. The static fields index, skipCount and sb
 * are shared working state: isMatch resets the counters, getIndex fills them and isMatch reads
 * them afterward, so calls must not overlap across threads.
 */
package com.cmic.numberportable.utils;

import android.text.TextUtils;

import com.cmic.numberportable.bean.ContactSmart;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtilBetter2 {
	static int skipCount;
	static int index;
	static StringBuffer sb;
	private static String TAG = "ActivityCallList";

	public static String[] isMatch(String keywork, ContactSmart friend) {
		// Contacts with priority 2 are never matched.
		if (friend.getPriority() == 2) {
			return new String[] { "false" };
		}
		return isMatch(keywork, friend.getQuanpin(), friend.getName(), friend.getShoupin());
	}
	public static String[] isMatch(String keywork, String quanpins, String name, String shoupins) {
		int dest;
		if (TextUtils.isEmpty(keywork)) {
			return new String[] { "false" };
		}
		int length_letter = keywork.length();
		int length_name = name.length();
		String[] quanpinsArr = quanpins.split(",");
		String[] quanpins_ = quanpins.split(",");
		/** 整体匹配,优先匹配 */
		String[] shoupinArr = shoupins.split(",");
		// dest is taken before whitespace is stripped, so "z s" gives 3 even though "zs" is
		// searched. Example with a name holding a Chinese character: initials "zs" and key "zs"
		// give {reading, "2", "01"}, while key "s" gives {reading, "1", "0", "1", "1"}.
		for (int i = 0; (i < quanpins_.length) && (i < shoupinArr.length); i++) {
			dest = shoupinArr[i].length();
			shoupinArr[i] = shoupinArr[i].replaceAll("\\s*", "");
			// This local index hides the static field of the same name.
			int index = shoupinArr[i].indexOf(keywork);
			if (index != -1) {
				sb = new StringBuffer();
				if (isZiMu(name)) {
					return MatchKongGe.LettersMatch(shoupinArr[i], keywork);
				}
				if (length_letter == dest) {
					for (int j = 0; j < dest; j++) {
						sb.append(j);
					}
					return new String[] { quanpins_[i], "2", sb.toString() };
				}
				if (sb == null) {
					sb = new StringBuffer();
				}
				for (int j = 0; j < length_letter; j++) {
					sb.append(j);
				}
				return new String[] { quanpins_[i], "1", sb.toString(), sb.length() + "", index + "" };
			}
		}
		/** 多音字按顺序匹配,非优先全拼匹配 */
		for (int i = 0; i < quanpinsArr.length; i++) {
			// Counters are cleared for each reading because getIndex only increments them.
			index = 0;
			skipCount = 0;
			getIndex(keywork, quanpinsArr[i].split(" "), name);
			dest = sb.length();
			if (index == length_letter) {
				// sb holds matched syllable positions as one digit each. A jump of more than one
				// between neighbours, such as "02", rejects the match. A parse failure leaves a at
				// 0 and counts as no gap.
				for (int j = 0; j < (dest - 1); j++) {
					int a = 0;
					try {
						a = Integer.valueOf(sb.substring(j + 1, j + 2)) - Integer.valueOf(sb.substring(j, j + 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (a > 1) {
						return new String[] { "false" };
					}
				}
				// A matched-syllable count equal to the name length means every character was hit.
				if (dest == length_name) {
					return new String[] { quanpins_[i], "2", sb.toString() };
				}
				return new String[] { quanpins_[i], "1", sb.toString(), dest + "", skipCount + "" };
			}
		}
		return new String[] { "false" };
	}

	private static boolean isZiMu(String p) {
		Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p1.matcher(p);
		boolean b = m.find();
		Pattern p2 = Pattern.compile(".*\\d+.*");
		Matcher m2 = p2.matcher(p);
		boolean m2Num = m2.matches();
		if ((!b)) {
			if (!m2Num) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Consumes the key letter by letter as prefixes of each syllable, counting hits in index and
	 * appending each syllable position to sb once. A letter can fail on an untouched syllable, or
	 * on one with a single letter left when the next syllable does not start with that letter. In
	 * either case it drops the first syllable, bumps skipCount, clears index and restarts, so sb
	 * positions are relative to the shortened array. Example: key "s" with ["zhang","san"] skips
	 * "zhang" and then gives index 1, sb "0" and skipCount 1.
	 */
	public static void getIndex(String keywork, String[] quanpinArr,  String name) {
		char keyword[] = keywork.toCharArray();
		int keyword_length = keyword.length;
		int quanpinsArr_length = quanpinArr.length;
		sb = new StringBuffer();
		for (int i = 0, a = 0; i < quanpinsArr_length; i++) {
			int sl = a;
			String quanpinsArr_element = quanpinArr[i];
			for (; a < keyword_length;) {
				char element = keyword[a];
				if (quanpinsArr_element == null) {
					break;
				}
				String stmp = element + "";
				if (quanpinsArr_element.startsWith(stmp)) {
					sl++;
					index++;
					quanpinsArr_element = quanpinsArr_element.substring(1, quanpinsArr_element.length());
					String s = sb.toString();
					if (!(s.indexOf(i + "") != -1)) {
						sb.append(i);
					}
					a++;
					continue;
				}
				int tmp = i + 1;
				if (tmp != quanpinsArr_length) {
					if (quanpinArr[tmp] == null) {
						break;
					}
					boolean isEnd = false;
					if (tmp == quanpinsArr_length) {
						isEnd = true;
					} else {
						if ((quanpinArr[tmp].startsWith(stmp))) {
							isEnd = false;
						} else {
							isEnd = true;
						}
					}
					if ((quanpinArr[i].equals(quanpinsArr_element))
							|| (((quanpinsArr_element.length() == 1) && (isEnd)))) {
						index = 0;
						skipCount++;
						int length = name.length() - skipCount;
						// Stops once the skips use up every character of name, leaving index at 0
						// so isMatch rejects this reading.
						if (length < 1) {
							return;
						}
						// retry without the first syllable
						String[] rest = new String[length];
						for (int j = 0, dest = 1; dest < quanpinsArr_length && j < rest.length; j++, dest++) {
							rest[j] = quanpinArr[dest];
						}
						getIndex(keywork, rest, name);
						return;
					}
				}
				break;
			}
			// a resumes after this syllable's hits, so the next syllable starts at the first
			// unmatched key letter.
			a = sl;
		}
	}
}
