package com.neusoft.html.elements.special.table;

import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.elements.support.NodeGrouper;

import java.util.List;

/**
 * 表格的行(tr)：排版的子节点是各单元格，格外的内容包进生成的单元格
 */
public class TableRowElement extends HtmlElement {

	public TableRowElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	@Override
	public List getChildNodes() {
		return NodeGrouper.wrapTableCells(this);
	}
}
