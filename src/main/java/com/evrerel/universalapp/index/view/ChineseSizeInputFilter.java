/*
 * Length-limiting InputFilter that counts each char CommonUtil.isContainChinese accepts as two
 * units and every other char as one, against a limit of mMax (16 by default). It accepts an edit
 * whole, truncates it, or rejects it so the resulting text stays within the limit.
 */
package com.evrerel.universalapp.index.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

public class ChineseSizeInputFilter implements InputFilter {
    private static final MyLogger LOGGER = MyLogger.getLogger(ChineseSizeInputFilter.class.getSimpleName());
    private int mMax = 16;

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
    }

    /**
     * Returns how many single chars of str match, not a boolean, and 0 for null or empty input.
     */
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
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destTxt = dest.toString();

        String tmp = dest.subSequence(dstart, dend).toString();
        // Units still free once the replaced range dest[dstart, dend) is removed. For example,
        // dest "ab中" (size 4) with nothing selected leaves 16 - 4 = 12.
        int keep = mMax - (caculateSize(destTxt) - caculateSize(tmp));

        if (keep <= 0) {
            return "";
        } else if (keep >= caculateSize(source.toString())) {
            return null;
        } else {
            int realEnd = start + keep;

            int totalLength = source.length();
            // Shortens realEnd by one for each wide char, scanning from index 0. For source "中文字"
            // with start 0 and keep 3, realEnd goes 3→2→1 and stops, keeping "中" (2 units).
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
            // Steps back one char so a surrogate pair is never split. If that leaves nothing, the
            // edit is rejected.
            if (Character.isHighSurrogate(source.charAt(realEnd - 1))) {
                if (--realEnd == start) {
                    return "";
                }
            }
            return source.subSequence(start, realEnd);
        }
    }

}
