/*
 * Builds FontPaint objects from the font styles stored on a RenderContext, and resolves font
 * family names to Typeface objects. Typefaces are kept in a static name map seeded with the system
 * default. Font files registered with setLocalFont are loaded on first lookup and then cached in
 * that map. A context keeps its paint in textPaint, and the reset methods update that cached paint
 * in place after the context's styles change.
 */
package com.neusoft.html.elements.support.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.style.StyleKey;
import com.neusoft.html.layout.nodes.PageNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {
	private static String mDefaultFont = "normal";
	/**
	 * Holds loaded typefaces by name. addFontFamily stores keys exactly as given, while
	 * getFontFamily looks names up with spaces removed and lowercased.
	 */
	private static Map FONT_FAMILY_MAP = new HashMap();
	private static Map LOCAL_FONT_MAP = new HashMap();
	public static final String SYSTEM_NORMAL = "normal";
	
	static {
		FONT_FAMILY_MAP.put("normal", Typeface.DEFAULT);
	}
	
	public static void addFontFamily(String name, Typeface font) {
		FONT_FAMILY_MAP.put(name, font);
	}
	
	public static void clear() {
	}

	public static RenderContext createLayoutContextForTextPaint(
			PageNode node, RenderContext parentContext,
			RenderContext context, float baseFontSize, int fontAlpha) {
		if (context == null) {
			context = new RenderContext(parentContext);
		}

		// These three styles are set on every call, so the family is always reset to the system
		// font, even on a context that was passed in.
		context.setStyle(StyleKey.FONT_ALPHA, new StyleValue(
				StyleKey.FONT_ALPHA, Integer.valueOf(fontAlpha)));
		context.setStyle(StyleKey.BASE_FONT_SIZE, new FontSize(
				StyleKey.BASE_FONT_SIZE, baseFontSize));
		context.setStyle(StyleKey.FONT_FAMILY, new FontFamily(SYSTEM_NORMAL));
		
		// The paint is built only once per context. Later calls keep the existing paint even
		// though the styles above were just rewritten.
		if (context.textPaint == null) {
			FontPaint textPaint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
		
			// Text size is the relative font size times the base size, for example 1.5 × 16 = 24.
			textPaint.setTextSize(context.getFontSize().number * context.getBaseFontSize().number);
			textPaint.setFontColor((FontColor) context.getFontColor());
			textPaint.setAlpha(((Integer) context.getFontAlpha().getValue()).intValue());
			textPaint.setFakeBoldText(((Boolean) context.getFontWeight().getValue())
					.booleanValue());
			// Italic text is faked with a horizontal skew of -0.3.
			textPaint.setTextSkewX((((Boolean) context.getFontStyle().getValue())
					.booleanValue()) ? -0.3f : 0.0f);
			Typeface typeface = getFontFamily((String) context.getFontFamily().getValue());
			textPaint.setTypeface(typeface);		
			context.textPaint = textPaint;
		
			// A context that gets a new paint is registered with the node's offset transformer, if
			// the node has one.
			if (node.offsetTransformer != null) {
				node.offsetTransformer.styledNodes.add(context);
			}
		}		
		
		return context;
	}
	
	/**
	 * Builds a fresh paint on every call. It sets no alpha and no typeface and does not cache the
	 * paint on the context.
	 */
	public static FontPaint createPaintNoneTypeface(
			PageNode node, RenderContext context) {
		FontPaint textPaint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(context.getFontSize().number * context.getBaseFontSize().number);
		textPaint.setFontColor((FontColor) context.getFontColor());
		textPaint.setFakeBoldText(((Boolean) context.getFontWeight().getValue())
				.booleanValue());
		textPaint.setTextSkewX((((Boolean) context.getFontStyle().getValue())
				.booleanValue()) ? -0.3f : 0.0f);
		return textPaint;
	}
	
	public static FontPaint createTextPaint(
			PageNode node, RenderContext context) {
		// Returns the context's cached paint if there is one. Otherwise it builds the paint as
		// createLayoutContextForTextPaint does, without touching the context's styles.
		FontPaint textPaint = context.textPaint;
		
		if (textPaint == null) {
			textPaint = new FontPaint(Paint.ANTI_ALIAS_FLAG);		
			textPaint.setTextSize(context.getFontSize().number * context.getBaseFontSize().number);
			textPaint.setFontColor((FontColor) context.getFontColor());
			textPaint.setAlpha(((Integer) context.getFontAlpha().getValue()).intValue());
			textPaint.setFakeBoldText(((Boolean) context.getFontWeight().getValue())
					.booleanValue());
			textPaint.setTextSkewX((((Boolean) context.getFontStyle().getValue())
					.booleanValue()) ? -0.3f : 0.0f);
			Typeface typeface = getFontFamily((String) context.getFontFamily().getValue());
			textPaint.setTypeface(typeface);		
			context.textPaint = textPaint;
			
			if (node.offsetTransformer != null) {
				node.offsetTransformer.styledNodes.add(context);
			}
		}
		
		return textPaint;
	}

	private static Typeface getFontFamily(String name) {
		// Names are normalized the same way as in setLocalFont, so "Sans Serif" is looked up as
		// "sansserif".
		name = name.replaceAll(" ", "").toLowerCase();
		Typeface font = null;
		
		if (FONT_FAMILY_MAP.containsKey(name)) {
			font = (Typeface) FONT_FAMILY_MAP.get(name);
		} else if (LOCAL_FONT_MAP.containsKey(name)) {
			File file = (File) LOCAL_FONT_MAP.get(name);
			
			// A missing file, or one Typeface cannot load, leaves font null, so the method returns
			// Typeface.DEFAULT instead of the default font. Only a successful load is cached.
			if (file.exists()) {
				try {
					font = Typeface.createFromFile(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (font != null) {
					FONT_FAMILY_MAP.put(name, font);
				}
			}
		} else {
			// Unknown names use the font named by mDefaultFont. If that name is not in the map,
			// the result is Typeface.DEFAULT.
			font = (Typeface) FONT_FAMILY_MAP.get(mDefaultFont);
		}
		
		if (font != null) {
			return font;
		}
		
		return Typeface.DEFAULT;
	}
	
	public static void removeLocalFont(String name) {
		if (name != null) {
			name = name.replaceAll(" ", "").toLowerCase();
			LOCAL_FONT_MAP.remove(name);
		}
	}

	public static void resetFontBase(RenderContext context) {
		FontPaint tp = context.textPaint;
		
		if (tp == null) {
			return;
		}
		
		// setFontColor runs again with the same FontColor object, whose getValue may now return a
		// different color after night mode or its parent changed.
		tp.setFontColor(tp.fontColor);
		resetFontSize(context);
		resetFontFamily(context);
	}

	public static void resetFontFamily(RenderContext context) {
		FontPaint textPaint = context.textPaint;
		
		if (textPaint == null) {
			return;
		}
		
		Typeface typeface = getFontFamily((String) context.getFontFamily().getValue());
		textPaint.setTypeface(typeface);
	}

	public static void resetFontSize(RenderContext context) {
		FontPaint textPaint = context.textPaint;
		
		if (textPaint == null) {
			return;
		}
		
		textPaint.setTextSize(context.getFontSize().number * context.getBaseFontSize().number);
	}
	
	public static void setDefaultFont(String name) {
		mDefaultFont = name;
	}
	
	public static void setLocalFont(String name, File file) {
		if (name != null && file != null) {
			name = name.replaceAll(" ", "").toLowerCase();
			LOCAL_FONT_MAP.put(name, file);
		}
	}
}
