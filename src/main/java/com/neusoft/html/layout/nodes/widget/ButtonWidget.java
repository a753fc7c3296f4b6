/*
 * Lays out a clickable button as a background drawable stretched over its box, with one line of
 * text centered on top. The constructor installs default released and pressed drawables and a 14sp
 * text size. layout reads the size, color, background ids and names into a new MappedDrawable and
 * TextShape on each call, so setters for those take effect at the next layout. setText also
 * updates the text shape that is already placed.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Paint;
import android.util.TypedValue;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.render.MappedDrawable;
import com.neusoft.html.elements.support.render.TextShape;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class ButtonWidget extends InteractiveWidget {
	private String normalBackgroundName;
	private String pressedBackgroundName;
	int normalBackgroundId;
	int pressedBackgroundId;

	/**
	 * Holds a pixel size; the constructor replaces this initial value with 14sp converted to
	 * pixels.
	 */
	private float textSize = 18;
	private int textColor = 0xFF666666;
	private TextShape textElement;
	ImageAlignment textAlign = ImageAlignment.LEFT;
	boolean clipped = false;

	/**
	 * Clicks are enabled by default, so a listener set later receives them without any extra call.
	 */
	public ButtonWidget(LayoutBox box, EventCallback eventCallback) {
		super(box, eventCallback);
		setBackgroundIds(Resource.getDrawable("button_release"), Resource.getDrawable("button_pressed"));
		setClickable(true);//添加默认响应
		setTextSize(14);
	}

	public void setTextSize(final float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextSize(int unit, float size) {
		// Converts to pixels with the display metrics and truncates; for example, 14sp with a
		// scaled density of 2.0 becomes 28 pixels.
		textSize = (int) TypedValue.applyDimension(unit, size, AppConfig2.getInstance().getDisplayMetrics());
	}

	@Override
	public void layout(PageNode node, LayoutBox box, LayoutStage stage, RenderContext ctx) {
		float boxWidth = box.width;
		float boxHeight = box.height;
		// A null text becomes empty, so measureText returns 0 and the empty shape sits at the
		// horizontal middle.
		if (this.text == null) {
			text = "";
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);

		float ascent, descent, textHeight, textWidth;
		Paint.FontMetrics fontMetrics;
		fontMetrics = paint.getFontMetrics();
		ascent = fontMetrics.ascent;
		descent = fontMetrics.descent;
		// The line height runs from ascent, which is negative, to descent; it is used to center
		// the text vertically.
		textHeight = descent - ascent;
		textWidth = paint.measureText(text);
		contentView = new MappedDrawable(0, 0, (int)boxWidth, (int)boxHeight, clipped);

		box.addRenderable(contentView);
		// The true key holds the released background and the false key the pressed one; ids and
		// names are both stored, since either kind may be set.
		contentView.putResId(true, normalBackgroundId);
		contentView.putResId(false, pressedBackgroundId);
		contentView.putResName(true, normalBackgroundName);
		contentView.putResName(false, pressedBackgroundName);
		// For a 100x40 box, a text width of 60, an ascent of -15 and a descent of 5: x = 20, and
		// the baseline y = (40-20)/2 + 20 - 5 = 25, so the glyphs span 10 to 30, centered.
		textElement = new TextShape(text, (boxWidth - textWidth) / 2, 0, (boxHeight - textHeight) / 2 + textHeight - descent, paint);
		box.addRenderable(textElement);
		box.setContentWidth(boxWidth);
		box.setContentHeight(boxHeight);
		box.stage = stage;
	}

	@Override
	public void setText(final String text) {
		super.setText(text);
		if (textElement != null) {
			textElement.setText(text);
		}		
	}

	/**
	 * Register named background drawables.
	 * 
	 * @param normal
	 *            background for the released state.
	 * @param pressed
	 *            background for the pressed state.
	 */
	public void setBackgroundNames(final String normal, final String pressed) {
		normalBackgroundName = normal;
		pressedBackgroundName = pressed;
	}

	public void setBackgroundIds(final int normal, final int pressed) {
		normalBackgroundId = normal;
		pressedBackgroundId = pressed;
	}

	public void setTextColor(final int color) {
		textColor = color;
	}
}
