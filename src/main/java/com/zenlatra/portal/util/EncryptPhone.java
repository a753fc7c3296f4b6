/*
 * Reversibly scrambles a digit string such as a phone number, or other short text, into a
 * self-describing token, and turns the token back into the input. encrypt pads odd-length input
 * with a random digit, maps digits to letters for phone input, and cuts that data and a
 * 64-character random-plus-timestamp check code into 2-character blocks, shifting each block by
 * its 1-based position. It then emits shuffled labels, one split letter, and the blocks in label
 * order, with "_" prefixed for odd input and "==" appended. decrypt reverses this through
 * parseEncryptStr, then restores digits and drops the padding digit. The two label alphabets and
 * the split letters share no characters, and the parser relies on that.
 */
package com.zenlatra.portal.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncryptPhone {
	/**
	 * Up to 32 characters, once padded to even length, fill at most 16 blocks, which is one per
	 * DATA_SEQ label.
	 */
	private static int MAX_DATA_SIZE = 32;// 最大加密数据长度
	/**
	 * 64 characters give 32 check blocks, one per CODE_SEQ label.
	 */
	private static int CHECKCODE_SIZE = 64;// 检查码长度
	private static int BLOCK_SIZE = 2;// 加密验证块大小
	/**
	 * Data block i gets the label at index i, and decryption reads the labels in this order.
	 */
	private static String DATA_SEQ = "vwxQRSTUVWXqrstu";// 内容块标识地址序列
	private static String CODE_SEQ = "hijklmnopABCDEFGHIJKLMNOPabcdefg";// 验证块标识地址序列

	/**
	 * None of these letters occurs in either label sequence, so the first one found marks where
	 * the blocks begin.
	 */
	private static String SPLIT_LETTER_SEQ = "zYyZ";// 分割字母序列
	/**
	 * Includes symbols that pass through moveOp unchanged, so tokens can contain '+', '#', '@' and
	 * '%'.
	 */
	private static String CHECKCODE_STR = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+#@%";// 验证码字符串
	private static String DEFAULT_DATE_FORMART = "yyyyMMddHHmmss";// 默认时间格式

	/**
	 * Position d holds the letter for digit d; encoding picks by index and decoding uses indexOf.
	 */
	private static String DIGITAL_REP_LETTER = "CBADEOQSTV";// 数字代表字母序列

	/**
	 * Prefix recording that a random digit was inserted after the first character.
	 */
	private static String ODD_FLAG = "_";
	private static String END_FLAG = "==";

	/**
	 * Round-trips a sample through URL encoding, which the token's symbol characters require.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		String enc = encryptPhone("15652007392");
		String encode=URLEncoder.encode(enc,"utf-8"); 
		System.out.println(encode);
		String dec = decryptPhone(URLDecoder.decode(encode,"utf-8"));
		System.out.println(dec);
	}

	/**
	 * Returns true only if each non-blank input decrypts back to itself, printing elapsed times
	 * between steps.
	 */
	private static boolean test(String testPreID, String phoneNum, String sessionId) {
		long startTime = getCurrentTime();

		boolean ret = true;
		if (!isBlank(phoneNum)) {
			System.out.println("phone    : " + phoneNum);
			String phoneEnc = encrypt(phoneNum, true);
			System.out.println("phone enc: " + phoneEnc);
			System.out.println("enclength: "+phoneEnc.length());
			startTime = printDelayTime(startTime);
			String phoneDec = decrypt(phoneEnc, true);
			System.out.println("phone dec: " + phoneDec);
			startTime = printDelayTime(startTime);
			ret = phoneDec.equals(phoneNum);
		}

		if (!isBlank(sessionId)) {
			System.out.println("sessionId    : " + sessionId);
			String sessionIdEnc = encrypt(sessionId, false);
			System.out.println("sessionId enc: " + sessionIdEnc);
			System.out.println("enc    length: "+sessionIdEnc.length());
			startTime = printDelayTime(startTime);
			String sessionIdDec = decrypt(sessionIdEnc, false);
			System.out.println("sessionId dec: " + sessionIdDec);
			startTime = printDelayTime(startTime);
			ret = ret && sessionIdDec.equals(sessionId);
		}

		return ret;

	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	private static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns the new time so that calls can be chained.
	 */
	private static long printDelayTime(long startTime) {
		long delayTime = getCurrentTime();
		System.out.println("---use time:" + (delayTime - startTime));
		return delayTime;
	}

	/**
	 * 从字符串中随机取出不重复的字符组成序列
	 * 
	 * @param keyStr
	 * @return
	 */
	private static String randomSeq(String keyStr, int charLen) {

		// A length of zero means take every character, which gives a full shuffle.
		if (charLen == 0)
			charLen = keyStr.length();

		String returnStr = "",
				tempStr,
				keyC = keyStr;
		int len = keyC.length();
		for (int i = 0; i < charLen; i++) {
			int index = new Random().nextInt(len);
			tempStr = keyC.substring(index, index + 1);
			returnStr += tempStr;
			len--;
			// Removing the pick keeps the picks distinct; for example, picking index 1 of "abc"
			// yields "b" and leaves "ac".
			keyC = keyC.replace(tempStr, "");

		}
		return returnStr;
	}

	/**
	 * 字符串按块大小切分到数组
	 * 
	 * @param text
	 * @return
	 */
	private static String[] getArray(String text, int blockSize) {

		int len = text.length();
		// Trailing characters that don't fill a block are dropped, so encrypt makes its input even
		// first.
		int c = len / blockSize;
		String[] result = new String[c];
		for (int i = 0; i < c; i++) {// 将读取的内容按照接口要求分配到数组中去
			result[i] = text.substring(blockSize * i, blockSize * (i + 1));
		}
		return result;
	}

	/**
	 * 移动操作
	 * 
	 * @param text
	 * @param step
	 * @param converDigit
	 * @param forward
	 * @return
	 */
	private static String moveOp(String text, int step, int converDigit,
			boolean forward) {

		String result = "";

		for (int i = 0; i < text.length(); i++) {
			int c = (int) text.charAt(i);
			// Letters swap case and then shift within their alphabet, digits shift within 0-9, and
			// other characters pass through unchanged.
			if (step != 0 && Character.isLetter((char) c)) {// 字母
				if (Character.isUpperCase((char) c)) {
					c = Character.toLowerCase((char) c);
				} else {
					c = Character.toUpperCase((char) c);
				}
				if (c >= 'a' && c <= 'z') {
					// With step 1, 'C' becomes 'c' and then 'd'; backward, 'd' becomes 'D' and
					// then 'C', so the two directions are inverses.
					c = forward ? c + (step % 26) : c - (step % 26);
					if (c < 'a')
						c = 26 + c;
					if (c > 'z')
						c = c - 26;
				} else if (c >= 'A' && c <= 'Z') {
					c = forward ? c + (step % 26) : c - (step % 26);
					if (c < 'A')
						c = 26 + c;
					if (c > 'Z')
						c = c - 26;
				}
			} else if (converDigit != 0 && Character.isDigit((char) c) && c >= '0'
					&& c <= 'z') {
				// For example, '9' moved forward by 2 wraps to '1'.
				c = forward ? c + (converDigit % 10) : c - (converDigit % 10);
				if (c < '0')
					c = 10 + c;
				if (c > '9')
					c = c - 10;
			}

			result += (char) c;
		}

		return result;
	}

	/**
	 * 校验是否为数字
	 * 
	 * @param noStr
	 * @return
	 */
	private static boolean validateNumber(String noStr) {
		// \d* also matches the empty string, so an empty string passes; any other failure throws,
		// so the method never returns false.
		Pattern pattern = Pattern.compile("^\\d*$"); // 数字
		Matcher matcher = pattern.matcher(noStr);
		if (!matcher.find()) {
			throw new RuntimeException(
					"the data is not digital");
		}
		return true;
	}

	/**
	 * 加密方法
	 * 
	 * @param dataStr
	 *            待加密的手机号或SessionId
	 * @param inputdata
	 *            是否为加密的手机号
	 * @return
	 */
	public static String encrypt(String dataStr, boolean inputdata) {

		// 校验传入数据合法性,手机号必须是数字
		if (isBlank(dataStr)) {
			throw new RuntimeException("the need encrypt data can not be null or empty");
		}

		// Only phone input must be digits; session ids may contain any characters.
		if (inputdata)
			validateNumber(dataStr);

		String needEncStr = dataStr.trim(),
				needEncStr2 = needEncStr.trim();
		int dataStrLen = needEncStr2.length();

		if (dataStrLen > MAX_DATA_SIZE) {
			throw new RuntimeException(
					"the need encrypt data is too long,maxLength is:" + MAX_DATA_SIZE);
		}
		String checkcode = generateCheckCode(CHECKCODE_SIZE);

		// Odd lengths get a padding digit so the blocks come out whole; for example, 11 digits
		// become 12, giving 6 blocks.
		if (dataStrLen % BLOCK_SIZE == 1) {
			needEncStr2 = coverPhone(needEncStr2);
		}

		// Runs after padding, so the inserted digit is mapped to a letter as well.
		if (inputdata)
			needEncStr2 = encryptDigitalToLetters(needEncStr2);

		String[] result = getArray(checkcode, BLOCK_SIZE);
		String[] result2 = getArray(needEncStr2, BLOCK_SIZE);
		String result3 = "";
		// Decided from the unpadded length; an 11-digit number yields "_" + 12 labels + 1 split
		// letter + 24 block characters + "==", 40 characters in all.
		if (dataStrLen % BLOCK_SIZE == 1) {
			result3 = ODD_FLAG + gartherBlocks(result, result2);// 奇数
		} else {
			result3 = gartherBlocks(result, result2);
		}
		return result3 + END_FLAG;
	}

	/**
	 * 拼装验证块与内容块
	 * 
	 * @param checkCodes
	 * @param dataCodes
	 * @return
	 */
	private static String gartherBlocks(String[] checkCodes, String[] dataCodes) {

		int codeLen = checkCodes.length;
		int dataLen = dataCodes.length;
		Properties pro = cacheProperties(checkCodes, dataCodes);

		String codeSeq = CODE_SEQ.substring(0, codeLen),
				dataSeq = DATA_SEQ.substring(0, dataLen),
				codeSeq2 = codeSeq;
		// encrypt always passes 32 check blocks and at most 16 data blocks, so this picks dataLen
		// check labels as decoys.
		if (codeLen >= dataLen)
			codeSeq2 = randomSeq(codeSeq, dataLen);

		// 打乱标识顺序，再追加一个随机分割字母
		String result = randomSeq(codeSeq2 + dataSeq, 0),
				rs1 = result + randomSeq(SPLIT_LETTER_SEQ, 1);

		for (int i = 0; i < result.length(); i++) {
			rs1 += pro.getProperty(result.substring(i, i + 1));
		}
		return rs1;
	}

	/**
	 * 缓存移位后的验证块与内容块
	 * 
	 * @param checkCodes
	 * @param dataCodes
	 * @return
	 */
	private static Properties cacheProperties(String[] checkCodes,
			String[] dataCodes) {

		Properties pro = new Properties();
		int j = 0,
				moveStep;
		for (String coder : checkCodes) {// 验证位
			j++;
			// The shift equals the 1-based block position, which parseEncryptStr undoes with i+1.
			moveStep = j;
			pro.put(CODE_SEQ.substring(j - 1, j), moveOp(coder, moveStep,
					moveStep, true));
		}
		j = 0;
		for (String dater : dataCodes) {// 内容位
			j++;
			moveStep = j;
			pro.put(DATA_SEQ.substring(j - 1, j), moveOp(dater, moveStep,
					moveStep, true));
		}

		return pro;
	}

	/**
	 * 手机号第一位后新加随机数位:奇数长度手机号
	 * 
	 * @param phoneStr
	 * @return
	 */
	private static String coverPhone(String phoneStr) {
		// A random digit 0-9 is inserted at index 1, and decrypt removes that index.
		return phoneStr.substring(0, 1) + (int) Math.floor(Math.random() * 10)
				+ phoneStr.substring(1);
	}

	/**
	 * 数字转换成字母
	 * 
	 * @param phoneStr
	 * @return
	 */
	private static String encryptDigitalToLetters(String phoneStr) {
		String result = "";
		for (int i = 0; i < phoneStr.length(); i++) {
			// A non-digit character makes parseInt throw.
			int c = Integer.parseInt(phoneStr.substring(i, i + 1));
			result += DIGITAL_REP_LETTER.substring(c, c + 1);
		}
		return result;
	}

	/**
	 * 字母转换成数字
	 * 
	 * @param letters
	 * @return
	 */
	private static String decryptLettersToDigital(String letters) {
		String result = "";

		for (int i = 0; i < letters.length(); i++) {
			String temp = letters.substring(i, i + 1);
			// A letter missing from the table appends -1, which later fails validateNumber.
			result += DIGITAL_REP_LETTER.indexOf(temp);
		}
		return result;
	}

	/**
	 * 解密方法,解析失败时抛出异常
	 * 
	 * @param cryptStr
	 * @param isphone
	 * @return
	 */
	public static String decrypt(String cryptStr, boolean isphone) {
		if (isBlank(cryptStr)) {
			throw new RuntimeException("crypted content can not be null or empty!");
		}

		String result = "";
		boolean dataLengthOdd = false;
		try {

			// "_" is not a regex metacharacter, so replaceFirst removes only the leading flag.
			if (cryptStr.startsWith(ODD_FLAG)) {
				cryptStr = cryptStr.replaceFirst(ODD_FLAG, "");
				dataLengthOdd = true;
			}

			result = parseEncryptStr(cryptStr);
		} catch (Exception e) {
			throw new RuntimeException("error to decrypt,data:" + cryptStr);
		}
		try {
			if (isphone)
				result = decryptLettersToDigital(result);

			// Drops the padding digit at index 1, after letter decoding has turned each letter
			// back into one digit.
			if (dataLengthOdd)
				result = result.substring(0, 1) + result.substring(2);
		} catch (Exception e) {
			throw new RuntimeException("error to decrypt,data:" + result);
		}
		if (isphone)
			validateNumber(result);

		if (isBlank(result)) {
			throw new RuntimeException(
					"data is not encrypted content,data:" + result);
		}
		return result;
	}

	/**
	 * 解析加密字符串
	 * 
	 * @param cryptStr
	 * @return
	 */
	private static String parseEncryptStr(String cryptStr) {

		int splitIndex = 0,
				loop;

		// 0: 标识序列, 1: 块内容
		String[] cryptsplit = new String[2];

		// Keeps the earliest split letter, which is the real separator even if later blocks
		// contain split letters; if none is found, splitIndex stays 0 and the label part is empty.
		for (int i = 0; i < SPLIT_LETTER_SEQ.length(); i++) {
			loop = cryptStr.indexOf(SPLIT_LETTER_SEQ.substring(i, i + 1));
			if (loop > -1 && (splitIndex == 0 || loop < splitIndex)) {
				splitIndex = loop;
			}
		}

		cryptsplit[0] = cryptStr.substring(0, splitIndex);
		cryptsplit[1] = cryptStr.substring(splitIndex + 1);

		int[] posArray = new int[DATA_SEQ.length()];
		int equalCount = 0;

		// Data labels were taken from the start of DATA_SEQ, so the first one missing gives the
		// number of data blocks.
		for (; equalCount < DATA_SEQ.length(); equalCount++) {

			int pos = cryptsplit[0].indexOf(DATA_SEQ.substring(equalCount,
					equalCount + 1));

			if (pos > -1)
				posArray[equalCount] = pos;
			else
				break;
		}

		/** 去除干扰字符 **/
		String data = "";
		for (int i = 0; i < equalCount; i++) {

			int pindex = posArray[i];
			// A label at position 3 selects tail characters 6-7; decoy blocks and the "==" suffix
			// are never read.
			String dstr = cryptsplit[1].substring(pindex * BLOCK_SIZE, pindex
					* BLOCK_SIZE + BLOCK_SIZE);
			data += moveOp(dstr, i + 1, i + 1, false);

		}
		return data;

	}

	/**
	 * 生成验证码
	 * 
	 * @param codeLen
	 * @return
	 */
	private static String generateCheckCode(int codeLen) {

		if (codeLen == 0)
			codeLen = CHECKCODE_SIZE;

		// An odd length would leave half a block.
		if ((codeLen) % BLOCK_SIZE == 1) {
			throw new RuntimeException("error define checkCode len!");
		}
		int DATESIZE = DEFAULT_DATE_FORMART.length();// 保存时间的长度
		String result = "";
		// With 64 characters, 50 are random and the last 14 come from the timestamp.
		for (int i = 0; i < codeLen - DATESIZE; i++) {
			String str = "";
			int c = new Random().nextInt(CHECKCODE_STR.length());
			str = CHECKCODE_STR.substring(c, c + 1);
			result += str;
		}
		// The yyyyMMddHHmmss timestamp digits, each mapped to a letter.
		result += encryptDigitalToLetters(getCurrentTime(null));
		return result;
	}

	private static boolean isBlank(final String s) {
		final int strLen;
		// Null, empty and whitespace-only strings all count as blank.
		if (s == null || (strLen = s.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static String getCurrentTime(String format) {
		if (isBlank(format))
			format = DEFAULT_DATE_FORMART;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	public static String encryptPhone(String phoneNum) {
		return encrypt(phoneNum, true);
	}

	public static String decryptPhone(String phoneNum) {
		return decrypt(phoneNum, true);
	}
}
