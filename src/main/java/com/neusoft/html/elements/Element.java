package com.neusoft.html.elements;

import android.graphics.Canvas;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.nodes.Node;
import com.neusoft.html.dom.tags.Tags;
import com.neusoft.html.elements.support.NodeGrouper;
import com.neusoft.html.elements.support.border.BorderBox;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.ImageNoteType;
import com.neusoft.html.elements.support.css.Length;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.elements.support.font.StyleValue;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.style.StyleKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解析出的元素：标签、属性与 style 样式，在章节文本中的偏移与长度，以及排版时的钩子。
 * 块级元素排版时生成自己的 BlockNode，放进父元素的块里；行内元素的内容直接排在父元素的块里
 */
public class Element extends Node {

	protected String namespaceURI;
	protected String tagName;
	protected Attributes attributes;
	/** style 属性解析出的样式，名称小写 */
	protected Map styles;
	protected RenderContext cachedContext;

	/** 在章节文本中的起始偏移与长度 */
	protected int start;
	protected int length;
	/** 显示用的起始偏移与长度 */
	protected int offset;
	protected int startOffset;

	protected ImageNoteType noteType;
	/** 行高(em)，小于0表示未设置 */
	protected float lineHeight = -1;
	protected ImageAlignment alignment;
	protected Margins margins;
	protected String textColor;
	protected BorderBox spacing;

	/** 本元素的布局框和排出的块 */
	protected LayoutBox box;
	protected LayoutNode node;

