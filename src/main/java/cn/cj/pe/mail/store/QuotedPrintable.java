/*
 * Decodes MIME encoded words in mail header text (the =?charset?B?...?= and =?charset?Q?...?=
 * forms) for UTF-8 and the GBK family, and quoted-printable bytes in place. decode(String) picks a
 * charset and encoding by substring checks and strips the markers. It then passes Base64 text to
 * decodePart, or Q text to the byte-level decode, which rewrites the array and returns the decoded
 * length. replaceQB and replaceQ first merge adjacent encoded words of one charset.
 * decodeSubjectFromTo re-reads ISO-8859-1 text as GBK, or as UTF-8 when isMissCode flags the GBK
 * result. Every method is static and works only on its arguments.
 */
package cn.cj.pe.mail.store;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.UnsupportedEncodingException;

public class QuotedPrintable {
    private static final int MAX_LINE_LENGTH = 76;
    /**
     * ASCII byte codes compared against raw input by the byte-level decoder.
     */
    private static final byte SPACE = 32;
    private static final byte TAB = 9;
    private static final byte CR = 13;
    private static final byte LF = 10;
    private static int mCurrentLineLength = 0;
    private static final byte EQUALS = 61;
    private static final byte LIT_START = 33;
    private static final byte LIT_END = 126;

    @Deprecated
    /**
     * <p>Takes an encoded String value and returns a single decoded String value.</p>
     *
     * @param encoded String value to be decoded.
     * @param charset Character encoding of underlying data.
     * @return decoded data.
     */
    public static @NonNull String decode(final @NonNull byte[] encoded, final @NonNull String charset) {
        // The array is decoded in place, so the caller's bytes are overwritten and only the first
        // size bytes are meaningful afterwards.
        final int size = decode(encoded);

        try {
            // If the charset name is unsupported or decoding throws, the same prefix is decoded
            // with the platform default charset instead.
            return new String(encoded, 0, size, charset);
        } catch (final Exception e) {
            return new String(encoded, 0, size);
        }
    }

    @Deprecated
    /**
     * <p>Takes an array of encoded byte values and places the corresponding decoded value in place.</p>
     *
     * @param encoded An array of bytes to be decoded.
     * @return the length of the actual decoded value.
     */
    public static int decode(final @NonNull byte[] encoded) {
        // Reading (i) and writing (size) share one array; each step writes at most one byte per
        // byte consumed, so size never passes i.
        final int length = encoded.length;
        int size = 0;

        for (int i = 0; i < length; i++) {
            // length - i > 2 guarantees that i + 1 and i + 2 exist; an '=' in the last two
            // positions falls through and is kept as a literal.
            if ((encoded[i] == EQUALS) && (length - i > 2)) {
                // A soft line break "=\r\n" is dropped entirely: i += 2 plus the loop increment
                // skips all three bytes.
                if ((encoded[i + 1] == CR) && (encoded[i + 2] == LF)) {
                    i = i + 2;

                    continue;
                } else if (isHexDigit(encoded[i + 1]) && isHexDigit(encoded[i + 2])) {
                    // Two hex digits become one byte, e.g. "=C3" gives 12 * 16 + 3 = 195, stored
                    // as byte -61.
                    encoded[size] = (byte) ((getHexValue(encoded[i + 1]) * 16) + getHexValue(encoded[i + 2]));
                    size++;
                    i = i + 2;
                    continue;
                } else {
                    // After logging, control falls through to the literal check, so the '=' itself
                    // is copied and the two following bytes are handled on later iterations.
                    LogUtil.e("DEBUG", "decode: Invalid sequence = " + (int) encoded[i + 1] + (int) encoded[i + 2]);
                }
            }

            // Java bytes are signed, so raw bytes 0x80 to 0xFF are negative and fail this test and
            // are dropped; other control bytes are dropped too, while tab, CR and LF are kept.
            if (((encoded[i] >= SPACE) && (encoded[i] <= 127)) || (encoded[i] == TAB) || (encoded[i] == CR) ||
                    (encoded[i] == LF)) {
                encoded[size] = encoded[i];
                size++;
            }
        }

        return size;
    }

    private static byte getHexValue(final byte converted) {
        // Character.digit returns -1 for a non-hex char; callers pass only bytes already checked
        // by isHexDigit.
        return (byte) Character.digit((char) converted, 16);
    }

