package com.huawei.reflect;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

@SuppressWarnings("deprecation")
public final class TextCodec {

	private static final String UTF8_NAME = "UTF-8";

	public static Charset utf8Charset() {

		Charset utf8 = null;

		// Returns null if the runtime reports UTF-8 as unsupported; the default charset is used
		// only if forName throws after isSupported said yes.
		if (Charset.isSupported(UTF8_NAME)) {

			try {
				utf8 = Charset.forName(UTF8_NAME);

			} catch (UnsupportedCharsetException e) {

				utf8 = Charset.defaultCharset();
			}

		}

		return utf8;
	}

	public static Charset charsetFor(String name) {

		if (name == null) {

			return utf8Charset();
		}

		Charset code = null;

		// Unsupported names return null, while a null name gets UTF-8.
		if (Charset.isSupported(name)) {

			try {

				code = Charset.forName(name);

			} catch (UnsupportedCharsetException e) {

				code = Charset.defaultCharset();

			}

		}

		return code;
	}

	public static String escapeUnicode(String src) {

		char[] chars = src.toCharArray();

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < src.length(); i++) {

			Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);

			if (ub == Character.UnicodeBlock.BASIC_LATIN) {

				sb.append(chars[i]);

			} else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {

				sb.append((char) (chars[i] - 65248));

			} else {

				String hexStr = Integer.toHexString(chars[i]);
				String unicode = "\\u" + hexStr;

				// always four hex digits, as unescapeUnicode expects
				if (hexStr.length() < 4) {

					unicode = "\\u" + "0000".substring(hexStr.length()) + hexStr;

				}

				sb.append(unicode.toLowerCase());

			}

		}

		return sb.toString();
	}

	public static String unescapeUnicode(String src) {

		char aChar;

		int len = src.length();

		StringBuffer sb = new StringBuffer(len);

		for (int x = 0; x < len;) {

			aChar = src.charAt(x++);

			if (aChar == '\\') {

				aChar = src.charAt(x++);

				if (aChar == 'u') {

					// Read the xxxx
					int value = 0;

					for (int i = 0; i < 4; i++) {

						aChar = src.charAt(x++);

						switch (aChar) {

						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each hex digit shifts the value left four bits, so "00e9" goes 0, 0,
							// 14, then 14*16+9 = 233.
							value = (value << 4) + aChar - '0';
							break;

						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;

						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;

						default:

							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");

						}

					}

					sb.append((char) value);

				} else {

					if (aChar == 't') {

						aChar = '\t';

					} else if (aChar == 'r') {

						aChar = '\r';

					} else if (aChar == 'n') {

						aChar = '\n';

					} else if (aChar == 'f') {

						aChar = '\f';

					}

					// Any other escaped char is kept as is, so a doubled backslash gives one
					// backslash and "\q" gives q.
					sb.append(aChar);
				}

			} else {

				sb.append(aChar);
			}

		}

		return sb.toString();
	}

}
