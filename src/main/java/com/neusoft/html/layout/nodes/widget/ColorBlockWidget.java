/*
 * Fills its box with a single MappedDrawable that carries a color value. setColor must run before
 * layout, because layout reads the color once. The content size always equals the box size.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.render.MappedDrawable;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class ColorBlockWidget extends InteractiveWidget {
	private int color;

	public ColorBlockWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void layout(PageNode node, LayoutBox box, LayoutStage stage, RenderContext ctx) {
		float boxWidth = box.width;
		float boxHeight = box.height;
		MappedDrawable drawable = new MappedDrawable(0, 0, (int)boxWidth, (int)boxHeight, false);

		box.addRenderable(drawable);
		// The color goes in through the id slot under the false key, the key that ButtonWidget
		// uses for its pressed background.
		drawable.putResId(false, color);
		box.setContentWidth(boxWidth);
		box.setContentHeight(boxHeight);
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public boolean isEmptyLayout() {
		return true;
	}
}
