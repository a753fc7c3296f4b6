package com.neusoft.html.layout;

import android.graphics.Canvas;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.render.Renderable;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.FloatNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 排版盒：节点在页面上的位置与尺寸。width/height 为外框尺寸，含外边距、边框与内边距；
 * contentWidth/contentHeight 为其中内容区的尺寸。height 为给定(可用)的高度，排过版后 getHeight()
 * 按内容高度加上外边距、边框与内边距算出
 */
public class LayoutBox {
	/** 已完成的排版阶段 */
	public LayoutStage stage = LayoutStage.NONE;

	public float x;
	public float y;
	public float width;
	public float height;

	public float contentWidth;
	public float contentHeight;

	public float marginTop;
	public float marginRight;
	public float marginBottom;
	public float marginLeft;

	public float borderTop;
	public float borderRight;
	public float borderBottom;
	public float borderLeft;

	public float paddingTop;
	public float paddingRight;
	public float paddingBottom;
	public float paddingLeft;

	/** 盒子所属的页面、节点、块与外层块 */
	public PageNode page;
	public LayoutNode node;
	public BlockNode block;
	public BlockNode container;

	/** 浮动组复制时带过去的样式与所在的组 */
	public RenderContext context;
	public LayoutNode group;

	/** 对齐方式 */
	public ImageAlignment alignment;

	/** 外层给出的最大宽度与高度；行盒的 maxWidth 为行内最大的下沉 */
	public float maxWidth;
	public float maxHeight;
	public float innerHeight;

	/** 行下方额外的高度 */
	public float extraHeight;

	/** 第一个子节点上方多出的距离 */
	public float leadingOffset;

	/** 字符：所代表的字符、基线以上与以下的高度；行：文字起点距行首的距离 */
	public char character;
	public float ascent;
	public float descent;
	public float indent;

	/** 行内已排的宽度 */
	public float advance;

	/** 左右两侧让出的宽度 */
	public float offsetLeft;
	public float offsetRight;

	/** 盒子右侧到下一个盒子的间距 */
	public float gap;

	/** 行的文字 */
	public String text;

	/** 画出的范围、内容范围与裁剪范围 */
	public Rectangle bounds;
	public Rectangle contentBounds;
	public Rectangle clip;

	/** 先画的(背景、边框)、随盒子画的与后画的绘制项 */
	private List before;
	private List renderables;
	private List after;

	public LayoutBox() {
	}

	public LayoutBox(PageNode page) {
		this.page = page;
	}

	public LayoutBox(PageNode page, LayoutNode node) {
		this.page = page;
		this.node = node;
	}

