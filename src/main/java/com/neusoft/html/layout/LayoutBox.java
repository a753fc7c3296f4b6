package com.neusoft.html.layout;

/**
 * 排版盒：节点在页面上的位置与尺寸。width/height 为外框尺寸，含外边距、边框与内边距；
 * contentWidth/contentHeight 为其中内容区的尺寸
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

	public float getHeight() {
		return height;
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
}
