package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;

/**
 * 行内的一段(如带样式的文字)：字符的父节点是它，它属于一行
 */
public class SpanNode extends ContainerNode {

	public SpanNode(LayoutBox box) {
		super(box);
	}

	/** 这一段所在的行 */
	public LayoutNode getLine() {
		LayoutNode line = getParent();
		while (line instanceof SpanNode) {
			line = line.getParent();
		}
		return line;
	}
}