    public static @NonNull String decode(@NonNull String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        // The untouched copy is handed to decodePart as the value to return when Base64 decoding
        // fails.
        String src = new String(string);
        if (src.contains(" ")) {
            LogicLog.i("unknow_error", "解析前传入的字符串包含空格", src);
        }

        // Branches are tried in order: GBK-family Base64, UTF-8 Base64, UTF-8 Q, GBK-family Q; any
        // other text is returned unchanged. GB2312 and GB18030 words are both decoded with GBK.
        // Example: "=?GBK?B?xxxx?=" loses "?B?", then "GBK", then "?=", then "=?", leaving "xxxx"
        // for decodePart.
        if ((string.contains("?GBK?") || string.contains("?gb2312?") || string.contains("?gbk?") ||
                string.contains("?gb18030?") || string.contains("?GB2312?") || string.contains("?GB18030?")) &&
                (string.contains("?B?") || string.contains("?b?"))) {
            string = decodePart(string.replaceAll(" ", "").replaceAll("\\?B\\?", "").replaceAll
                    ("\\?b\\?", "").replaceAll("gb2312", "").replaceAll("gb18030", "").replaceAll
                    ("GB2312", "").replaceAll("GB18030", "").replaceAll("GBK", "").replaceAll("gbk", "").replaceAll
                    ("\\?=", "").replaceAll("=\\?", ""), src, "GBK");
        } else if (string.contains("utf-8?b") || string.contains("utf-8?B") || string.contains("UTF-8?b") ||
                string.contains("UTF-8?B")) {
            string = decodePart(string.replaceAll(" ", "").replaceAll("\\?B\\?", "")
                    .replaceAll("\\?b\\?", "").replaceAll("utf-8", "").replaceAll("UTF-8", "").replaceAll("\\?=",
                            "").replaceAll("=\\?", ""), src, "UTF-8");

        } else if (string.contains("UTF-8?Q") || string.contains("utf-8?Q") || string.contains("UTF-8?q") ||
                string.contains("utf-8?q")) {
            // Underscores become spaces before byte decoding; the charset markers survive decoding
            // because they are plain ASCII, so they are stripped afterwards.
            string = decode(string.replaceAll(" ", "").replace("_", " ").getBytes(), "utf-8").replaceAll("=\\?",
                    "").replaceAll("\\?=", "").replaceAll("UTF-8\\?Q\\?", "").replaceAll
                    ("UTF-8\\?q\\?", "").replaceAll("utf-8\\?Q\\?", "").replaceAll("utf-8\\?q\\?", "");
        } else if ((string.contains("?GBK?") || string.contains("?gb2312?") || string.contains("?gbk?") ||
                string.contains("?gb18030?") || string.contains("?GB2312?") || string.contains("?GB18030?")) &&
                (string.contains("?Q?") || string.contains("?q?"))) {
            string = decode(string.replaceAll(" ", "").getBytes(), "GBK").replaceAll
                    ("=\\?", "").replaceAll("\\?=", "").replaceAll("GBK\\?Q\\?", "")
                    .replaceAll("GBK\\?q\\?", "").replaceAll("GB2312\\?Q\\?", "")
                    .replaceAll("GB2312\\?q\\?", "").replaceAll("gbk\\?Q\\?", "")
                    .replaceAll("gbk\\?q\\?", "").replaceAll("gb2312\\?Q\\?", "").replaceAll
                    ("gb2312\\?q\\?", "").replaceAll("GB18030\\?Q\\?", "").replaceAll("GB18030\\?q\\?", "")
                    .replaceAll("gb18030\\?Q\\?", "").replaceAll("gb18030\\?q\\?", "");
        }
        if (string.contains(" ")) {
            LogicLog.i("unknow_error", "解析后传入的字符串包含空格", string);
        }
        return string;
    }

    /**
     * Callers have already removed spaces, so in practice the split happens on '=', which
     * separates words that were joined with padding between them. Example: "YQ==Yg==" splits into
     * "YQ", "", "Yg"; split drops trailing empty pieces, and each remaining piece is decoded
     * separately and appended.
     */
    private static @NonNull String decodePart(@NonNull String replace, @NonNull String src, @NonNull String code) {
        String strBack = src;
        if (replace.contains(" ") || replace.contains("=")) {
            String[] strArray;
            if (replace.contains(" ")) {
                strArray = replace.split(" ");
            } else {
                strArray = replace.split("=");
            }
            StringBuffer strBuf = new StringBuffer();
            String tmp;
            boolean isFail = false;
            for (int i = 0, len = strArray.length; i < len; i++) {
                tmp = strArray[i];
                try {
                    // Base64.decode throws IllegalArgumentException on bad input; the catch covers
                    // that and an unsupported charset name.
                    byte[] data = Base64.decode(tmp, Base64.DEFAULT);
                    strBuf.append(new String(data, code));
                } catch (Exception e) {
                    // One bad piece abandons the whole result and returns the original text.
                    isFail = true;
                    break;
                }
            }
            if (isFail) {
                return strBack;
            } else {
                return strBuf.toString();
            }
        } else {
            try {
                byte[] data = Base64.decode(replace, Base64.DEFAULT);
                strBack = new String(data, code);
            } catch (Exception e) {
                return strBack;
            }
            return strBack;
        }
    }

