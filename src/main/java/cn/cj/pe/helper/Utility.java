package cn.cj.pe.helper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.io.Closeable;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the mail screens.
 */
public class Utility
{
    /** Reply and forward prefixes in front of a subject, e.g. "Re: ", "Fwd[2]: ", "回复：". */
    private static final Pattern RESPONSE_PATTERN = Pattern.compile(
            "((Re|Fw|Fwd|Aw|Wg|回复|转发)(\\[\\d+\\])?[:：]\\s*)", Pattern.CASE_INSENSITIVE);

    /** Subject tags in brackets, such as a list name. */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\[[-_a-z0-9]+\\] ", Pattern.CASE_INSENSITIVE);

    private static final Pattern ATOM = Pattern.compile("^(?:[a-zA-Z0-9!#$%&'*+\\-/=?^_`{|}~]|\\s)+$");

    public static boolean requiredFieldValid(EditText view)
    {
        return view.getText() != null && view.getText().length() > 0;
    }

    /** The text as is when it is made of atoms, else as a quoted string. */
    public static String quoteAtoms(final String text)
    {
        if (ATOM.matcher(text).matches())
        {
            return text;
        }
        return "\"" + text.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"") + "\"";
    }

    /** The subject without leading reply and forward prefixes and list tags. */
    public static String stripSubject(final String subject)
    {
        if (subject == null)
        {
            return null;
        }
        String s = subject.trim();
        boolean changed = true;
        while (changed && s.length() > 0)
        {
            changed = false;
            Matcher m = RESPONSE_PATTERN.matcher(s);
            if (m.lookingAt())
            {
                s = s.substring(m.end()).trim();
                changed = true;
            }
            Matcher t = TAG_PATTERN.matcher(s);
            if (t.lookingAt())
            {
                s = s.substring(t.end()).trim();
                changed = true;
            }
        }
        return s;
    }

    public static String[] copyOf(String[] original, int newLength)
    {
        String[] copy = new String[newLength];
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        return copy;
    }

    public static void close(Closeable closeable)
    {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                // nothing left to do
            }
        }
    }

    public static void closeQuietly(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    public static void releaseBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }
}
