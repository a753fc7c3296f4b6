package com.neusoft.html.elements.special;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段文字：DOM 的文本节点。它的每个字符占一个偏移，排版时由 TextBuilder 排成行
 */
public class BlockElement extends Element {

	private String text;

	public BlockElement(String text, String namespaceURI) {
		this(null, text, namespaceURI);
	}

	public BlockElement(Document doc, String text, String namespaceURI) {
		super(doc, namespaceURI, new Attributes());
		this.text = text != null ? text : "";
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
	}

	@Override
	protected void appendText(StringBuilder sb) {
		sb.append(text);
	}

	@Override
	public boolean isBlockLevel() {
		return false;
	}

	@Override
	public int computeHeight(int start, int y, boolean relative) {
		setOffset(start);
		this.offset = y;
		setLength(text.length());
		this.startOffset = relative ? 0 : text.length();
		return length;
	}

	/** 文字用所在元素的样式 */
	@Override
	public RenderContext createRenderContext(RenderContext parentContext) {
		if (cachedContext == null) {
			cachedContext = parentContext;
		}
		return cachedContext;
	}

	@Override
	public List getChildNodes() {
		return new ArrayList();
	}

	@Override
	public boolean prepareLayout(PageNode page, LayoutBox parent, RenderContext context) {
		return parent != null;
	}

	@Override
	public void applyLayout(PageNode page, LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
		if (parent == null || text.length() == 0) {
			return;
		}
		TextBuilder.build(page, this, parent, null, null);
	}
}
