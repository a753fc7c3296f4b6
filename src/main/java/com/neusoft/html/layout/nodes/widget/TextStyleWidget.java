package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.render.LinePainter;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseNode;
import com.neusoft.html.layout.nodes.PageNode;

/**
 * Draws a horizontal line across its box with the given border side; the box
 * is as high as the line is wide.
 */
public class TextStyleWidget extends BaseNode {
	private BorderSide textStyle;

	public void setTextStyle(final BorderSide style) {
		textStyle = style;
	}

	@Override
	public void layout(PageNode node, LayoutBox box, LayoutStage pre, RenderContext rc) {
		// setTextStyle must be called first. The line runs along the top of the box, at y = 0 in
		// box coordinates.
		textStyle.setCoords(0, 0, box.width, 0);
		box.addRenderable(new LinePainter(textStyle, false));
		box.setContentWidth(box.width);
		// Box height equals the stroke width, so a 2px line takes 2px.
		box.setContentHeight(textStyle.getWidth());
		box.setDisplayType('\ue004');
		box.stage = pre;
	}
}
