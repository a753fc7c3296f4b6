package com.neusoft.html.elements.special;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;

/**
 * 一页内容的根元素(body)：HtmlContent 按偏移顺序保存各页的这个元素，排过版的记下标志
 */
public class ContentElement extends HtmlElement {

	private boolean laidOut;

	public ContentElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	/** 页面本身就是正文的块：子元素的块直接放进页面 */
	@Override
	public boolean prepareLayout(PageNode page, LayoutBox parent, RenderContext context) {
		if (parent == null) {
			return false;
		}
		parent.setBlock(page);
		return true;
	}

	@Override
	public void applyLayout(PageNode page, LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
	}

	@Override
	public boolean isLaidOut() {
		return laidOut;
	}

	public void setLaidOut(boolean laidOut) {
		this.laidOut = laidOut;
	}
}
