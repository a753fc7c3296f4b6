package com.neusoft.html.elements.special.table;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;

/**
 * 表格的 tfoot 元素
 */
public class TableFootElement extends HtmlElement {

	public TableFootElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}
}
