package com.neusoft.html.elements.support.regex;

import android.graphics.Paint;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.EllipsisMark;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 把文字排成行：正文按块的宽度断行，每个字符生成一个字符节点(EllipsisMark)，一行一个 FloatingTextLine
 */
public class TextBuilder {

	/** 不能放在行首的标点 */
	private static final String NO_LINE_START = "，。、；：？！）」』”’》〉】〕…—,.;:?!)]}%";

	/** 不能放在行尾的标点 */
	private static final String NO_LINE_END = "（「『“‘《〈【〔([{";

	public static boolean isSpace(char c) {
		return c == ' ' || c == '\u3000' || c == '\u00a0' || c == '\t' || c == '\r' || c == '\n';
	}

	/** 西文单词中的字符，断行时不拆开 */
	private static boolean isWordChar(char c) {
		return c < 0x2e80 && Character.isLetterOrDigit(c);
	}

	/**
	 * 把文字元素的文字排进 parent 所属的块：接着块中最后一行往下排，一行排满就由块放一个新行；页面放满
	 * (overflow)后停止。章节偏移小于页面起点(startInData)的字符不排
	 *
	 * @param line 接着排的行，为 null 时取块中未排满的最后一行
	 * @param context 文字的样式，为 null 时取元素的样式
	 */
	public static void build(PageNode page, Element element, LayoutBox parent, FloatingTextLine line,
			RenderContext context) {
		if (page == null || element == null || parent == null) {
			return;
		}
		String text = element.getText();
		if (text == null || text.length() == 0) {
			return;
		}
		BlockNode block = parent.block != null ? parent.block : page;
		RenderContext style = context != null ? context : element.getRenderContext();
		if (style == null) {
			style = block.getRenderContext() != null ? block.getRenderContext() : page.getRenderContext();
		}
		if (style == null) {
			style = new RenderContext();
		}
		FontPaint paint = FontFactory.createTextPaint(page, style);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float ascent = -fm.ascent;

		int base = element.getOffset();
		int index = Math.max(0, page.getStartInData() - base);
		if (line == null) {
			line = openLine(block);
		}
		while (index < text.length() && !page.isOverflow()) {
			LayoutBox lineBox;
			if (line == null || line.getBox() == null || !fits(line, paint, text.charAt(index))) {
				block.selectChild(page, true, true);
				lineBox = new LayoutBox(page);
				line = new FloatingTextLine(lineBox, base + index);
				lineBox.node = line;
				lineBox.setBlock(block);
				block.placeChild(page, block.getBox(), style, element, line, lineBox, false);
			} else {
				lineBox = line.getBox();
			}
			line.updateAnchorX();
			float left = line.anchorX;
			float right = lineBox.x + lineBox.width - line.rightInset;
			int end = breakLine(text, index, paint, right - left, line.isStandalone());
			List marks = new ArrayList();
			float x = left;
			for (int i = index; i < end; i++) {
				char c = text.charAt(i);
				float w = c == '\n' ? 0 : paint.measureText(text, i, i + 1);
				LayoutBox charBox = new LayoutBox(c, x, w, lineHeight, fm.descent, lineBox.y);
				EllipsisMark mark = new EllipsisMark(charBox, base + i, c, ascent, paint);
				charBox.node = mark;
				mark.setStyle(style);
				marks.add(mark);
				x += w;
			}
			LayoutBox run = new LayoutBox(page);
			run.setX(left);
			run.setY(lineBox.y);
			run.setWidth(x - left);
			run.advance = x - left;
			line.setLineContents(marks, lineHeight, 0, fm.descent, run);
			line.applyLayout(page, lineBox, LayoutStage.STAGE1, style);
			index = end;
			if (index < text.length()) {
				// 这一行排满了
				line = null;
			}
		}
	}