	public Element(Document doc, String namespaceURI, Attributes atts) {
		super(doc);
		this.namespaceURI = namespaceURI;
		this.attributes = atts != null ? atts : new Attributes();
		this.styles = CssValues.parseStyleAttribute(getAttribute("style"));
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public boolean hasAttribute(String name) {
		return attributes.has(name);
	}

	/** 子元素都已加入后调用 */
	public void finish() {
	}

	// ---- 样式 ----

	protected String getStyleValue(String name) {
		return styles != null ? (String) styles.get(name) : null;
	}

	public String getColor() {
		return getStyleValue("color");
	}

	public String getWidth() {
		String width = getStyleValue("width");
		return width != null ? width : getAttribute("width");
	}

	public String getLineHeight() {
		return getStyleValue("line-height");
	}

	public String getRelativeHeight() {
		return getStyleValue("height");
	}

	public String getRelativeSize() {
		return getStyleValue("font-size");
	}

	public String getAlignment() {
		String align = getStyleValue("text-align");
		return align != null ? align : getAttribute("align");
	}

	public String getFontStyle() {
		return getStyleValue("font-style");
	}

	public String getFontWeight() {
		return getStyleValue("font-weight");
	}

	public String getFontFamily() {
		return getStyleValue("font-family");
	}

	protected String readAlignStyle() {
		return getAlignment();
	}

	/** 元素的类型，取自 class 属性 */
	protected String readElementType() {
		return getAttribute("class");
	}

	public boolean isEmptyElement() {
		return false;
	}

	public boolean isSplittable() {
		return true;
	}

	public boolean isBlockLevel() {
		String display = getStyleValue("display");
		if (display != null) {
			return "block".equals(display);
		}
		return tagName != null && Tags.get(tagName).isBlock();
	}

	// ---- 偏移 ----

	/**
	 * 从 start(文本偏移)和 y(显示偏移)起依次给子元素分配偏移，返回本元素的文本长度。
	 * relative 为 true 时内容是另加的(如插入的标题)，不占显示偏移
	 */
	public int computeHeight(int start, int y, boolean relative) {
		setOffset(start);
		this.offset = y;
		int pos = start;
		int display = y;
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof Element) {
				Element e = (Element) child;
				pos += e.computeHeight(pos, display, relative);
				display += e.getDisplayLength();
			}
		}
		setLength(pos - start);
		this.startOffset = relative ? 0 : display - y;
		return length;
	}

	@Override
	public int getOffset() {
		return start;
	}

	@Override
	public void setOffset(int offset) {
		this.start = offset;
	}

	public void setLength(int plen) {
		this.length = plen;
	}

	@Override
	public int getContentLength() {
		return length;
	}

	@Override
	public void setContentLength(int length) {
		setLength(length);
	}

	@Override
	public int getDisplayOffset() {
		return offset;
	}

	@Override
	public int getDisplayLength() {
		return startOffset;
	}

	@Override
	public int getMebOffset() {
		return offset;
	}

	@Override
	public int getMebLength() {
		return startOffset;
	}

	// ---- 排版 ----

	/**
	 * 按 style 建立本元素的样式；只建一次，以后返回同一个
	 */
	public RenderContext createRenderContext(RenderContext parentContext) {
		if (cachedContext != null) {
			return cachedContext;
		}
		RenderContext context = new RenderContext(parentContext);
		String color = getColor();
		if (color != null && parentContext != null) {
			StyleValue v = CssValues.parseFontColor(color, parentContext.getFontColor());
			if (v != null) {
				context.put(StyleKey.FONT_COLOR, v);
			}
		}
		String size = getRelativeSize();
		if (size != null) {
			Length num = CssValues.parseNumberUnit(size);
			if (num != null && num.getValue() >= 0 && "em".equals(num.getUnit())) {
				context.put(StyleKey.FONT_RELATIVE_SIZE, new FontSize(StyleKey.FONT_RELATIVE_SIZE, num.getValue()));
			}
		}
		String lh = getLineHeight();
		if (lh != null) {
			Length num = CssValues.parseNumberUnit(lh);
			if (num != null && num.getValue() >= 0 && "em".equals(num.getUnit())) {
				lineHeight = num.getValue();
			}
		}
		StyleValue v = CssValues.parseFontStyle(getFontStyle());
		if (v != null) {
			context.put(StyleKey.FONT_STYLE, v);
		}
		v = CssValues.parseFontWeight(getFontWeight());
		if (v != null) {
			context.put(StyleKey.FONT_WEIGHT, v);
		}
		if (getFontFamily() != null) {
			context.put(StyleKey.FONT_FAMILY, new FontFamily(getFontFamily()));
		}
		String align = getAlignment();
		if (align != null) {
			ImageAlignment a = CssValues.getTextAlignment(align);
			if (a != null) {
				alignment = a;
			}
		}
		cachedContext = context;
		return context;
	}

	@Override
	public RenderContext getRenderContext() {
		return cachedContext;
	}

	/** 参与排版的子节点 */
	public List getChildNodes() {
		return NodeGrouper.collectLayoutNodes(this);
	}

	public LayoutNode getNode() {
		return node;
	}

	/** 空元素不排版，没有布局框 */
	public LayoutBox createLayoutBox() {
		if (isEmptyElement()) {
			return null;
		}
		box = new LayoutBox();
		return box;
	}

	@Override
	public LayoutBox getBox() {
		return box;
	}

	@Override
	public boolean shouldLayoutChild(PageNode page, LayoutBox box, RenderContext context) {
		return prepareLayout(page, box, context);
	}

	/**
	 * 排子元素前的准备：块级元素在父元素的块里放一个自己的块，子元素排进这个块。返回 false 时本元素不参加排版
	 */
	public boolean prepareLayout(PageNode page, LayoutBox parent, RenderContext context) {
		if (parent == null) {
			return false;
		}
		String margin = getStyleValue("margin");
		if (margins == null && margin != null) {
			margins = CssValues.parseBoxShorthand(margin);
		}
		if (isBlockLevel()) {
			BlockNode outer = parent.block != null ? parent.block : page;
			LayoutBox inner = new LayoutBox(page);
			BlockNode block = new BlockNode(outer, inner, start, length);
			inner.node = block;
			inner.setBlock(block);
			block.setStyle(context);
			block.setTextStyle(context);
			if (noteType != null) {
				block.setNodeType(noteType);
			}
			outer.selectChild(page, true, true);
			outer.placeChild(page, block, inner, start);
			// 放入时块取了外层的对齐与行高，本元素设了的以本元素为准
			if (alignment != null) {
				block.position = alignment;
			}
			if (lineHeight >= 0) {
				block.lineHeight = lineHeight;
			}
			parent.setBlock(block);
			node = block;
		}
		return true;
	}

	@Override
	public void onChildLayout(PageNode page, LayoutBox box, RenderContext context, LayoutNode child,
			LayoutBox childBox) {
		// 子元素排在本元素的块里
		if (childBox != null && box != null) {
			childBox.setBlock(box.block);
		}
	}

	/**
	 * 子元素都排好后：块级元素把自己的块排好
	 */
	@Override
	public void applyLayout(PageNode page, LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
		if (parent == null || !(node instanceof BlockNode)) {
			return;
		}
		BlockNode block = (BlockNode) node;
		block.applyLayout(page, block.getBox(), layoutStage, context);
	}

	public boolean isLaidOut() {
		return box != null && box.stage != LayoutStage.NONE;
	}

	// ---- LayoutNode ----

	@Override
	public String getText() {
		return getTextContent();
	}

	@Override
	public List getImages() {
		return node != null ? node.getImages() : new ArrayList();
	}

	@Override
	public List getCharacterInfos(boolean nl) {
		return node != null ? node.getCharacterInfos(nl) : new ArrayList();
	}

	@Override
	public List flatChildren() {
		return getChildren();
	}

	@Override
	public void offset(float dx, float dy) {
		if (node != null) {
			node.offset(dx, dy);
		}
	}

	@Override
	public void drawBase(PageNode page, LayoutBox box, RenderContext context) {
	}

	@Override
	public int fitContent(PageNode page, float limit, boolean force) {
		return node != null ? node.fitContent(page, limit, force) : 0;
	}

	@Override
	public boolean removeChild(LayoutNode child) {
		return children.remove(child);
	}

	/** 释放本元素及子元素的排版结果，元素本身留着，可以再排 */
	@Override
	public void clear() {
		box = null;
		node = null;
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof Element) {
				((Element) child).clear();
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (node != null) {
			node.draw(canvas);
		}
	}
}
