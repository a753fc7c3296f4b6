package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;

import com.neusoft.html.elements.support.render.Renderable;

/**
 * 画出一个盒子的边框：四条边各按自己的样式、颜色与宽度画成一条带子，两端斜接。
 * 外框取 BorderBox.setCoords 给出的页面坐标，所以画时不再加原点
 */
public class BorderDecoration implements Renderable {

	/** 沿边取点的间距 */
	private static final float STEP = 2.0F;

	private BorderBox border;

	public BorderDecoration(BorderBox border) {
		this.border = border;
	}

	@Override
	public void release() {
		border = null;
	}

	@Override
	public void draw(float left, float top, Canvas canvas) {
		if (border == null) {
			return;
		}
		float l = border.originX;
		float t = border.originY;
		float r = border.extentX;
		float b = border.extentY;
		float wt = width(border.top);
		float wr = width(border.right);
		float wb = width(border.bottom);
		float wl = width(border.left);
		// 上、右、下、左四条边，各自的外边与内边从起点到终点
		drawSide(canvas, 0, border.top, l, t, r, t, l + wl, t + wt, r - wr, t + wt, wl, wt);
		drawSide(canvas, 1, border.right, r, t, r, b, r - wr, t + wt, r - wr, b - wb, wr, wt);
		drawSide(canvas, 2, border.bottom, r, b, l, b, r - wr, b - wb, l + wl, b - wb, wr, wb);
		drawSide(canvas, 3, border.left, l, b, l, t, l + wl, b - wb, l + wl, t + wt, wl, wb);
	}

	private static float width(BorderSide side) {
		if (side == null || side.getStyle() == null || side.getStyle() == BorderStyle.NONE) {
			return 0;
		}
		return side.getWidth();
	}

	private void drawSide(Canvas canvas, int index, BorderSide side, float osx, float osy, float oex, float oey,
			float isx, float isy, float iex, float iey, float hpw, float vpw) {
		float width = width(side);
		if (width <= 0) {
			return;
		}
		BorderRenderer renderer = createRenderer(side.getStyle(), side.getColor(), width);
		if (renderer == null || !renderer.isDrawable()) {
			return;
		}
		float length = (float) Math.hypot(oex - osx, oey - osy);
		renderer.configure(index, border.radius, length, hpw, vpw, osx, osy, oex, oey, isx, isy, iex, iey);
		renderer.reset();
		int steps = Math.max(1, (int) Math.ceil(length / STEP));
		for (int i = 0; i <= steps; i++) {
			float p = (float) i / steps;
			renderer.drawSegment(canvas, p * length, osx + (oex - osx) * p, osy + (oey - osy) * p,
					isx + (iex - isx) * p, isy + (iey - isy) * p);
		}
		renderer.draw(canvas);
	}

	private static BorderRenderer createRenderer(BorderStyle style, int color, float width) {
		switch (style) {
		case SOLID:
			return new SolidCorner(color, width);
		case DOUBLE:
			return new CurvedBorderRenderer(color, width);
		case GROOVE:
			return new DoubleCorner(color, width);
		case RIDGE:
			return new ShadedBorderRenderer(color, width);
		case INSET:
			return new InsetCorner(color, width);
		case OUTSET:
			return new OutsetCorner(color, width);
		case DASHED:
			return new DashedBorderRenderer(color, width);
		case DOTTED:
			return new DottedBorderRenderer(color, width);
		default:
			return null;
		}
	}
}
