package com.neusoft.html.elements.special.table;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.elements.support.NodeGrouper;

import java.util.List;

/**
 * 表格元素(table)：排版的子节点是各行，行组展开成行，行外的内容包进生成的行
 */
public class TableElement extends HtmlElement {

	public TableElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	@Override
	public List getChildNodes() {
		return NodeGrouper.wrapInlineChildren(this);
	}
}
