/*
 * A block-level element that contributes nothing to layout: no children, zero content length, no
 * layout box, and layout methods that do nothing.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.Element;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;

import java.util.List;

public class EmptyElement extends Element{
	public EmptyElement(Document doc, String namespaceURI, Attributes atts){
		super(doc, namespaceURI, atts);
	}
	
	@Override
	public RenderContext createRenderContext(RenderContext parentContext) {
		return super.createRenderContext(parentContext);
	}
	
	@Override
	public List getChildNodes() {
		return null;
	}
	
	/**
	 * Ignores the requested length and always stores 0, so this element reserves no positions
	 * whatever its caller computes.
	 */
	@Override
	public void setLength(int plen) {
		this.length = 0;
	}

	@Override
	public void onChildLayout(PageNode page, LayoutBox parent,
			RenderContext context, LayoutNode containingNode,
			LayoutBox containingBox) {
		
	}

	@Override
	public void onChildLayoutDone(PageNode page, LayoutBox parent,
			RenderContext context, LayoutNode containingNode,
			LayoutBox containingBox, boolean layoutDone) {
		
	}

	@Override
	public void applyLayout(PageNode page,
			LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
		
	}

	/**
	 * Always returns false; together with the empty layout methods, this element produces nothing
	 * on the page.
	 */
	@Override
	public boolean prepareLayout(PageNode page, LayoutBox parent,
			RenderContext context) {
		return false;
	}

	@Override
	public RenderContext getRenderContext() {
		return super.getRenderContext();
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	@Override
	public void setOffset(int offset) {
		super.setOffset(offset);
	}

	@Override
	public int getContentLength() {
		return 0;
	}


	@Override
	public int getOffset() {
		return super.getOffset();
	}

	@Override
	public LayoutNode getNode() {
		return super.getNode();
	}

	/**
	 * Returns null instead of a box, in line with the zero length and the empty layout.
	 */
	@Override
	public LayoutBox createLayoutBox() {
		return null;
	}
}
