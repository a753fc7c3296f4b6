/*
 * Static helpers for the application's resources and display metrics, date formatting, numeric
 * rounding, installed-package queries, coloring matched text and converting full-width text to
 * half-width. Every resource lookup goes through MainApplication.getIns(), so the application
 * object must exist before the first such call. The millisecond overload of parseTimeToString
 * shares one formatter held in simpleDataFormat.
 */
package com.valvalio.ech.woxin.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.valvalio.ech.woxin.MainApplication;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUtil {
    private static final String TAG = "ResourceUtil";
    // "yyyy-MM-dd HH:mm:ss"时间格式
    public final static String TIME_HHMMSS = "yyyy-MM-dd HH:mm:ss";
    // "yyyy-MM-dd"时间格式
    public final static String TIME_YYYYMMDD = "yyyy-MM-dd";
    // "yyyyMMddHHmmss"时间格式
    public final static String TIME_HHMMSS_2 = "yyyyMMddHHmmss";
    // "yyyy-MM-dd HH:mm"时间格式
    public final static String TIME_HHMMSS_1 = "yyyy-MM-dd HH:mm";
	/**
	 * Created on first use, with its pattern replaced on every call, so each call formats with the
	 * pattern it was given.
	 */
	private static SimpleDateFormat simpleDataFormat;

    public static int getScreenWidth() {
        Resources mResources = MainApplication.getIns().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        Resources mResources = MainApplication.getIns().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        return dm.heightPixels;
    }

    public static float getDensity() {
        Resources mResources = MainApplication.getIns().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        return dm.density;
    }

    public static int dip2px(float dpValue) {
        Resources mResources = MainApplication.getIns().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        final float scale = dm.density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5
        // + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将时间转换成特定格式
     *
     * @param formatString 目标格式
     * @param time 毫秒时间
     */
    public static String parseTimeToString(String formatString, long time) {
        if (TextUtils.isEmpty(formatString)) {
            return "";
        }
        if (simpleDataFormat == null) {
            simpleDataFormat = new SimpleDateFormat();
        }
        simpleDataFormat.applyPattern(formatString);

        // The output uses the device's default time zone and locale, since neither is set on the
        // formatter.
        return simpleDataFormat.format(new Date(time));

    }

    /**
     * 将时间字符串转成字符串
     *
     * @param formatString 目标格式
     * @param oldFormat 原格式
     * @param time 时间字符串
     */
    public static String parseTimeToString(String formatString, String oldFormat, String time) {
        if (TextUtils.isEmpty(formatString) || TextUtils.isEmpty(oldFormat)) {
            return "";
        }
        // The string is parsed with oldFormat and rewritten with formatString, both in the default
        // time zone, so only the layout changes and not the instant.
        SimpleDateFormat format0 = new SimpleDateFormat(oldFormat);
        SimpleDateFormat format = new SimpleDateFormat(formatString);

        Date date = null;
        try {
            date = format0.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(date);

    }

    public static void resetCursor(EditText editText, String num) {
        // 控制光标一直在最后

        if (TextUtils.isEmpty(num) || editText == null) {
            return;
        }
        // The cursor goes after the last character of num, so num must not be longer than the
        // field's current text or setSelection throws.
        int index = num.length();
        MyLog.d(TAG, "----------index=" + index);
        if (index < 0) {
            index = 0;
        }
        editText.setSelection(index);

    }

    /**
     *
     * 保留两位小数,四舍五入，方法（钱）
     *
     */
    public static double getMoneyFormatValue(double dou) {
        double result = 0.00d;
        // Scales by 100, rounds half up with Math.round and scales back: 3.456 becomes 345.6, then
        // 346, then 3.46.
        dou = dou * Math.pow(10, 2);
        dou = Math.round(dou);
        dou = dou / Math.pow(10, 2);
        result = dou;
        return result;

    }
    public static double getFlowFormatValue(double dou) {
        double result = 0.00d;
        // Same scheme with one decimal: 1.26 becomes 12.6, then 13, then 1.3.
        dou = dou * Math.pow(10, 1);
        dou = Math.round(dou);
        dou = dou / Math.pow(10, 1);
        result = dou;
        return result;

    }

    public static Class obtainClassByName(String name) {

        try {
            // Returns null rather than throwing when the class is absent.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isApkInstalled(String apkPkgName) {
        try {
            // A NameNotFoundException from the package manager is the only signal of absence; the
            // returned info is not used.
            MainApplication.getIns().getPackageManager().getPackageInfo(apkPkgName,
                                                                       PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean hasNewVersion(String apkPkgName, int curVer) {
        boolean newVer = false;
        try {
            PackageInfo packageInfo = MainApplication.getIns().getPackageManager()
                                        .getPackageInfo(apkPkgName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // True only when the installed package's versionCode is below curVer: installed 5
                // with curVer 6 gives true, and curVer 5 gives false; a package that is not
                // installed gives false.
                if (curVer > packageInfo.versionCode) {
                    newVer = true;
                }
            } else {
                newVer = true;
            }
        } catch (NameNotFoundException e) {
            newVer = false;
        }

        return newVer;
    }

    /**
     * 设置特定文字颜色大小
     * @param sourceText 源文字
     * @param expectPattern 正则表达式
     * @param color 期望颜色
     * @param textSize 期望的大小
     */
    public static SpannableString getText(final String sourceText, String expectPattern,
                                          int color, final float textSize) {
        final String text = sourceText;
        SpannableString spText = new SpannableString(text);
        // expectPattern is a regular expression; only its first match is styled, and text with no
        // match is returned unstyled.
        Pattern p = Pattern.compile(expectPattern);
        Matcher m = p.matcher(text);
        if (m.find()) {
            String ss = m.group();
            // The span starts at the first occurrence of the matched text, as found by indexOf.
            int start = text.indexOf(ss);
            int length = ss.length();
            int end = start + length;
            if ((start <= end) && (end <= text.length())) {
                // color is a color resource id, resolved through the application's resources, and
                // the span includes text inserted at its start but not at its end.
                spText.setSpan(new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(color)) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // textSize is in sp; -1 or any other negative value keeps the paint's
                        // size, so only the color changes.
                        if (textSize != -1 && textSize >= 0) {
                            ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    textSize, MainApplication.getIns().getResources().getDisplayMetrics()));
                        }
                        super.updateDrawState(ds);
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spText;
    }
    public static String getString(int resId){
        return MainApplication.getIns().getString(resId);
    }
    
    public static float getTwoScale(float pegAge) {
    	// new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored as
    	// slightly less than that, rounds half up to 2.67 rather than 2.68.
    	BigDecimal b = new BigDecimal(pegAge);
    	return b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    public static double getTwoScale(double pegAge) {
    	BigDecimal b = new BigDecimal(pegAge);
    	return b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static double getOneScale(double pegAge) {
     	BigDecimal b = new BigDecimal(pegAge);
    	return b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static float getOneScale(float pegAge) {
     	// The float is widened to double exactly, so the float's own binary error also decides the
     	// rounding.
     	BigDecimal b = new BigDecimal(pegAge);
    	return b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    public static float getFourScale(float pegAge) {
    	BigDecimal b = new BigDecimal(pegAge);
    	return b.setScale(4,BigDecimal.ROUND_HALF_UP).floatValue();
    }
    public static String toDBC(String input) {
        // Converts full-width characters to ASCII: the ideographic space U+3000 becomes a plain
        // space, and U+FF01 to U+FF5E move down by 65248, e.g. U+FF21 becomes U+0041 'A'; all
        // other characters stay as they are.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
