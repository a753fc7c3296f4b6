package com.neusoft.html.elements.special.table;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;

/**
 * 表格的 td、th 元素
 */
public class TableCellElement extends HtmlElement {

	public TableCellElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}
}
