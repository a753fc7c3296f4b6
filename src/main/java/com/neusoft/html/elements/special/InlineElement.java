package com.neusoft.html.elements.special;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;
import com.neusoft.html.style.StyleKey;

/**
 * 行内元素(span、a、b、i 等)：只改变文字的样式，内容排在所在的块里
 */
public class InlineElement extends HtmlElement {

	public InlineElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return false;
	}

	@Override
	public RenderContext createRenderContext(RenderContext parentContext) {
		if (cachedContext != null) {
			return cachedContext;
		}
		RenderContext context = super.createRenderContext(parentContext);
		// b/strong 为粗体，i/em 为斜体，style 里写了的以 style 为准
		if (("b".equals(tagName) || "strong".equals(tagName)) && getFontWeight() == null) {
			context.put(StyleKey.FONT_WEIGHT, new FontWeight(true));
		}
		if (("i".equals(tagName) || "em".equals(tagName)) && getFontStyle() == null) {
			context.put(StyleKey.FONT_STYLE, new FontStyle(true));
		}
		return context;
	}
}
