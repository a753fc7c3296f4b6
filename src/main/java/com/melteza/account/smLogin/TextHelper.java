/*
 * Byte-to-text helpers: uppercase hex for single bytes and arrays, a hex-dump formatter that fills
 * a fixed char buffer per line and copies it out up to a '\0' terminator, reading a whole stream
 * as one JSON object, a null-tolerant prefix test, and escaping commas inside separator-joined
 * text.
 */
package com.melteza.account.smLogin;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class TextHelper
{
    public static char[] toHex(byte B)
    {
        char[] C = new char[2];
        // Masking after the shift drops sign extension: for 0xAF (-81), B >> 4 is -6, & 0xF gives
        // 10, which maps to 'A'; the low nibble 15 maps to 'F'.
        C[0] = (char) (B >> 4 & 0xF);
        C[0] = (char) ((C[0] > 9) ? (C[0] + 'A' - 10) : (C[0] + '0'));
        C[1] = (char) (B & 0xF);
        C[1] = (char) ((C[1] > 9) ? (C[1] + 'A' - 10) : (C[1] + '0'));

        return C;
    }

    public static JSONObject getJSONObject(InputStream inputStream) throws Exception
    {
        String line = "";
        StringBuilder builder = new StringBuilder();
        // Lines are joined without their line breaks, decoded with the platform default charset;
        // the stream is not closed here.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        while ((line = bufferedReader.readLine()) != null)
        {
            builder.append(line);
        }

        JSONObject jsonObject = new JSONObject(builder.toString());
        return jsonObject;
    }

    public static String toHex(byte[] binary)
    {
        StringBuilder builder = new StringBuilder();

        for (byte b : binary)
        {
            builder.append(toHex(b));
        }

        return builder.toString();
    }

    /**
     * Each output line covers 16 bytes. "%08dd: " puts the decimal offset in columns 0-10 (offset
     * 16 starts "00000016d: "), hex pairs fill 11-58 at 3 chars each, "; " sits at 60 and the
     * characters start at 62. Bytes below 32, including every negative byte 0x80-0xFF, show as
     * '.'. Empty input returns "".
     */
    public static final String data2FormattedHexString(byte[] data)
    {
        final int dataLen = data.length;
        final StringBuilder sb = new StringBuilder();

        int index = 0, alignIndex = 0;
        char[] line = new char[100];
        final int hexDataLen = 3;

        for (int j = 0; j < dataLen; ++j)
        {
            if ((j % 16) == 0)
            {
                if (j != 0)
                {
                    line[alignIndex] = '\0';
                    // Pads the unused hex columns of a short line with spaces so "; " lines up;
                    // the '\0' placed after the last character stops appendChars there.
                    eraseBuffer(line, index, 60 - index, ' ');
                    appendChars(sb, line).append('\n');
                }

                eraseBuffer(line, 0, line.length, '\0');
                replaceBuffer(line, 0, String.format("%08dd: ", j));
                replaceBuffer(line, 60, "; ");
                index = 11;
                alignIndex = 62;
            }

            replaceBuffer(line, index, String.format("%02X ", data[j]));
            line[alignIndex] = (data[j] >= 32) ? (char) data[j] : '.';

            index += hexDataLen;
            ++alignIndex;
        }

        if (dataLen > 0)
        {
            line[alignIndex] = '\0';
            eraseBuffer(line, index, 60 - index, ' ');
            appendChars(sb, line).append('\n');
        }

        return sb.toString();
    }

    private static void eraseBuffer(char[] sbuff, int fromIndex, int length, char val)
    {
        for (int i = 0; i < length; ++i)
        {
            sbuff[fromIndex + i] = val;
        }
    }

    private static void replaceBuffer(char[] sbuff, int fromIndex, String newStr)
    {
        int strLen = newStr.length();

        for (int i = 0; i < strLen; ++i)
        {
            sbuff[fromIndex + i] = newStr.charAt(i);
        }
    }

    private static StringBuilder appendChars(StringBuilder builder, char[] chars)
    {
        int len = chars.length;

        for (int i = 0; i < len; ++i)
        {
            if (chars[i] != '\0')
            {
                builder.append(chars[i]);
            }
            else
            {
                break;
            }
        }

        return builder;
    }

    public static final boolean startsWith(String string, String prefix)
    {
        return (string != null) && string.startsWith(prefix);
    }

    public static String escapeSeparator(String target)
    {
        if (TextUtils.isEmpty(target))
        {
            return "";
        }

        //转义每段当中","为"\,",再加上连接用的","即为以","分隔的字符串
        Pattern pa = Pattern.compile("(@[^,]+)(,)");
        Matcher match = pa.matcher(target);
        target = match.replaceAll("$1" + "^[[17~");
        target = target.replace(",", "\\,");
        return target.replace("^[[17~", ",");
    }
}
