package com.neusoft.html.elements;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.select.NodeList;

/**
 * 普通的 HTML 元素(div、p、span 等)：按标签名查子孙元素、读属性
 */
public class HtmlElement extends Element {

	/** 是否作为表格的一行排版 */
	private boolean row;

	public HtmlElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	public String attr(String name) {
		String value = getAttribute(name);
		return value != null ? value : "";
	}

	public void setRow(boolean row) {
		this.row = row;
	}

	public boolean isRow() {
		return row;
	}

	/** 按文档顺序找出标签名相同(不区分大小写)的子孙元素 */
	public NodeList getElementsByTag(String tag) {
		NodeList result = new NodeList();
		collect(this, tag, result);
		return result;
	}

	private static void collect(Element element, String tag, NodeList result) {
		for (int i = 0; i < element.getChildren().size(); i++) {
			Object child = element.getChildren().get(i);
			if (child instanceof HtmlElement) {
				HtmlElement e = (HtmlElement) child;
				if (tag.equalsIgnoreCase(e.getTagName())) {
					result.add(e);
				}
				collect(e, tag, result);
			}
		}
	}
}
