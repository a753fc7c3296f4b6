/*
 * Checks color strings and alpha values and applies a color string to a Paint.
 */
package com.draletor.DraleTor.map.sdk.utils;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.regex.Pattern;

public class ColorUtil {
    /**
     * 判断字符串是否符合颜色正则表达式
     * 支持普通rgb模式：#EEEEEE
     * 支持半透明模式：#AAEEEEEE
     */
    public static boolean patternColor(String strColor) {
        boolean result = false;
        if (strColor != null) {
            // Pattern.matches must match the whole string, so a shorthand like "#EEE" or a color
            // without '#' is rejected.
            String regex = "#[0-9a-fA-F]{6}";
            String regex1 = "#[0-9a-fA-F]{8}";
            result = Pattern.matches(regex, strColor) || Pattern.matches(regex1, strColor);
        }
        return result;
    }

    /**
     * 判断alpha是否在0-255范围内
     */
    public static boolean patternAlpha(int alpha) {
        return alpha >= 0 && alpha <= 255;
    }

    public static void colourPaint(String color, Paint paint) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing is checked here first.
        paint.setColor(Color.parseColor(color));
    }
}
