package com.neusoft.graphics;

import android.graphics.Paint;
import android.text.TextPaint;

import com.neusoft.html.elements.support.font.FontColor;

/**
 * 排版用的文字画笔：记住设置给它的字体颜色对象，颜色按该对象的当前值(随夜间模式变化)取用
 */
public class FontPaint extends TextPaint {

	/** 最近一次设置的字体颜色 */
	public FontColor fontColor;

	public FontPaint(int flags) {
		super(flags);
	}

	public FontPaint(Paint paint) {
		super(paint);
	}

	/**
	 * 设置字体颜色，画笔颜色取颜色对象当前的值，保留画笔原有的透明度
	 */
	public void setFontColor(FontColor color) {
		fontColor = color;
		if (color == null) {
			return;
		}
		int alpha = getAlpha();
		setColor(((Integer) color.getValue()).intValue());
		setAlpha(alpha);
	}
}
