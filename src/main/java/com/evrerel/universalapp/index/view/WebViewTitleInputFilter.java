/*
 * Title-length filter using the same two-units-per-wide-char counting as ChineseSizeInputFilter,
 * with a default limit of 16, but marking cut text with "...". A truncated insertion gets "..."
 * appended. An insertion when no units remain becomes "..." unless the text already ends with it.
 */
package com.evrerel.universalapp.index.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

public class WebViewTitleInputFilter implements InputFilter {
    private static final MyLogger LOGGER = MyLogger.getLogger(WebViewTitleInputFilter.class.getSimpleName());
    private static final String END = "...";
    private int mMax = 16;

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
    }

    private int isContainChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int res = 0;
        for (int i = 0, length = str.length(); i < length; i++) {
            if (CommonUtil.isContainChinese(str.substring(i, i + 1))) {
                res++;
            }
        }
        return res;
    }

    private int caculateSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return str.length() + isContainChinese(str);
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start, int end, Spanned dest, int dstart, int dend) {
        String destTxt = dest.toString();

        String tmp = dest.subSequence(dstart, dend).toString();
        // Same arithmetic as the other filter: free units are mMax minus the size of dest without
        // the replaced range.
        int keep = mMax - (caculateSize(destTxt) - caculateSize(tmp));

        // With mMax 16 and a 16-char ASCII title, the first further insertion becomes "...". After
        // that dest ends with "...", so every later insertion is dropped. The returned "..." is
        // inserted without any further size check.
        if (keep <= 0) {
            if (!dest.toString().endsWith(END)) {
                return END;
            }
            return "";
        } else if (keep >= caculateSize(source.toString())) {
            return null;
        } else {
            // realEnd is trimmed exactly as in ChineseSizeInputFilter, including the
            // surrogate-pair step, before the ellipsis is added.
            int realEnd = start + keep;

            int totalLength = source.length();
            for (int i = 0; i < totalLength; ++i) {
                if (CommonUtil.isContainChinese(source.subSequence(i, i + 1).toString())) {
                    realEnd--;
                }
                if (realEnd <= i + 1) {
                    break;
                }
            }
            // nothing of the source fits
            if (realEnd <= 0 || realEnd < start) {
                return "";
            }
            if (Character.isHighSurrogate(source.charAt(realEnd - 1))) {
                if (--realEnd == start) {
                    return "";
                }
            }
            // The appended "..." adds three units beyond the computed keep, so the stored text can
            // exceed mMax.
            return new StringBuilder().append(source.subSequence(start, realEnd)).append(END);
        }
    }

}
