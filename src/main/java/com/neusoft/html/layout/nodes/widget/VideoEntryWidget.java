/*
 * Builds a one-line video entry row: a play icon, the title drawn one character at a time, then an
 * arrow icon. The title is cut to the width left over. buildChildren lays these out left to right
 * on a running x coordinate. It then shrinks the box's max width to the content and registers the
 * whole widget as clickable through VideoEntryListener. layout only adds a background drawable the
 * size of the box.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.elements.support.render.ResourceDrawable;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.EllipsisMark;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.context.RenderContext;

public class VideoEntryWidget extends InteractiveWidget {
	/**
	 * The field starts as an empty MediaData. setMediaData may replace it with null, which
	 * buildChildren and the listener both check for.
	 */
	MediaData mediaData = new MediaData();
	private WidgetListener clickListener = new VideoEntryListener(this);

	public VideoEntryWidget(LayoutBox box, EventCallback eventCallback) {
		super(box, eventCallback);
	}

	@Override
	public void layout(PageNode page, LayoutBox box,
			LayoutStage toStage, RenderContext renderContext) {
		box.addRenderable(new ResourceDrawable(0, 0, (int) box.getWidth(),
				(int) box.getHeight(), "video_entry_background"));
		box.stage = toStage;
	}

	public void setMediaData(MediaData mediaData) {
		this.mediaData = mediaData;
	}

	@Override
	public boolean buildChildren(PageNode page, LayoutBox pageBox,
			RenderContext renderContext) {
		children.clear();
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float width = pageBox.width;
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				32, metrics);
		float iconWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
		float leftIconWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
		float leftIconHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 9, metrics);
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, metrics);
		float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				metrics);
		float titlePadding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 13, metrics);

		float left = pageBox.x + padding;
		// The play icon is centered vertically in the row. At density 2 it sits (64 - 30) / 2 = 17
		// below the top.
		float top = pageBox.y + (height - iconWidth) / 2;
		LayoutBox box = new LayoutBox(page);
		ImageWidget imageWidget = new ImageWidget(box, page);
		box.node = imageWidget;
		imageWidget.setZoomUrl("video_entry_play_icon");
		imageWidget.setScaleType(ScaleType.FILL);
		imageWidget.setWidth("" + iconWidth);
		imageWidget.setHeight("" + iconWidth);
		box.setX(left);
		box.setY(top);
		box.setWidth(iconWidth);
		box.setHeight(iconWidth);
		children.add(imageWidget);
		left += iconWidth + space;
		String title = "";
		if (mediaData != null) {
			title = mediaData.title;
		}

		if (!TextUtils.isEmpty(title)) {
			LayoutNode child;
			LayoutBox textBox;
			// titlePadding is passed as the text size. The right limit leaves room for the space,
			// the arrow and the end padding. The length of the returned array is used as the
			// number of characters that fit.
			float[] widths = TextBuilder.measureChars(
					title, 0, Integer.MAX_VALUE, titlePadding, left, pageBox.x
							+ width - padding - leftIconWidth - space, false,
					false);
			if (widths != null && widths.length > 0) {
				FontPaint paint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(titlePadding);
				Paint.FontMetrics mt = paint.getFontMetrics();
				// With ascent -20 and descent 5, baseline is 25 and baseline_b is 20. In a
				// 64-pixel row, drawTop is the row top plus 19.5, which centers the line.
				float baseline = mt.descent - mt.ascent;
				float baseline_b = baseline - mt.descent;
				float drawTop = pageBox.y + (height - baseline) / 2;
				char[] text = new char[widths.length];
				System.arraycopy(title.toCharArray(), 0, text, 0, text.length);
				// When not every character fits, the last kept character is replaced with the
				// character whose code is 8230.
				if (widths.length < title.length()) {
					text[widths.length - 1] = (char) 8230;
				}

				for (int i = 0; i < widths.length; i++) {
					char c = text[i];
					float size = widths[i];
					// Each character gets its own box at the running x, sized by its measured
					// width.
					textBox = new LayoutBox(c, left, size, baseline,
							mt.descent, drawTop);
					// Each character's index is offset from this widget's index by its position in
					// the title.
					child = new EllipsisMark(textBox, index + i, c, baseline_b, paint,
							true, "video_entry_title_color");
					textBox.node = child;
					children.add(child);
					left += size;
				}
			}
		}

		// The arrow follows the title after one space and is centered vertically on its own
		// height.
		left += space;
		top = pageBox.y + (height - leftIconHeight) / 2;
		box = new LayoutBox(page);
		ImageWidget arrowWidget = new ImageWidget(box, page);
		box.node = arrowWidget;
		arrowWidget.setZoomUrl("video_entry_arrow_icon");
		arrowWidget.setScaleType(ScaleType.FILL);
		arrowWidget.setWidth("" + leftIconWidth);
		arrowWidget.setHeight("" + leftIconHeight);
		box.setX(left);
		box.setY(top);
		box.setWidth(leftIconWidth);
		box.setHeight(leftIconHeight);
		children.add(arrowWidget);
		left += leftIconWidth + padding;

		// The width shrinks to the content: padding + icon + space + title + space + arrow +
		// padding. At density 2 with a 100-pixel title, that is 20 + 30 + 8 + 100 + 8 + 10 + 20 =
		// 196.
		pageBox.setMaxWidth(left - pageBox.x);
		pageBox.setMaxHeight(height);
		// The whole row becomes clickable. VideoEntryListener acts only when the clicked widget is
		// this row.
		setListener(clickListener);
		return super.buildChildren(page, pageBox, renderContext);
	}
}
