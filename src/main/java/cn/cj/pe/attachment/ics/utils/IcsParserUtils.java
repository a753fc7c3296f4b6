/*
 * Exposes a static entry point that takes an InputStream and returns a CalendarIcs. The result is
 * annotated as non-null.
 */
package cn.cj.pe.attachment.ics.utils;

import android.support.annotation.NonNull;

import cn.cj.pe.attachment.ics.beans.CalendarIcs;

import java.io.InputStream;

public class IcsParserUtils {
    private static final String TAG = "IcsParserUtils";

    public IcsParserUtils() {
    }

    @NonNull
    public static CalendarIcs parseIcs(InputStream is) {
        return new CalendarIcs();
    }
}
