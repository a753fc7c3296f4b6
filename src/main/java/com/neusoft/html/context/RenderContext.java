package com.neusoft.html.context;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontFloat;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;
import com.neusoft.html.elements.support.font.StyleValue;
import com.neusoft.html.style.StyleKey;

import java.util.EnumMap;
import java.util.Map;

/**
 * 排版时的样式上下文：元素按 StyleKey 存放自己的样式项，未设置的项沿父上下文向上查找，
 * 根上下文取 AppConfig2 的全局设置(字号、行高、颜色等)。FontFactory 为它生成的文字画笔缓存在 textPaint。
 */
public class RenderContext {

	private final RenderContext parent;

	private final Map<StyleKey, StyleValue> styles = new EnumMap<StyleKey, StyleValue>(StyleKey.class);

	/** 按本上下文样式生成的文字画笔，由 FontFactory 创建并缓存 */
	public FontPaint textPaint;

	public RenderContext() {
		this(null);
	}

	public RenderContext(RenderContext parent) {
		this.parent = parent;
	}

	/** 设置本上下文的样式项 */
	public void put(StyleKey key, StyleValue value) {
		if (value == null) {
			styles.remove(key);
		} else {
			styles.put(key, value);
		}
	}

	public void setStyle(StyleKey key, StyleValue value) {
		put(key, value);
	}

	/**
	 * 取样式项：本上下文没有时沿父上下文查找，都没有时取全局默认值
	 */
	public StyleValue getStyle(StyleKey key) {
		for (RenderContext c = this; c != null; c = c.parent) {
			StyleValue value = c.styles.get(key);
			if (value != null) {
				return value;
			}
		}
		return defaultStyle(key);
	}

	/** 基准字号(像素) */
	public StyleValue getBaseFontSize() {
		return getStyle(StyleKey.BASE_FONT_SIZE);
	}

	/** 相对字号(基准字号的倍数) */
	public StyleValue getFontSize() {
		return getStyle(StyleKey.FONT_RELATIVE_SIZE);
	}

	/** 相对行高(字号的倍数) */
	public StyleValue getLineHeight() {
		return getStyle(StyleKey.LINE_RELATIVE_HEIGHT);
	}

	public StyleValue getFontColor() {
		return getStyle(StyleKey.FONT_COLOR);
	}

	public StyleValue getFontAlpha() {
		return getStyle(StyleKey.FONT_ALPHA);
	}

	public StyleValue getFontWeight() {
		return getStyle(StyleKey.FONT_WEIGHT);
	}

	public StyleValue getFontStyle() {
		return getStyle(StyleKey.FONT_STYLE);
	}

	public StyleValue getFontFamily() {
		return getStyle(StyleKey.FONT_FAMILY);
	}

	/** 实际字号(像素)：相对字号乘基准字号 */
	public float getTextSize() {
		return getFontSize().number * getBaseFontSize().number;
	}

	/** 全局的默认文字颜色 */
	public StyleValue getDefaultFontColor() {
		return defaultStyle(StyleKey.FONT_COLOR);
	}

	/** 段首缩进(像素)：两个字宽 */
	public StyleValue getIndent() {
		return new FontSize(null, 2 * getTextSize());
	}

	/** 行间距倍数，取全局设置 */
	public StyleValue getLineSpacing() {
		AppConfig2 config = AppConfig2.getInstance();
		return new FontSize(null, config == null ? 1.0F : config.lineSpace);
	}

	private static StyleValue defaultStyle(StyleKey key) {
		AppConfig2 config = AppConfig2.getInstance();
		switch (key) {
		case BASE_FONT_SIZE:
			return new FontSize(key, config == null ? 16.0F : config.fontSize);
		case FONT_RELATIVE_SIZE:
			return new FontSize(key, 1.0F);
		case LINE_RELATIVE_HEIGHT:
			return new FontSize(key, AppConfig2.defaultLineHeight);
		case FONT_COLOR:
			return config == null ? new FontColor(0xff000000, false) : config.defaultFontColor;
		case FONT_ALPHA:
			return new StyleValue(key, Integer.valueOf(255));
		case FONT_WEIGHT:
			return new FontWeight();
		case FONT_STYLE:
			return new FontStyle();
		case FONT_FAMILY:
			return new FontFamily();
		case FONT_FLOAT:
		default:
			return new FontFloat();
		}
	}
}
