/*
 * Holds fixed reader layout and display defaults: line-height multipliers and paragraph-spacing
 * values for the compact, standard and loose formats, each rising by 0.2 per step, codes for
 * user-defined spacing, and default eye-protection overlay progress and color values.
 */
package com.obletec.sdk.migureader.config;

public class ReaderConfig {
	// 行、段间距
	public static final float COMPACT_PARAGRAPH_SPACE = 0.2f;
	public static final float COMPACT_LINE_SPACE = 1.14f;
	public static final float STANDARD_PARAGRAPH_SPACE = 0.4f;
	public static final float STANDARD_LINE_SPACE = 1.34f;
	public static final float LOOSE_PARAGRAPH_SPACE = 0.6f;
	public static final float LOOSE_LINE_SPACE = 1.54f;

	/**
	 * Consecutive codes 0 to 3, one for each user-defined spacing kind.
	 */
	public static final int USER_DEFINED_LINE = 0;
	public static final int USER_DEFINED_PARAGRAPH = 1;
	public static final int USER_DEFINED_VERTICAL = 2;
	public static final int USER_DEFINED_HORIZONTAL = 3;
	
	public static final String FORMAT_TYPE = "3";
	
	public static final String READ_PROGRESS_EMPTY = "0.0%";

	/**
	 * 遮罩层默认值
	 */
	public static final int DEFALT_EYE_PROTECTION_COLOR_ALPHA_PROGRESS = 30;
	public static final int DEFALT_EYE_PROTECTION_COLOR_COLOR_PROGRESS = 40;
	public static final int DEFALT_EYE_PROTECTION_COLOR_ALPHA = 0x4D000000;
	public static final int DEFALT_EYE_PROTECTION_COLOR_COLOR = 0x1AFF3000;
	
}
