package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.Resource;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.reader.page.CharacterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个排好的字符：布局框给出它的位置与宽度，ascent 为框顶到基线的距离
 */
public class EllipsisMark extends ContainerNode {

	private char character;

	private float ascent;

	private FontPaint paint;

	/** 界面文字(如控件标题)，不属于书的正文，不能选中 */
	private boolean decorative;

	/** 颜色资源名，为空时用画笔的颜色 */
	private String colorName;

	public EllipsisMark(LayoutBox box, int offset, char character, float ascent, FontPaint paint) {
		super(box);
		this.offset = offset;
		this.contentLength = 1;
		this.character = character;
		this.ascent = ascent;
		this.paint = paint;
		this.children = null;
	}

	public EllipsisMark(LayoutBox box, int offset, char character, float ascent, FontPaint paint,
			boolean decorative, String colorName) {
		this(box, offset, character, ascent, paint);
		this.decorative = decorative;
		this.colorName = colorName;
	}

	@Override
	public String getText() {
		return String.valueOf(character);
	}

	/** 正文中宽度不为零的字符可以选中 */
	public boolean isSelectable() {
		return !decorative && box != null && box.getCharWidth() > 0;
	}

	@Override
	public List getCharacterInfos(boolean nl) {
		List infos = new ArrayList();
		infos.add(new CharacterInfo(getText(), offset, contentLength));
		return infos;
	}

	@Override
	public void drawBase(PageNode page, LayoutBox box,
			RenderContext context) {
		if (box != null) {
			box.updateBounds();
			box.stage = LayoutStage.STAGE2;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (box == null || paint == null || character == '\ue004') {
			return;
		}
		box.draw(canvas);
		int color = paint.getColor();
		if (colorName != null) {
			paint.setColor(Resource.getColor(colorName));
		} else if (paint.fontColor != null) {
			paint.setFontColor(paint.fontColor);
		}
		canvas.drawText(String.valueOf(character), box.x, box.y + ascent, paint);
		paint.setColor(color);
	}
}
