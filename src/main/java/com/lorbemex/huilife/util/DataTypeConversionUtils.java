/*
 * Converts loosely typed values to ints and falls back to a caller-supplied default.
 */
package com.lorbemex.huilife.util;

/**
 * 各种数据类型之间的转换
 * 
 */
public class DataTypeConversionUtils {
	/**
	 * Object to Integer
	 * 
	 * @param value
	 *            被转数据
	 * @param defaultValue
	 *            默认值
	 * @return
	 */
	public static int convertToInt(Object value, int defaultValue) {
		
			// A null or blank value returns defaultValue unchanged.
			if ((value != null)
					&& (!"".equals(value.toString().trim()))) {
				try {
					defaultValue = Integer.parseInt(value.toString());
				} catch (Exception e) {
					try {
						// This runs when plain int parsing fails. " 12 " gives 12, "3.9" gives 3
						// and "-2.5" gives -2. An out-of-range "3000000000" clamps to
						// Integer.MAX_VALUE.
						defaultValue = Double.valueOf(value.toString()).intValue();
					} catch (Exception e1) {
					}
					}
			    }
			return defaultValue;
	}
	
	
}
