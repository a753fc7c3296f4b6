/*
 * Holds a font color that is replaced by a separate night color while the app-wide night mode is
 * on. A color can also be derived from a parent FontColor lightened by an alpha. Such a child
 * re-reads its parent on every getValue call and recomputes itself when the parent's reported
 * color has changed.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.style.StyleKey;
import com.neusoft.html.elements.support.css.CssValues;

public class FontColor extends StyleValue {	
	private int nightColor;
	private int parentColor;	
	private FontColor parent;
	private int alpha = 0;
	private boolean nightMode;
	
	public FontColor(int color, boolean nightMode) {
		key = StyleKey.FONT_COLOR;
		value = Integer.valueOf(color);
		this.nightMode = nightMode;
		nightColor = CssValues.invertColor(color);
	}
	
	public FontColor(FontColor parent, int alpha) {
		key = StyleKey.FONT_COLOR;
		this.alpha = alpha;
		this.parent = parent;	
		// parent.getValue() already applies night mode, so in night mode the child lightens the
		// parent's night color.
		parentColor = ((Integer) parent.getValue()).intValue();		
		value = Integer.valueOf(CssValues.lightenColor(parentColor, this.alpha));
		nightMode = parent.nightMode;
		nightColor = ((Integer) value).intValue();
	}
	
	@Override
	public Object getValue() {
		// recompute when the parent color has changed
		if (parent != null
				&& parentColor != ((Integer) parent.getValue()).intValue()) {
			parentColor = ((Integer) parent.getValue()).intValue();
			value = Integer.valueOf(
					CssValues.lightenColor(parentColor, this.alpha));
			nightMode = parent.nightMode;
			nightColor = ((Integer) value).intValue();
		}
		
		// A color created with nightMode true always returns its day value. Otherwise the
		// precomputed nightColor is returned.
		if (AppConfig2.isNightMode() && !nightMode) {
			return Integer.valueOf(nightColor);
		}
		
		return value;
	}
}
