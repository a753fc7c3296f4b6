package com.neusoft.html.layout;

import android.graphics.Canvas;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.nodes.PageNode;

import java.util.List;

/**
 * 排版节点：页面上的一块排好的内容(页、块、行、字符、控件)。
 * 节点的排版分几步，每步一个钩子；子类按各自的名字覆盖其中一个，调用方总是调用每组的第一个名字，
 * 它按下列顺序把调用交给后面的名字，直到被覆盖的那一个：
 * <ul>
 * <li>定尺寸：applyLayout -> layoutStage -> layout -> measure -> finishLayout</li>
 * <li>排子节点前的准备：shouldLayoutChild -> canLayoutChild -> setup -> buildChildren -> prepareStage</li>
 * <li>生成绘制项：drawNode -> renderTruncated -> place -> finishLayout(三参数) -> drawBase</li>
 * <li>移动到页面位置：layoutChildren -> layout(七参数)</li>
 * <li>插入子块：placeChild -> appendChild</li>
 * <li>子节点排版通知：onChildLayout -> onChildBefore；onChildLayoutDone -> onChildBeforeFlagged</li>
 * </ul>
 */
public abstract class LayoutNode {

	/** 节点内容在章节文本中的起始偏移 */
	public abstract int getOffset();

	public abstract void setOffset(int offset);

	/** 节点内容所占的字符数 */
	public abstract int getContentLength();

	public abstract void setContentLength(int length);

	public abstract LayoutBox getBox();

	public LayoutBox getLayoutBox() {
		return getBox();
	}

	public abstract RenderContext getRenderContext();

	public RenderContext getContext() {
		return getRenderContext();
	}

	public abstract LayoutNode getParent();

	public abstract List getChildren();

	/** 参与排版的子节点 */
	public List getChildNodes() {
		return getChildren();
	}

	/** 节点的文字 */
	public abstract String getText();

	/** 按 MEB 原文计的偏移与长度，节点没有另外的记录时与排版偏移相同 */
	public int getMebOffset() {
		return getOffset();
	}

	public int getMebLength() {
		return getContentLength();
	}

	/** 显示用的偏移与长度 */
	public int getDisplayOffset() {
		return getOffset();
	}

	public int getDisplayLength() {
		return getContentLength();
	}

	public boolean isFloat() {
		return false;
	}

	public boolean isTextPage() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	/** 点(x, y)是否落在节点的框内 */
	public boolean contains(int x, int y) {
		LayoutBox box = getBox();
		return box != null && box.contains(x, y, 0);
	}

	/** 页面上的叶子节点(字符、图片等) */
	public abstract List getImages();

	public abstract List getCharacterInfos(boolean nl);

	/** 子节点，浮动组展开为其中的节点 */
	public List getFlatChildren() {
		return flatChildren();
	}

	public abstract List flatChildren();

	/** 平移节点及其子节点 */
	public abstract void offset(float dx, float dy);

	public void offsetBy(float dx, float dy) {
		offset(dx, dy);
	}

	public void shiftBy(float dx, float dy) {
		offset(dx, dy);
	}

	public void translate(float dx, float dy) {
		offset(dx, dy);
	}

	public void moveBy(float dx, float dy) {
		offset(dx, dy);
	}

	// ---- 定尺寸 ----

	public void applyLayout(PageNode page, LayoutBox box, LayoutStage stage, RenderContext context) {
		layoutStage(page, box, stage, context);
	}

	public void layoutStage(PageNode page, LayoutBox box, LayoutStage stage, RenderContext context) {
		layout(page, box, stage, context);
	}

	public void layout(PageNode page, LayoutBox box, LayoutStage stage, RenderContext context) {
		measure(page, box, stage, context);
	}

	public void measure(PageNode page, LayoutBox box, LayoutStage stage, RenderContext context) {
		finishLayout(page, box, stage, context);
	}

	public void finishLayout(PageNode page, LayoutBox box, LayoutStage stage, RenderContext context) {
		if (box != null) {
			box.stage = stage;
		}
	}

	// ---- 排子节点前的准备，返回 false 时不排子节点 ----

	public boolean shouldLayoutChild(PageNode page, LayoutBox box, RenderContext context) {
		return canLayoutChild(page, box, context);
	}

	public boolean canLayoutChild(PageNode page, LayoutBox box, RenderContext context) {
		return setup(page, box, context);
	}

	public boolean setup(PageNode page, LayoutBox box, RenderContext context) {
		return buildChildren(page, box, context);
	}

	public boolean buildChildren(PageNode page, LayoutBox box, RenderContext context) {
		return prepareStage(page, box, context);
	}

	public boolean prepareStage(PageNode page, LayoutBox box, RenderContext context) {
		return true;
	}

	// ---- 子节点排版通知 ----

	public void onChildLayout(PageNode page, LayoutBox box, RenderContext context, LayoutNode node, LayoutBox nodeBox) {
		onChildBefore(page, box, context, node, nodeBox);
	}

	public void onChildBefore(PageNode page, LayoutBox box, RenderContext context, LayoutNode node, LayoutBox nodeBox) {
	}

	public void onChildLayoutDone(PageNode page, LayoutBox box, RenderContext context, LayoutNode node, LayoutBox nodeBox,
			boolean result) {
		onChildBeforeFlagged(page, box, context, node, nodeBox, result);
	}

	public void onChildBeforeFlagged(PageNode page, LayoutBox box, RenderContext context, LayoutNode node,
			LayoutBox nodeBox, boolean result) {
	}

	// ---- 生成绘制项 ----

	public void drawNode(PageNode page, LayoutBox box, RenderContext context) {
		renderTruncated(page, box, context);
	}

	public void renderTruncated(PageNode page, LayoutBox box, RenderContext context) {
		place(page, box, context);
	}

	public void place(PageNode page, LayoutBox box, RenderContext context) {
		finishLayout(page, box, context);
	}

	public void finishLayout(PageNode page, LayoutBox box, RenderContext context) {
		drawBase(page, box, context);
	}

	/** 生成绘制项的基本做法：子节点各自生成，然后记下节点的边界 */
	public abstract void drawBase(PageNode page, LayoutBox box, RenderContext context);

	// ---- 放到页面上 ----

	/**
	 * 把节点平移(dx, dy)并检查它是否在[top, bottom]之内。返回 null 表示放好了；否则 status 为 2(放不下)
	 * 或 3(需要重排一次)，start/end 为涉及的文本范围
	 */
	public LayoutResult layoutChildren(PageNode page, float dx, float dy, float top, float bottom,
			boolean checkBounds, boolean allowReflow) {
		return layout(page, dx, dy, top, bottom, checkBounds, allowReflow);
	}

	public LayoutResult layout(PageNode page, float dx, float dy, float top, float bottom, boolean checkBounds,
			boolean allowReflow) {
		offset(dx, dy);
		return null;
	}

	/**
	 * 把节点截到 limit 之上：0 全部放得下，1 放下了一部分(长度已更新)，2 一点也放不下(节点已清空)
	 */
	public abstract int fitContent(PageNode page, float limit, boolean force);

	public abstract boolean removeChild(LayoutNode node);

	/** 释放节点占用的子节点与绘制项 */
	public abstract void clear();

	public abstract void draw(Canvas canvas);
}