	/** 块中最后一个子节点是行、且不以换行结束时接着它排 */
	private static FloatingTextLine openLine(BlockNode block) {
		List children = block.getChildren();
		if (children != null && children.size() > 0) {
			Object last = children.get(children.size() - 1);
			if (last instanceof FloatingTextLine) {
				List marks = ((FloatingTextLine) last).getChildren();
				if (marks == null || marks.isEmpty()
						|| !"\n".equals(((LayoutNode) marks.get(marks.size() - 1)).getText())) {
					return (FloatingTextLine) last;
				}
			}
		}
		return null;
	}

	/** 行里还放得下字符 c */
	private static boolean fits(FloatingTextLine line, FontPaint paint, char c) {
		LayoutBox lineBox = line.getBox();
		line.updateAnchorX();
		float right = lineBox.x + lineBox.width - line.rightInset;
		return line.anchorX + paint.measureText(String.valueOf(c)) <= right;
	}

	/**
	 * 从 start 起在宽 width 内能放下的字符的结束位置。西文单词不拆开，行首不放结束标点，行尾不放开始标点；
	 * 一个字符也放不下时，空行放一个字符，已有内容的行一个也不放
	 */
	private static int breakLine(String text, int start, FontPaint paint, float width, boolean emptyLine) {
		int length = text.length();
		float used = 0;
		int end = start;
		while (end < length) {
			char c = text.charAt(end);
			if (c == '\n') {
				return end + 1;
			}
			float w = paint.measureText(text, end, end + 1);
			if (used + w > width && !isSpace(c)) {
				break;
			}
			used += w;
			end++;
		}
		if (end >= length) {
			return length;
		}
		if (end == start) {
			return emptyLine ? start + 1 : start;
		}
		int best = end;
		// 西文单词退到词首
		if (isWordChar(text.charAt(end)) && isWordChar(text.charAt(end - 1))) {
			int word = end;
			while (word > start && isWordChar(text.charAt(word - 1))) {
				word--;
			}
			if (word > start) {
				best = word;
			}
		}
		// 结束标点不放行首，开始标点不放行尾：把前一个字符带到下一行
		if (best == end && best - 1 > start) {
			if (NO_LINE_START.indexOf(text.charAt(best)) >= 0 || NO_LINE_END.indexOf(text.charAt(best - 1)) >= 0) {
				best--;
			}
		}
		return best;
	}

