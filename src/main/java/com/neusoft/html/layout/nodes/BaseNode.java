package com.neusoft.html.layout.nodes;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 块、行、浮动组与控件的共同基类：在 ContainerNode 之上记录本页显示的范围、文字样式与缓存
 */
public class BaseNode extends ContainerNode {

	/** 元素在章节文本中的长度(offset 起) */
	protected int length;

	/** 本页显示部分的起始偏移与长度 */
	protected int baseOffset;

	protected int visibleLength;

	/** 末尾不计入长度的字符数 */
	protected int endPadding;

	/** 节点的浮动方式 */
	protected ImageAlignment floatAlignment;

	/** 节点的文字样式 */
	protected RenderContext textStyle;

	/** 叶子节点与字符信息的缓存 */
	protected List images;

	protected List characterInfos;

	protected List auxList;

	/** 控件的阶段标记、文字、序号与内容高度 */
	protected int stageFlag;

	protected String text;

	protected int index;

	protected float contentHeight;

	public BaseNode() {
	}

	public BaseNode(LayoutBox box) {
		super(box);
	}

	public void setBaseOffset(int baseOffset) {
		this.baseOffset = baseOffset;
	}

	public void setVisibleLength(int visibleLength) {
		this.visibleLength = visibleLength;
	}

	@Override
	public boolean isFloat() {
		return floatAlignment == ImageAlignment.FLOAT_LEFT || floatAlignment == ImageAlignment.FLOAT_RIGHT;
	}

	@Override
	public ImageAlignment getAlignment() {
		return floatAlignment != null ? floatAlignment : super.getAlignment();
	}

	public void setTextStyle(RenderContext textStyle) {
		this.textStyle = textStyle;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text != null ? text : super.getText();
	}

	public void setAlignmentFlag(int flag) {
		this.stageFlag = flag;
	}

	public List collectCharacterInfos(boolean nl) {
		return getCharacterInfos(nl);
	}

	public List getAuxList(boolean create) {
		if (auxList == null && create) {
			auxList = new ArrayList();
		}
		return auxList;
	}

	/** 行下方额外留出的高度 */
	public float getExtraHeight() {
		return 0;
	}

	/**
	 * 末行下方的行间距：块的边框与背景画到它之上
	 */
	public float getBottomSpace() {
		if (children != null && children.size() > 0) {
			LayoutBox last = ((LayoutNode) children.get(children.size() - 1)).getBox();
			if (last != null) {
				return last.marginBottom;
			}
		}
		return 0;
	}

	/** 可否在节点内部分页 */
	public boolean isSplittable() {
		return true;
	}

	/** 排版后是否什么也没有 */
	public boolean isEmptyLayout() {
		return box == null || children == null || children.isEmpty();
	}

	/** 点(x, y)是否落在节点的框内 */
	public boolean hitTest(int x, int y) {
		return box != null && box.contains(x, y, 0);
	}

	@Override
	public void clear() {
		super.clear();
		images = null;
		characterInfos = null;
		if (auxList != null) {
			auxList.clear();
		}
	}
}
