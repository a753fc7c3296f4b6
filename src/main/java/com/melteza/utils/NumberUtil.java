/*
 * Formats a number with exactly `digits` decimal places, using US separators and grouping, e.g.
 * fractionDigits(1234.5, 2) gives "1,234.50".
 */
package com.melteza.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 数字格式化工具类
 */
public class NumberUtil {

  private NumberUtil() {
  }

  /**
   * The float is widened to double before formatting, so with many digits the binary error shows,
   * e.g. 0.1f with 9 digits gives 0.100000001.
   */
  public static String fractionDigits(float foo, int digits) {
    NumberFormat formatter = NumberFormat.getInstance(Locale.US);
    formatter.setMinimumFractionDigits(digits);
    formatter.setMaximumFractionDigits(digits);
    formatter.setGroupingUsed(true);
    return formatter.format(foo);
  }

  /**
   * Rounding is NumberFormat's default half-even, e.g. 0.125 with 2 digits gives 0.12, not 0.13.
   */
  public static String fractionDigits(double foo, int digits) {
    NumberFormat formatter = NumberFormat.getInstance(Locale.US);
    formatter.setMinimumFractionDigits(digits);
    formatter.setMaximumFractionDigits(digits);
    formatter.setGroupingUsed(true);
    return formatter.format(foo);
  }

}