	/**
	 * 排控件上的一段说明文字：在(left, top)起宽 width、高 height 的范围内断行，生成的字符节点加入 children。
	 * 放不下的部分截掉，最后一个字换成省略号。返回这段文字的样式，下次排同一段时作为 reuse 传回
	 *
	 * @param color 文字颜色，为 null 时取 colorName 的颜色资源，都为空时用样式的颜色
	 */
	public static RenderContext build(String text, float textSize, Integer color, String colorName, int alpha,
			float left, float top, float width, float height, PageNode page, RenderContext context,
			RenderContext reuse, List children) {
		RenderContext style = reuse != null ? reuse : new RenderContext(context);
		FontPaint paint = style.textPaint;
		if (paint == null) {
			paint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
			style.textPaint = paint;
		}
		paint.setTextSize(textSize);
		if (color != null) {
			paint.setColor(color.intValue());
		} else if (colorName == null && context != null && context.getFontColor() != null) {
			paint.setColor(((Integer) context.getFontColor().getValue()).intValue());
		}
		paint.setAlpha(alpha);
		if (text == null || text.length() == 0 || children == null) {
			return style;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float ascent = -fm.ascent;
		int lines = Math.max(1, (int) (height / lineHeight));
		float y = top;
		int index = 0;
		for (int n = 0; n < lines && index < text.length(); n++) {
			int end = breakLine(text, index, paint, width, true);
			boolean cut = n == lines - 1 && end < text.length();
			float x = left;
			for (int i = index; i < end; i++) {
				char c = text.charAt(i);
				if (cut && i == end - 1) {
					c = '\u2026';
				}
				float w = paint.measureText(String.valueOf(c));
				LayoutBox charBox = new LayoutBox(c, x, w, lineHeight, fm.descent, y);
				EllipsisMark mark = new EllipsisMark(charBox, i, c, ascent, paint, true, color == null ? colorName : null);
				charBox.node = mark;
				children.add(mark);
				x += w;
			}
			index = end;
			y += lineHeight;
		}
		return style;
	}

	/**
	 * 从 start 到 end(不超过文字长度)的字符中，自 left 起到 right 为止放得下的各字符宽度
	 */
	public static float[] measureChars(String text, int start, int end, float textSize, float left, float right,
			boolean fakeBold, boolean italic) {
		if (text == null) {
			return null;
		}
		FontPaint paint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setFakeBoldText(fakeBold);
		paint.setTextSkewX(italic ? -0.3f : 0.0f);
		end = Math.min(end, text.length());
		float[] widths = new float[Math.max(0, end - start)];
		float x = left;
		int count = 0;
		for (int i = start; i < end; i++) {
			float w = paint.measureText(text, i, i + 1);
			if (x + w > right) {
				break;
			}
			widths[count++] = w;
			x += w;
		}
		float[] result = new float[count];
		System.arraycopy(widths, 0, result, 0, count);
		return result;
	}

	/**
	 * 排定一行中各节点的最终位置：按行的对齐方式左右移动，两端对齐的行(不是段落最后一行)把余下的宽度分到
	 * 字符之间；纵向让各节点底边(字符为基线)对齐到这一行的基线
	 *
	 * @param height 行不含行间距的高度
	 * @param bottom 行内容的底边
	 */
	public static void arrangeLine(PageNode page, FloatingTextLine line, LayoutBox lineBox, String text,
			float height, float bottom) {
		List nodes = line.getVisibleChildren();
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		float baseline = bottom - lineBox.maxWidth;
		// 内容的右端：行尾不占宽度的空格不算
		float contentRight = lineBox.x + line.leftInset;
		int lastCounted = -1;
		for (int i = 0; i < nodes.size(); i++) {
			LayoutBox box = ((LayoutNode) nodes.get(i)).getBox();
			if (box == null) {
				continue;
			}
			if (!(((LayoutNode) nodes.get(i)) instanceof EllipsisMark) || box.indent != 0) {
				contentRight = box.x + box.width;
				lastCounted = i;
			}
			if (((LayoutNode) nodes.get(i)) instanceof EllipsisMark) {
				box.setY(baseline - box.ascent);
			} else {
				box.setY(bottom - box.getHeight());
			}
		}
		float right = lineBox.x + lineBox.width - line.rightInset;
		float free = right - contentRight;
		if (free <= 0.1F || lastCounted < 0) {
			return;
		}
		ImageAlignment alignment = lineBox.alignment;
		float shift = 0;
		float gap = 0;
		if (alignment == ImageAlignment.CENTER || alignment == ImageAlignment.BLOCK_CENTER) {
			shift = free / 2;
		} else if (alignment == ImageAlignment.RIGHT || alignment == ImageAlignment.BLOCK_RIGHT) {
			shift = free;
		} else if (alignment != ImageAlignment.LEFT && lastCounted > 0 && !endsParagraph(line, lineBox)) {
			gap = free / lastCounted;
		}
		for (int i = 0; i < nodes.size(); i++) {
			LayoutNode node = (LayoutNode) nodes.get(i);
			float dx = shift + gap * Math.min(i, lastCounted);
			if (dx != 0) {
				node.offset(dx, 0);
			}
		}
	}

	/** 行排到了块的末尾或以换行结束，不两端对齐 */
	private static boolean endsParagraph(FloatingTextLine line, LayoutBox lineBox) {
		String text = lineBox.text;
		if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
			return true;
		}
		BlockNode block = lineBox.block;
		return block == null || block.isAtEnd(line.getOffset() + line.getContentLength());
	}
}
