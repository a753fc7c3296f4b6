/*
 * Lays out as an inline element that takes no horizontal room but keeps the height already given
 * to its box, using the same display type as the image widget.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseNode;
import com.neusoft.html.layout.nodes.PageNode;

/**
 * Zero-width node that takes the full height of its box.
 */
public class SpacerWidget extends BaseNode {
	@Override
	public void layout(PageNode tree, LayoutBox box, LayoutStage stage, RenderContext context) {
		box.setContentWidth(0);
		box.setContentHeight(box.height);
		box.setDisplayType('\ue004');
		box.stage = stage;
	}
}
