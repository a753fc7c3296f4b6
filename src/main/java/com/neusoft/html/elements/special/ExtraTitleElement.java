/*
 * Lays out an extra title as a block that wraps the title text in a single BlockElement child,
 * styled by the shared style string from Resource.getExtraTitleStyle(). createRenderContext turns
 * that style into a cached render context and stores the line height and alignment in fields.
 * prepareLayout then applies those fields to the block, together with margins, text color, border
 * spacing and a solid decoration line. computeHeight always measures in relative mode.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.Resource;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.style.StyleKey;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.dom.nodes.Node;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.Length;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.elements.support.font.StyleValue;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.PageNode;

public class ExtraTitleElement extends Element{
	/**
	 * The style attribute is set before it is parsed so that the style getters used later can read
	 * it; finish() runs once the single child is attached.
	 */
	public ExtraTitleElement(String title) {
		super(null, "", new Attributes());
		setAttribute("style", Resource.getExtraTitleStyle());
		styles = CssValues.parseStyleAttribute(getAttribute("style"));
		BlockElement blockElem = new BlockElement(title, "");
		super.setChildren(new Node[] { blockElem });
		finish();
		
	}

	@Override
	public RenderContext createRenderContext(RenderContext parentContext) {
		// Computed on the first call and returned unchanged afterwards.
		if(cachedContext != null){
			return cachedContext;
		}
		
		String lineHeight = getLineHeight();
		String align = getAlignment();
		String height = getRelativeHeight();
		String size = getRelativeSize();
		String color = getColor();
		String fontstyle =  getFontStyle();
		String fontweight = getFontWeight();
		String fontfamily = getFontFamily();
		
		// Only non-negative em line heights are stored in the field; other units leave it
		// unchanged, and parse failures are printed and ignored.
		if(lineHeight != null){
			try{
				Length num = CssValues.parseNumberUnit(lineHeight);
				if(num != null && "em".equals(num.getUnit()) && num.getValue() >= 0){
					this.lineHeight = num.getValue();
				}				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		if(align != null){
			ImageAlignment align1 = CssValues.getTextAlignment(align);
			if(align1 !=null){
				this.alignment = align1;
			}
		}
		
		// The parent context is copied only when the first override is needed, so every put goes
		// to a private copy and the parent is never modified here.
		RenderContext context = parentContext;
		if (height != null) {
			try{
				Length num = CssValues.parseNumberUnit(height);
				if(num != null && num.getValue() >= 0 && "em".equals(num.getUnit())){
					if(context == parentContext){
						context = new RenderContext(parentContext);
					}
					float v = num.getValue();
					context.put(StyleKey.LINE_RELATIVE_HEIGHT, new FontSize(StyleKey.LINE_RELATIVE_HEIGHT, v));
				}				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// A color that parses to the same base value adds nothing. With no color style, the
		// default font color replaces the inherited one, which forces a copy.
		if(color != null){
			StyleValue base = parentContext.getFontColor();
			StyleValue v = CssValues.parseFontColor(color, base);
			if(v != base){
				if(context == parentContext){
					context = new RenderContext(parentContext);
				}
				context.put(StyleKey.FONT_COLOR, v);
			}
		
		} else {
			if(context == parentContext){
				context = new RenderContext(parentContext);
			}
			context.put(StyleKey.FONT_COLOR, parentContext.getDefaultFontColor() );
		}
		// The relative size is stored only for non-negative em values, e.g. "1.2em" gives 1.2.
		if(size != null){
			try{
				Length num = CssValues.parseNumberUnit(size);
				if(num != null && num.getValue() >= 0 && "em".equals(num.getUnit())){
					if(context == parentContext){
						context = new RenderContext(parentContext);
					}
					FontSize fs = new FontSize(StyleKey.FONT_RELATIVE_SIZE, num.getValue());
					context.put(
							StyleKey.FONT_RELATIVE_SIZE, fs);
				}						
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
		if( fontstyle != null ){
			StyleValue v = CssValues.parseFontStyle(fontstyle);
			if(v != null){
				if(context == parentContext){
					context = new RenderContext(parentContext);
				}
				context.put(StyleKey.FONT_STYLE, v);
			}
		}
		if( fontweight != null ){
			StyleValue v = CssValues.parseFontWeight(fontweight);
			if(v != null){
				if(context == parentContext){
					context = new RenderContext(parentContext);
				}
				context.put(StyleKey.FONT_WEIGHT, v);
			}
		}
		if( fontfamily != null ){
			
			if(context == parentContext){
				context = new RenderContext(parentContext);
			}
			
			context.put(StyleKey.FONT_FAMILY, new FontFamily(fontfamily));
		}
		cachedContext = context;
		return context;
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	@Override
	public boolean prepareLayout(PageNode page, LayoutBox parent,
			RenderContext context) {
		// Base preparation must succeed first; otherwise the block is left untouched and false is
		// returned.
		if(super.prepareLayout(page, parent, context)){
			
		}else{
			return false;
		}
		BlockNode block = parent.block;
		if(alignment != null){
			block.position = alignment;
		}
		if(this.lineHeight >= 0){
			block.lineHeight = this.lineHeight;
		}
		LayoutBox inner = block.getBox();
		float fontSize = context.getTextSize();
		// Each margin side multiplies em values by the context text size and takes px values as
		// they are; any other unit gives 0, e.g. top 1.5em at text size 20 is 30. The same values
		// go to both the block spacing and the inner box margins.
		if(margins != null ){
			float topMargin =0 ,bottomMargin = 0, rightMargin = 0, leftMargin = 0;
			if("em".equalsIgnoreCase(margins.topUnit)){
				topMargin = fontSize * margins.top;
			}else if("px".equalsIgnoreCase(margins.topUnit)){
				topMargin = margins.top;
			}	
			if("em".equalsIgnoreCase(margins.bottomUnit)){
				bottomMargin = fontSize * margins.bottom;
			}else if("px".equalsIgnoreCase(margins.bottomUnit)){
				bottomMargin = margins.bottom;
			}		
			if("em".equalsIgnoreCase(margins.rightUnit)){
				rightMargin = fontSize * margins.right;
			}else if("px".equalsIgnoreCase(margins.rightUnit)){
				rightMargin = margins.right;
			}	
			if("em".equalsIgnoreCase(margins.leftUnit)){
				leftMargin = fontSize * margins.left;
			}else if("px".equalsIgnoreCase(margins.leftUnit)){
				leftMargin = margins.left;
			}	
			
			block.setSpacing(new Margins(leftMargin, topMargin, rightMargin, bottomMargin));
			inner.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		}
		block.setColor(textColor);
		block.setBorder(spacing);
		BorderSide side = createBorder();
		block.setDecoration(side);	
		return true;
	}
	
	@Override
	public int computeHeight(int start, int y, boolean relative) {
		return super.computeHeight(start, y, true);
	}
	
	/**
	 * A non-empty color style gives a solid line in that color, with opaque black as the parse
	 * fallback; otherwise BorderSide(true) carries only the solid style and the shared line width.
	 */
	private BorderSide createBorder(){
		String color = getColor();
		float extraTitleLineWidth = Resource.getExtraTitleLineWidth();
		if( color != null && color.length()>0){
			BorderSide side = new BorderSide(false);
			side.setStyle(BorderStyle.SOLID, CssValues.parseColor(color, 0xff000000), extraTitleLineWidth);
			return side;
		}else{
			BorderSide side = new BorderSide(true);
			side.setStyle(BorderStyle.SOLID);
			side.setWidth(extraTitleLineWidth);
			return side;
		}
	}

}