    /**
     * Merges a run of adjacent Base64 words of one charset into one word by deleting the "?=
     * =?charset?B?" joints. The result is decoded here only when the single flag is set. Example:
     * "=?gbk?B?YQ==?= =?gbk?B?Yg==?=" becomes "=?gbk?B?YQ==Yg==?=", which decode turns into "ab".
     */
    public static @NonNull String replaceQB(@NonNull String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        if ((string.contains("?GBK?") || string.contains("?gb2312?") || string.contains("?gbk?") || string
                .contains("?gb18030?") ||
                string.contains("?GB2312?") || string.contains("?GB18030?")) &&
                (string.contains("?B?") || string.contains("?b?"))) {
            // The GBK branch stops early when AndroidUtil.finder reports more than 1 for this
            // pattern; the UTF-8 branch below continues only on exactly 1.
            if (AndroidUtil.finder(string, "=\\?=") > 1)
                return string;
            boolean single = false;
            // The flag is set only when a word ending in "==" padding is followed by another word;
            // without it the merged text is returned still encoded.
            if (string.contains("==?= =?")) {
                single = true;
            } else {
                single = false;
            }
            // join adjacent GBK base64 encoded words into one
            string = string
                    .replaceAll("\\?= =\\?gbk\\?B\\?", "")
                    .replaceAll("\\?= =\\?gbk\\?b\\?", "")
                    .replaceAll("\\?= =\\?GB2312\\?B\\?", "")
                    .replaceAll("\\?= =\\?GB2312\\?b\\?", "")
                    .replaceAll("\\?= =\\?GBK\\?B\\?", "")
                    .replaceAll("\\?= =\\?GBK\\?b\\?", "")
                    .replaceAll("\\?=\t =\\?gbk\\?B\\?", "")
                    .replaceAll("\\?=\t =\\?gbk\\?b\\?", "")
                    .replaceAll("\\?=\t =\\?gb2312\\?B\\?", "")
                    .replaceAll("\\?=\t =\\?gb2312\\?b\\?", "")
                    .replaceAll("\\?=\t =\\?GBK\\?B\\?", "")
                    .replaceAll("\\?=\t =\\?GBK\\?b\\?", "");
            if (single)
                string = decode(string);
        } else if (string.contains("utf-8?b") || string.contains("utf-8?B") || string.contains("UTF-8?b") ||
                string.contains("UTF-8?B")) {
            if (AndroidUtil.finder(string, "=\\?=") != 1)
                return string;
            // The UTF-8 test also accepts a single '=' of padding before the joint.
            boolean single = string.contains("==?= =?") || string.contains("=?= =?");
            // join adjacent UTF-8 base64 encoded words into one
            string = string
                    .replaceAll("\\?= =\\?utf-8\\?B\\?", "")
                    .replaceAll("\\?= =\\?utf-8\\?b\\?", "")
                    .replaceAll("\\?= =\\?UTF-8\\?B\\?", "")
                    .replaceAll("\\?= =\\?UTF-8\\?b\\?", "");
            if (single)
                string = decode(string);
        } else {
            // Text without a Base64 marker is handed to replaceQ, which merges Q words but does
            // not decode them.
            string = replaceQ(string);
        }
        return string;
    }

