/*
 * Lays out a solid line element in three modes, chosen by an element type read once at
 * construction: "pageBreakBefore", "authorwords", or a plain line. computeHeight reserves text
 * positions for each mode: 0 for a page break, 1 for a plain line, or the author text length + 2.
 * applyLayout compares the page flags with that reserved range to decide whether to hide the
 * block, rewrite the flags, or lay the line out. When it lays out, a floating text line takes the
 * optional author text and a badge image, then a TextStyleWidget drawing the line across the
 * remaining width. createRenderContext must run before applyLayout, because the author-words
 * border color and both layoutNode calls read cachedContext.
 */
package com.neusoft.html.elements.special;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.style.StyleKey;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.ImageNoteType;
import com.neusoft.html.elements.support.css.Length;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontSize;
import com.neusoft.html.elements.support.font.StyleValue;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.TextStyleWidget;

import java.util.List;

public class AuthorWordsElement extends Element {

	/**
	 * Mode selector read once at construction; an empty value makes isEmptyElement report true.
	 */
	private String elementType;
	private String alignStyle;
	/**
	 * The constructor sets this only in author-words mode, where it is never null; otherwise only
	 * setAuthor sets it.
	 */
	private String authorText;

	public AuthorWordsElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
		this.alignStyle = this.readAlignStyle();
		this.elementType = this.readElementType();
		if ("authorwords".equals(elementType)) {
			this.authorText = this.getAuthorSummary();
		}
	}

	/**
	 * The author-words border takes its half-transparent color from cachedContext, so
	 * createRenderContext must already have run. Other modes use the color style when present,
	 * with opaque black as the parse fallback, or else a BorderSide(true) that carries only the
	 * solid style and the width.
	 */
	private BorderSide createBorder() {
		float extraTitleLineWidth = Resource.getExtraTitleLineWidth();
		if ("authorwords".equals(elementType)) {
			BorderSide side = new BorderSide(null);
			side.setStyle(BorderStyle.SOLID, resolveColor(cachedContext), extraTitleLineWidth);
			return side;
		} else {
			String color = getColor();
			if (color != null && color.length() > 0) {
				BorderSide side = new BorderSide(false);
				side.setStyle(BorderStyle.SOLID, CssValues.parseColor(color, 0xff000000), extraTitleLineWidth);
				return side;
			} else {
				BorderSide side = new BorderSide(true);
				side.setStyle(BorderStyle.SOLID);
				side.setWidth(extraTitleLineWidth);
				return side;
			}
		}
	}

	@Override
	public boolean isEmptyElement() {
		return TextUtils.isEmpty(elementType);
	}

	@Override
	public boolean isSplittable() {
		return false;
	}
	
	public boolean isPageBreakBefore() {
		return parent instanceof ContentElement && "pageBreakBefore".equals(elementType);
	}
	
	public boolean isAuthorWords() {
		return parent instanceof ContentElement && "authorwords".equals(elementType);
	}

	/**
	 * Returns null when no vertical-align style is set.
	 */
	public ImageAlignment getVerticalAlign() {
		String alignment = (String) styles.get("vertical-align");
		if (!TextUtils.isEmpty(alignment)) {
			return CssValues.getVerticalAlignment(alignment);
		}
		return null;
	}

	@Override
	public int computeHeight(int start, int y, boolean relative) {
		if ("authorwords".equals(elementType)) {
			this.setOffset(start);
			int alength = this.authorText.length();
			this.setLength(alength + 2);
		}else{
			this.setOffset(start);
			if("pageBreakBefore".equals(elementType)){
				this.setLength(0);
			}else{
				this.setLength(1);
			}
		}
		
		// The y coordinate is stored in offset, and the returned value is the reserved position
		// count, not a pixel height.
		super.startOffset = 0;
		super.offset = y;
		
		return super.length;
	}

	@Override
	public RenderContext createRenderContext(RenderContext parentContext) {
		// Built once and reused; createBorder and the layoutNode calls in applyLayout read
		// cachedContext directly.
		if (cachedContext != null) {
			return cachedContext;
		} else {
			RenderContext context = new RenderContext(parentContext);
			// The child context dims the font with alpha 0xcc and fixes a 16dp base size,
			// converted to pixels with the system display metrics, whatever size the parent uses.
			context.put(StyleKey.FONT_ALPHA, new StyleValue(StyleKey.FONT_ALPHA, 0xcc));
			Resources res = Resources.getSystem();
			float textSize = 16;
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					textSize, res.getDisplayMetrics());
			context.put(StyleKey.BASE_FONT_SIZE, new FontSize(
					StyleKey.BASE_FONT_SIZE, px));
			context.put(StyleKey.FONT_FAMILY, new FontFamily("normal"));
			cachedContext = context;
			return context;
		}
	}

	@Override
	public List getChildNodes() {
		return null;
	}

	/**
	 * Returns "" when the author attribute is absent; names over six characters keep the first six
	 * plus an ellipsis, e.g. "Alexandria" becomes "Alexan…".
	 */
	private String getAuthorSummary() {
		String name = this.getAttribute("author");
		if (name == null) {
			return "";
		} else {
			if (name.length() > 6) {
				return name.substring(0, 6) + "…";
			} else {
				return name;
			}
		}
	}

	/**
	 * Replaces the alpha byte of the font color with 0x7f through its hex string: 0xff333333 gives
	 * "ff333333", then "333333", then 0x7f333333. If parsing fails, the unchanged color is
	 * returned.
	 */
	private int resolveColor(RenderContext context) {
		StyleValue border = context.getFontColor();
		Integer color = (Integer) border.getValue();
		try {
			// 加上透明度
			String textColor = Integer.toHexString(color);
			textColor = textColor.substring(2);
			String hex = "7f" + textColor;
			int textCol = Integer.parseInt(hex, 16);
			return textCol;
		} catch (NumberFormatException e) {
			return color;
		}
	}

	@Override
	public void applyLayout(PageNode page,
			LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
		
		// The page flags are compared with this element's range [start, start + length].
		int level = page.getPageFlags();
		if ("pageBreakBefore".equals(elementType)) {
			// A page break suppresses the mask when the flag lies before start on an already
			// suppressed page, or past the range end otherwise; in every case it lays nothing out.
			if (page.isMaskSuppressed() ? level < start : level > start + length) {
				page.setMaskSuppressed(true);
				return;
			}
		} else {
			BlockNode block = parent.block;
			if (page.isMaskSuppressed()) {
				// With the mask suppressed, an unhidden block is hidden. At exactly start it keeps
				// scaling and goes on to layout; at or past the range end it stops; strictly
				// inside the range it also moves the flags to the end, e.g. start 10, length 7,
				// level 12 sets the flags to 17.
				if (!block.getHidden()) {
					if(level == start) {
						block.setScaleEnabled(true);
						block.setHidden(true);
					} else if (level >= start + length) {
						block.setScaleEnabled(false);
						block.setHidden(true);
						return;
					} else if(level >= start) {
						block.setScaleEnabled(false);
						block.setHidden(true);
						page.setPageFlags(start + length);
						return;
					}
				} 
				if (level >= start + length) {
					return;
				}
			} else {
				// Without the mask, layout happens only at or past the range end; a flag strictly
				// inside the range is pulled back to start, e.g. level 12 becomes 10.
				if (level <= start ) {
					return;
				} else if(level == start + length) {
					//pass
				} else if(level <= start + length) {
					page.setPageFlags(start);
					return;
				}
			}
	
			block.selectChild(page, true, true);
			// The floating line begins at this element's offset and is detached only in
			// author-words mode, which selects the author branch below.
			LayoutBox fbox = new LayoutBox(page);
			FloatingTextLine fline = new FloatingTextLine(fbox, start);
			fbox.node = fline;
			fbox.setBlock(block);
			fline.setDetached("authorwords".equals(elementType));
			
			block.placeChild(page, block.getBox(), block.getRenderContext(), this, fline, fbox, true);
			
			if(block.isAtEnd(start + 1)) {
				fbox.setShift(0f);
			}
			fline.updateAnchorX();
			
			
			// Anchor before any author content; the line width is later taken from the space left
			// after the text and badge have moved the anchor.
			float anchorX = fline.anchorX;
			int offset = start;
			if (fline.isDetached()) {
				// 渲染作者摘要
				BlockElement block2 = new BlockElement(authorText, "");

				block2.createRenderContext(context);
				block2.computeHeight(offset, super.offset, true);
				TextBuilder.build(page, block2, parent, null, null);
				offset += authorText.length();

				fline.updateAnchorX();

				LayoutBox abox = new LayoutBox(page);
				ImageWidget author = new ImageWidget(abox, page);
				abox.node = author;
				author.setImageUrl("file:///android_asset/author_words.png");
				author.setOffset(offset);
				author.setAlignmentFlag(1);
				
				// The badge is 53 by 14 dp with a 6dp gap and 8dp padding, converted to pixels;
				// its box starts at the current anchor and row of the floating line.
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, Resources.getSystem().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics());
				
				author.setWidth(width + "");
				author.setHeight(height + "");
				abox.setX(fline.anchorX);
				abox.setY(fbox.y);
				abox.setWidth(fbox.width);
				abox.setHeight(fbox.height);
				abox.setGap(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics()));
				abox.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
				AppConfig2.getInstance().layoutNode(page, author, layoutStage, cachedContext);
				abox.setOuterWidth(abox.getOuterWidth());
				abox.setOuterHeight(abox.getOuterHeight());
				
				// If the float had to shift to fit the badge, the badge is moved by the anchor
				// change so that it sits at the new anchor.
				boolean b = fline.shiftFloatPast(fline.leftOffset + abox.getOuterWidth());
				fline.updateAnchorX();
				if(b) {
					author.moveBy(fline.anchorX - abox.x, fbox.y - abox.y);
				}
				fline.addInlineChild(author, abox.getOuterHeight(), abox);
				// The badge takes one position, so the line widget lands on the last reserved
				// position, start + text length + 1.
				offset++;
				fline.updateAnchorX();
			} 
			
			TextStyleWidget widget = new TextStyleWidget();
			LayoutBox wbox = new LayoutBox(page, widget);
			widget.setLayoutBox(wbox);
			widget.setOffset(offset);
			widget.setAlignmentFlag(1);
			widget.setTextStyle(this.createBorder());
			wbox.setX(fline.anchorX);
			wbox.setY(fbox.y);
			wbox.setGap(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
			
			// Width defaults to 100%, and only a non-negative percentage overrides it; e.g. box
			// width 300, anchor moved by 120 and width 50% gives (300 - 120) * 50 / 100 = 90. If
			// parsing throws, the width is left unset.
			float percent = 100;
			try{
				Length num = CssValues.parseNumberUnit(this.getWidth());
				if(num != null && num.getValue() >= 0 && "%".equals(num.getUnit())){
					percent = num.getValue();
				}
				
				// 作者摘要决定着线的宽度，所以线的宽度从剩余空间里面计算。
				wbox.setWidth((fbox.width - (fline.anchorX - anchorX)) * percent / 100);	
			}catch(Exception e){
				e.printStackTrace();
			}
			
			AppConfig2.getInstance().layoutNode(page, widget, layoutStage, cachedContext);
			
			parent.setOuterWidth(wbox.getOuterWidth());
			
			boolean b = fline.shiftFloatPast(wbox.getOuterWidth());
			fline.updateAnchorX();
			if(b) {
				widget.moveBy(fline.anchorX - wbox.x, fbox.y - wbox.y);
			}
			fline.addInlineChild(widget, wbox.getOuterHeight(), wbox);
			
			// Left and right alignment are kept, any other recognized value centers the line, and
			// a null result leaves the box alignment unchanged.
			ImageAlignment align = CssValues.getHorizontalAlignment(this.alignStyle);
			if(align != null){
				fbox.setAlignment(align == ImageAlignment.LEFT ? ImageAlignment.LEFT : (align == ImageAlignment.RIGHT ? ImageAlignment.RIGHT : ImageAlignment.CENTER));
			}
			fline.layoutStage(page, fbox, LayoutStage.STAGE1, null);
		} 

	}

	/**
	 * Fills in an author only when none is set and the name is non-empty, with the same
	 * six-character truncation as getAuthorSummary.
	 */
	public void setAuthor(String name) {
		if (TextUtils.isEmpty(authorText)) {
			if (TextUtils.isEmpty(name)) {
				return;
			} else {
				if (name.length() > 6) {
					this.authorText = name.substring(0, 6) + "…";
				} else {
					this.authorText = name;
				}
			}
		}
	}
	
	@Override
	public boolean prepareLayout(PageNode page, LayoutBox parent, RenderContext context) {
		// Page breaks skip the base preparation and report success; author-words elements get the
		// HR_AUTHOR note type before the base preparation runs.
		if ("pageBreakBefore".equals(elementType)) {
			return true;
		} else {
			if ("authorwords".equals(elementType)) {
				this.noteType = ImageNoteType.HR_AUTHOR;
			}
			return super.prepareLayout(page, parent, context);
		}
	}
	
	/**
	 * Does nothing, replacing the base finish step.
	 */
	@Override
	public void finishLayout(PageNode page, LayoutBox parent, RenderContext context) {
		
	}
}