	/**
	 * 一个字符的盒子：x 起、宽 width、高 height(其中 descent 在基线以下)，顶边在 y
	 */
	public LayoutBox(char character, float x, float width, float height, float descent, float y) {
		this.character = character;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.contentWidth = width;
		this.contentHeight = height;
		this.descent = descent;
		this.ascent = height - descent;
		this.indent = width;
		this.bounds = new Rectangle(x, y, x + width, y + height);
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	/** 排过版时为内容高度加外边距、边框与内边距，否则为给定的高度 */
	public float getHeight() {
		if (!isMeasured()) {
			return height;
		}
		return getBottomHeight() + marginBottom;
	}

	/** 已排版或已给出内容高度 */
	private boolean isMeasured() {
		return stage != LayoutStage.NONE || contentHeight != 0;
	}

	public float getBoxHeight() {
		return getHeight();
	}

	public float getOuterHeight() {
		return getHeight();
	}

	public float getOuterWidth() {
		return width + gap;
	}

	public void setOuterWidth(float outerWidth) {
		this.width = outerWidth - gap;
	}

	public void setOuterHeight(float outerHeight) {
		this.height = outerHeight;
		if (isMeasured()) {
			setTop(outerHeight - marginBottom);
		}
	}

	/** 不含下外边距(行间距)的高度 */
	public float getBottomHeight() {
		if (!isMeasured()) {
			return height - marginBottom;
		}
		return marginTop + borderTop + paddingTop + contentHeight + paddingBottom + borderBottom;
	}

	/** 改变内容高度，使不含下外边距的高度为 bottomHeight */
	public void setTop(float bottomHeight) {
		contentHeight = bottomHeight - (marginTop + borderTop + paddingTop + paddingBottom + borderBottom);
	}

	public float getRight() {
		return x + width;
	}

	public float getBottom() {
		return y + getHeight();
	}

	public void setContentWidth(float contentWidth) {
		this.contentWidth = contentWidth;
	}

	public void setContentHeight(float contentHeight) {
		this.contentHeight = contentHeight;
	}

	public float getContentHeight() {
		return contentHeight;
	}

	public float getAvailableWidth() {
		return maxWidth;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(float maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setInnerHeight(float innerHeight) {
		this.innerHeight = innerHeight;
	}

	public void setExtraHeight(float extraHeight) {
		this.extraHeight = extraHeight;
	}

	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginBottom(float marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setTopSpacing(float spacing) {
		setMarginTop(spacing);
	}

	public void setShift(float shift) {
		setMarginBottom(shift);
	}

	public void setMargins(float left, float top, float right, float bottom) {
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
	}

	public void setPadding(float padding) {
		setPadding(padding, padding, padding, padding);
	}

	public void setPadding(float top, float right, float bottom, float left) {
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
		this.paddingLeft = left;
	}

	public void setGap(float gap) {
		this.gap = gap;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAlignment(ImageAlignment alignment) {
		this.alignment = alignment;
	}

	public void setPosition(ImageAlignment alignment) {
		setAlignment(alignment);
	}

	public void setBlock(BlockNode block) {
		this.block = block;
	}

	public void setIndent(float indent) {
		this.indent = indent;
	}

	/** 控件在文字中所代表的字符 */
	public void setDisplayType(char character) {
		this.character = character;
	}

	public char getChar() {
		return character;
	}

	public char getCharacter() {
		return character;
	}

	public float getCharWidth() {
		return width;
	}

	public float getTextWidth() {
		return width;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void appendChar(char c) {
		text = text == null ? String.valueOf(c) : text + c;
	}

	/** 把浮动组挂到这个盒子所属的行上 */
	public void attachFloat(FloatNode group) {
		if (node instanceof FloatingTextLine && group != null && group.getBox() != null) {
			((FloatingTextLine) node).addGroupChild(group, group.getHeight(), group.getWidth(), group.getBox());
		}
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/** 画出的范围，没有另外设置时为盒子本身(不含下外边距) */
	public Rectangle getBounds() {
		return bounds != null ? bounds : getRect();
	}

	public void updateBounds() {
		bounds = getRect();
	}

	public void setContentBounds(Rectangle contentBounds) {
		this.contentBounds = contentBounds;
	}

	public void setClip(Rectangle clip) {
		this.clip = clip;
	}

	public Rectangle getRect() {
		Rectangle rect = new Rectangle(x, y, x + width, y + getBottomHeight());
		rect.mTag = this;
		return rect;
	}

	/** 点(px, py)是否在盒子内，slop 为四周放宽的距离 */
	public boolean contains(int px, int py, int slop) {
		Rectangle r = getBounds();
		return px >= r.left - slop && px < r.right + slop && py >= r.top - slop && py < r.bottom + slop;
	}

	public boolean intersects(int left, int right, int top, int bottom) {
		Rectangle r = getBounds();
		return r.left < right && left < r.right && r.top < bottom && top < r.bottom;
	}

	public void offset(float dx, float dy) {
		x += dx;
		y += dy;
		if (bounds != null) {
			bounds.offset(dx, dy);
		}
		if (contentBounds != null) {
			contentBounds.offset(dx, dy);
		}
	}

	public void addBackground(Renderable renderable) {
		addBefore(renderable);
	}

	public void addBorderLayer(Renderable renderable) {
		addBefore(renderable);
	}

	public void addBefore(Renderable renderable) {
		if (before == null) {
			before = new ArrayList();
		}
		before.add(renderable);
	}

	/** 批注的图形(如高亮)画在内容之前 */
	public void addBefore(List shapes) {
		if (shapes != null) {
			for (Iterator iter = shapes.iterator(); iter.hasNext();) {
				addBefore((Renderable) iter.next());
			}
		}
	}

	public void addRenderable(Renderable renderable) {
		if (renderables == null) {
			renderables = new ArrayList();
		}
		renderables.add(renderable);
	}

	public void addAfter(Renderable renderable) {
		if (after == null) {
			after = new ArrayList();
		}
		after.add(renderable);
	}

	/** 批注的图形(如划线)画在内容之后 */
	public void addAfter(List shapes) {
		if (shapes != null) {
			for (Iterator iter = shapes.iterator(); iter.hasNext();) {
				addAfter((Renderable) iter.next());
			}
		}
	}

	public void addRegions(List shapes) {
		addBefore(shapes);
	}

	public void addBackgroundRegions(List shapes) {
		addAfter(shapes);
	}

	/** 先画的绘制项：背景、边框，再是随盒子画的 */
	public List getBeforeRenderers() {
		List list = new ArrayList();
		if (before != null) {
			list.addAll(before);
		}
		if (renderables != null) {
			list.addAll(renderables);
		}
		return list;
	}

	public List getAfterRenderers() {
		return after;
	}

	/** 以盒子左上角为原点画出盒子的绘制项 */
	public void draw(Canvas canvas) {
		drawAll(before, canvas);
		drawAll(renderables, canvas);
		drawAll(after, canvas);
	}

	private void drawAll(List list, Canvas canvas) {
		if (list != null) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				((Renderable) iter.next()).draw(x, y, canvas);
			}
		}
	}

	/** 释放绘制项 */
	public void clear() {
		release(before);
		release(renderables);
		release(after);
		before = null;
		renderables = null;
		after = null;
	}

	private static void release(List list) {
		if (list != null) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				((Renderable) iter.next()).release();
			}
		}
	}
}