    /**
     * Merges adjacent Q-encoded words, whether or not a space separates "?=" from "=?". The Q
     * payload is left encoded.
     */
    public static @NonNull String replaceQ(@NonNull String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        if (string.contains("UTF-8?Q") || string.contains("utf-8?Q") || string.contains("UTF-8?q") ||
                string.contains("utf-8?q")) {
            string = string.replaceAll("\\?= =\\?utf-8\\?Q\\?", "").replaceAll("\\?= =\\?utf-8\\?q\\?", "")
                    .replaceAll("\\?= =\\?UTF-8\\?Q\\?", "").replaceAll("\\?= =\\?UTF-8\\?q\\?", "").replaceAll
                    ("\\?==\\?utf-8\\?Q\\?", "").replaceAll("\\?==\\?utf-8\\?q\\?", "").replaceAll("\\?==\\?UTF-8\\?Q\\?", "").replaceAll
                    ("\\?==\\?UTF-8\\?q\\?", "");
        } else if (string.contains("?GBK?") || string.contains("?gb2312?") || string.contains("?gbk?") || string
                .contains("?gb18030?") || string.contains("?GB2312?") || string.contains("?GB18030?")) {
            if (string.contains("?Q?") || string.contains("?q?")) {
                string = string.replaceAll("\\?= =\\?gbk\\?Q\\?", "").replaceAll("\\?= =\\?gbk\\?q\\?", "")
                        .replaceAll("\\?= =\\?GBK\\?Q\\?", "").replaceAll("\\?= =\\?GBK\\?q\\?", "").replaceAll
                        ("\\?==\\?gbk\\?Q\\?", "")
                        .replaceAll("\\?==\\?gbk\\?q\\?", "")
                        .replaceAll("\\?==\\?GBK\\?Q\\?", "")
                        .replaceAll("\\?==\\?GBK\\?q\\?", "");
            }
        }
        return string;
    }

    /**
     * Text that still holds an undecoded UTF-8 word, or a GBK-family Base64 word, is replaced by
     * the generic binary MIME type; other text is returned unchanged.
     */
    public static @NonNull String decodeMimeFail(@NonNull String string) {
        if ((string.contains("?GBK?") || string.contains("?gb2312?") || string.contains("?gbk?") || string
                .contains("?gb18030?") ||
                string.contains("?GB2312?") || string.contains("?GB18030?")) &&
                (string.contains("?B?") || string.contains("?b?"))) {
            return "application/octet-stream";
        } else if (string.contains("utf-8?b") || string.contains("utf-8?B") || string.contains("UTF-8?b") ||
                string.contains("UTF-8?B")) {
            return "application/octet-stream";
        } else if (string.contains("UTF-8?Q") || string.contains("utf-8?Q") || string.contains("UTF-8?q") ||
                string.contains("utf-8?q")) {
            return "application/octet-stream";
        }
        return string;
    }

    /**
     * Treats each char as one ISO-8859-1 byte and re-reads those bytes as GBK. If isMissCode flags
     * that result, the same bytes are re-read as UTF-8. An unsupported-encoding failure in the
     * first step returns the input; in the second it falls back to the GBK result.
     */
    public static @NonNull String decodeSubjectFromTo(@NonNull String string) {
        String convert;
        String src = new String(string);
        try {
            convert = new String(string.getBytes("iso8859-1"), "gbk");
        } catch (UnsupportedEncodingException e) {
            return string;
        }
        try {
            if (isMissCode(convert))
                return new String(src.getBytes("iso8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return convert;
    }

    /**
     * Returns true when any of eight listed characters appears; decodeSubjectFromTo uses this as
     * its sign that the GBK reading was wrong.
     */
    public static boolean isMissCode(String convert) {
        if (convert.contains("\u20ac") || convert.contains("\uff45") || convert.contains("\u9225") || convert.contains
                ("\uFFFD") ||
                convert.contains("\u59df") || convert.contains("\u6c2d") || convert.contains("\u9365") || convert.contains
                ("\u6564"))
            return true;
        return false;
    }

    /**
     * True when the text holds the start of a GB- or UTF-prefixed encoded word, matched only in
     * all-upper or all-lower case.
     */
    public static boolean ignore(@NonNull String string) {
        if (string.contains("=?GB") || string.contains("=?gb") || string.contains("=?UTF") || string.contains
                ("=?utf"))
            return true;
        return false;
    }

    /**
     * Unlike String.replaceAll, this returns "" rather than the input for null or empty text.
     * Every '?' becomes a space, and two specific characters are removed.
     */
    public static String replaceAll(String input) {
        if (TextUtils.isEmpty(input))
            return "";
        String special = "\uFFFD";
        input = input.replaceAll("\\?", " ");
        input = input.replaceAll(special, "");
        input = input.replaceAll("Ż", "");
        return input;
    }

    /**
     * Only digits and uppercase A to F count, so an '=' followed by lowercase hex is treated as an
     * invalid sequence and kept as literal text.
     */
    private static boolean isHexDigit(final byte ch) {
        return ((ch >= '0') && (ch <= '9')) ||
                ((ch >= 'A') && (ch <= 'F'));
    }
}
