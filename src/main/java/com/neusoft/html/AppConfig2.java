package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.elements.Element;
import com.neusoft.html.elements.special.ContentElement;
import com.neusoft.html.elements.special.ExtraTitleElement;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.ContainerNode;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.elements.support.render.Renderable;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.annotion.RegionAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.TextParagraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 排版库的全局对象：MebReadPannel 创建它，排版与绘制各处经 getInstance() 取得应用的 Context 与显示设置；
 * 它把 HTML 解析成页面内容(HtmlContent)，并按页面尺寸把内容排成一页页的 PageNode
 */
public class AppConfig2 {

	private static AppConfig2 sInstance;

	/** 是否反色(夜间)显示 */
	private static boolean sNightMode;

	/** 默认的相对行高(字号的倍数) */
	public static float defaultLineHeight = 1.0F;

	/** 块的默认对齐方式 */
	public static ImageAlignment defaultPosition = ImageAlignment.NORMAL;

	private final Context mContext;

	/** 图片找不到时使用的默认图片路径 */
	public String defaultImagePath;

	/** 基准字号(像素) */
	public float fontSize;

	/** 未设置字号时的默认字号(dp) */
	public float defaultTextSize = 19;

	/** 行间距倍数 */
	public float lineSpace = 1.0F;

	/** 段间距(字号的倍数)，未设置时用默认段间距 */
	public float paragraphSpace;

	/** 默认段间距(字号的倍数) */
	public float paragraphMargin;

	/** 默认的文字颜色 */
	public FontColor defaultFontColor = new FontColor(0xff000000, false);

	/** 笔记下划线的颜色与宽度 */
	public int underLineColor = 0xff000000;
	public float underLineWidth = 1.0F;

	/** 页面尺寸与页边距 */
	private int mPageWidth;
	private int mPageHeight;
	private Margins mMargins = new Margins(0, 0, 0, 0);

	private String mAuthor;
	private AdManager mAdManager;
	private Bitmap mBookNoteFootBitmap;
	private Bitmap[] mNoteMarks;
	private Bitmap[] mNoteMarksNight;
	private int mNoteMarkCount;
	private int mNoteMarkOffset;
	private PageNode mCurrentPage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 各内容整章排好的行 */
	private final Map mLayouts = new WeakHashMap();

	public AppConfig2(Context context) {
		mContext = context;
		sInstance = this;
		fontSize = dp(defaultTextSize);
	}

	public static AppConfig2 getInstance() {
		return sInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public DisplayMetrics getDisplayMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	public float getDensity() {
		return getDisplayMetrics().density;
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getDisplayMetrics());
	}

	public static boolean isNightMode() {
		return sNightMode;
	}

	/** 设置是否需要反色 */
	public void setNeedReverseColor(boolean reverse) {
		sNightMode = reverse;
	}

	/** 设置默认的图片路径 */
	public void setDefaultImagePath(String imagePath) {
		defaultImagePath = imagePath;
	}

	public void setDefaultTextSize(float size) {
		defaultTextSize = size;
	}

	public void setFontSize(float size) {
		fontSize = dp(size > 0 ? size : defaultTextSize);
		mPaint.setTextSize(fontSize);
	}

	public void setDefaultLineHeight(float height) {
		defaultLineHeight = height;
	}

	public void setDefaultParagraphMargin(float margin) {
		paragraphMargin = margin;
	}

	public void setLineSpace(float spaceScale) {
		lineSpace = spaceScale;
	}

	public void setParagraphSpace(float spaceScale) {
		paragraphSpace = spaceScale;
	}

	public void setTextColor(int color) {
		defaultFontColor = new FontColor(color, false);
	}

	/** 插入的章节标题的颜色 */
	public void setExtraTitleColor(int color) {
		Resource.setColor(Resource.COLOR_EXTRA_TITLE, color);
	}

	public void setUnderLineColor(int color) {
		underLineColor = color;
	}

	public void setUnderLineWidth(float width) {
		underLineWidth = width;
	}

	public void setDefaultFont(String font) {
		com.neusoft.html.elements.support.font.FontFactory.setDefaultFont(font);
	}

	public void setAuthor(String author) {
		mAuthor = author;
	}

	public void setAdManager(AdManager manager) {
		mAdManager = manager;
	}

	public void setBookNoteFootBitmap(Bitmap bitmap) {
		mBookNoteFootBitmap = bitmap;
	}

	/** 段落笔记标记的图标(日间、夜间，按笔记数排列)、图标个数和与段尾的间隔 */
	public void setNoteMarkStyle(Bitmap[] array1, Bitmap[] array2, int count, int offset) {
		mNoteMarks = array1;
		mNoteMarksNight = array2;
		mNoteMarkCount = count;
		mNoteMarkOffset = offset;
	}

	/** 设置页面尺寸与页边距 */
	public void setLayoutScale(int width, int height, Margins margins) {
		mPageWidth = width;
		mPageHeight = height;
		mMargins = margins;
	}

	public float getDrawWidth() {
		return mPageWidth - mMargins.left - mMargins.right;
	}

	public float getDrawHeight() {
		return mPageHeight - mMargins.top - mMargins.bottom;
	}

	/** 一行的高度：字号乘相对行高与行间距 */
	public float getLineHeight() {
		return fontSize * defaultLineHeight * lineSpace;
	}

	public Paint getPaint() {
		mPaint.setTextSize(fontSize);
		return mPaint;
	}

	public void setPageContent(PageNode page) {
		mCurrentPage = page;
	}

	public int getCurPageWordCount() {
		if (mCurrentPage == null) {
			return 0;
		}
		// 页面的字数在取页面文字时算出
		mCurrentPage.getPageCharacterContent();
		return mCurrentPage.getCharacterCount();
	}

	public String getPartText(int start, int end) {
		return mCurrentPage == null ? "" : mCurrentPage.getTextRange(start, end);
	}

	/**
	 * 当前页中 offset 所在段落(块)的结束偏移；next 为真且 offset 已在段尾时取下一段的结束偏移。
	 * 当前页没有该偏移时返回 offset
	 */
	public int getParaEndPosition(int offset, boolean next) {
		if (mCurrentPage == null || mCurrentPage.getTextNodes() == null) {
			return offset;
		}
		List nodes = mCurrentPage.getTextNodes();
		for (int i = 0; i < nodes.size(); i++) {
			LayoutNode node = (LayoutNode) nodes.get(i);
			if (node.getOffset() < offset) {
				continue;
			}
			// 字符所在的行，行所在的块
			LayoutNode line = node.getParent();
			LayoutNode block = line != null && line.getBox() != null ? line.getBox().block : null;
			if (block == null) {
				return offset;
			}
			int end = block.getOffset() + block.getContentLength();
			if (end > offset || !next) {
				return end;
			}
		}
		return offset;
	}

	public void clearPage(ContainerNode page) {
		if (page != null) {
			page.clear();
		}
		if (page == mCurrentPage) {
			mCurrentPage = null;
		}
	}

	/**
	 * 画页面上的附加注释：区域注释(高亮等)画出它的形状；书摘在文字下画线并在末尾画书摘图标；
	 * 段落笔记标记按笔记数取图标画在段尾之后
	 */
	public void drawBookAnnotations(Canvas canvas, PageNode page, boolean isNightMode) {
		if (canvas == null || page == null || page.getExtraAnnotations() == null) {
			return;
		}
		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		line.setColor(underLineColor);
		line.setStrokeWidth(underLineWidth);
		List annotations = page.getExtraAnnotations();
		for (int i = 0; i < annotations.size(); i++) {
			Object annotation = annotations.get(i);
			if (annotation instanceof RegionAnnotation) {
				List shapes = ((RegionAnnotation) annotation).getRegions(page.getImages());
				for (int j = 0; shapes != null && j < shapes.size(); j++) {
					((Renderable) shapes.get(j)).draw(0, 0, canvas);
				}
			} else if (annotation instanceof BookNoteAnnotation) {
				BookNoteAnnotation note = (BookNoteAnnotation) annotation;
				Rectangle[] rects = page.getRectangles(note.fromIndex(), note.toIndex());
				if (rects == null) {
					continue;
				}
				for (int j = 0; j < rects.length; j++) {
					canvas.drawLine(rects[j].left, rects[j].bottom, rects[j].right, rects[j].bottom, line);
				}
				Rectangle last = rects[rects.length - 1];
				if (mBookNoteFootBitmap != null) {
					canvas.drawBitmap(mBookNoteFootBitmap, last.right, last.bottom - mBookNoteFootBitmap.getHeight(), null);
				}
			} else if (annotation instanceof NoteMarkAnnotation) {
				NoteMarkAnnotation mark = (NoteMarkAnnotation) annotation;
				Bitmap[] marks = isNightMode ? mNoteMarksNight : mNoteMarks;
				int count = Math.min(mark.getParaNoteNum(), Math.min(mNoteMarkCount, marks == null ? 0 : marks.length));
				int end = mark.getParaEndPosition();
				Rectangle[] rects = page.getRectangles(end - 1, end);
				if (count <= 0 || rects == null || marks[count - 1] == null) {
					continue;
				}
				Bitmap bitmap = marks[count - 1];
				Rectangle r = rects[rects.length - 1];
				canvas.drawBitmap(bitmap, r.right + mNoteMarkOffset, r.centerY() - bitmap.getHeight() / 2f, null);
			}
		}
	}

	/**
	 * 文字颜色或日夜间变了：各画笔重新取所属上下文现在的颜色
	 */
	public void resetFontColor(HtmlContent content) {
		if (content == null || content.styledNodes == null) {
			return;
		}
		for (int i = 0; i < content.styledNodes.size(); i++) {
			RenderContext context = (RenderContext) content.styledNodes.get(i);
			if (context.textPaint != null) {
				context.textPaint.setFontColor((FontColor) context.getFontColor());
			}
		}
		content.setIsColorDirty(false);
	}

	public void resetFontSize(HtmlContent content) {
		if (content != null) {
			content.resetFontSizes();
		}
	}

	public void resetFontFamily(HtmlContent content) {
		if (content != null) {
			content.resetFontFamilies();
		}
	}

	/** 新的页面根上下文：字号、颜色等取全局设置 */
	private RenderContext createRootContext() {
		return new RenderContext();
	}

	/**
	 * 解析一页 HTML：body 成为内容的一个 ContentElement，ref(插入的标题)非空时排在正文之前。
	 * 文本偏移从 start 起算
	 */
	public HtmlContent parseHtmlDocument(String text, HtmlParseType type, boolean resetFont, int start, String ref,
			boolean needDom) {
		HtmlContent content = new HtmlContent(text);
		content.setOffset(start);
		content.extraTitle = ref;
		ContentElement body = appendDocument(content, text, ref, start, start);
		content.contentLength = body.getContentLength();
		content.mebContentLength = body.getDisplayLength();
		return content;
	}

	/**
	 * 把一章的多页 HTML 合成一个内容：各页依次接在前一页之后，pageOffsets/mebOffsets(可为 null)
	 * 记下每页在章中的起始偏移(排版偏移与原文偏移)；title 排在第一页之前
	 */
	public HtmlContent parseHtmlDocument(String chapterId, List pages, String title, boolean mode, int[] pageOffsets,
			int[] mebOffsets) {
		HtmlContent content = new HtmlContent(null);
		content.extraTitle = title;
		int offset = 0;
		int mebOffset = 0;
		for (int i = 0; pages != null && i < pages.size(); i++) {
			if (pageOffsets != null && i < pageOffsets.length) {
				pageOffsets[i] = offset;
			}
			if (mebOffsets != null && i < mebOffsets.length) {
				mebOffsets[i] = mebOffset;
			}
			ContentElement body = appendDocument(content, (String) pages.get(i), i == 0 ? title : null, offset,
					mebOffset);
			offset += body.getContentLength();
			mebOffset += body.getDisplayLength();
		}
		content.contentLength = offset;
		content.mebContentLength = mebOffset;
		return content;
	}

	private ContentElement appendDocument(HtmlContent content, String html, String title, int start, int mebStart) {
		Document doc = Document.parse(html, content);
		ContentElement body = doc.getBody();
		if (title != null && title.length() > 0) {
			ExtraTitleElement head = new ExtraTitleElement(title);
			head.parent = body;
			body.getChildren().add(0, head);
		}
		doc.computeOffsets(start, mebStart);
		content.elements.add(body);
		content.layoutsByElement.put(body, body.getChildren());
		return body;
	}

	/**
	 * 从 offset 所在的行起排一页
	 */
	public PageModel nextPage(HtmlContent content, int offset, boolean seekToHead) {
		ChapterLayout layout = getChapterLayout(content);
		if (layout == null) {
			return null;
		}
		int first = layout.lineAt(offset);
		if (first < 0) {
			return null;
		}
		return buildPage(content, layout, first, layout.fitForward(first, getDrawHeight()));
	}

	/**
	 * 排 offset 之前的一页：页的最后一行是 offset 所在行的前一行
	 */
	public PageModel prePage(HtmlContent content, int offset, boolean seekToHead) {
		ChapterLayout layout = getChapterLayout(content);
		if (layout == null || layout.size() == 0) {
			return null;
		}
		int next = layout.lineAt(offset);
		int last = (next < 0 ? layout.size() : next) - 1;
		if (last < 0) {
			return null;
		}
		return buildPage(content, layout, layout.fitBackward(last, getDrawHeight()), last + 1);
	}

	/**
	 * 从章首起分页，返回 offset 所在的一页
	 */
	public PageModel seekToPageByOffset(HtmlContent content, int offset, boolean isHead, boolean needMore) {
		ChapterLayout layout = getChapterLayout(content);
		if (layout == null || layout.size() == 0) {
			return null;
		}
		int target = layout.lineAt(offset);
		if (target < 0) {
			target = layout.size() - 1;
		}
		int first = 0;
		int end = layout.fitForward(0, getDrawHeight());
		while (end <= target) {
			first = end;
			end = layout.fitForward(first, getDrawHeight());
		}
		return buildPage(content, layout, first, end);
	}

	/**
	 * 把一段纯文本排成一页，排好后交给 callback
	 */
	public PageModel layoutParagraph(TextParagraph paragraph, boolean layoutPage, boolean measure,
			HtmlViewerObserver callback) {
		if (paragraph == null || paragraph.getContent() == null) {
			return null;
		}
		String text = paragraph.getContent().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		HtmlContent content = parseHtmlDocument("<p>" + text + "</p>", HtmlParseType.PARSE_NORMAL, false,
				paragraph.getOffsetInParagraph(), null, false);
		PageModel page = nextPage(content, paragraph.getOffsetInParagraph(), true);
		if (callback != null && page != null) {
			callback.handlePageEntry(page);
		}
		return page;
	}

	/**
	 * 把节点在页面中排版到指定阶段：节点同意排子节点时，依次通知、排版每个子节点，
	 * 最后由节点自己定尺寸
	 */
	public void layoutNode(PageNode page, LayoutNode node, LayoutStage stage, RenderContext context) {
		LayoutBox box = node.getBox();
		if (box == null && node instanceof Element) {
			box = ((Element) node).createLayoutBox();
		}
		if (box == null) {
			// 不生成布局框的元素(空元素)不参加排版
			return;
		}
		if (node.shouldLayoutChild(page, box, context)) {
			List children = node.getChildNodes();
			for (int i = 0; children != null && i < children.size(); i++) {
				LayoutNode child = (LayoutNode) children.get(i);
				LayoutBox childBox = child.getBox();
				if (childBox == null && child instanceof Element) {
					childBox = ((Element) child).createLayoutBox();
				}
				RenderContext childContext = child instanceof Element
						? ((Element) child).createRenderContext(context) : child.getRenderContext();
				node.onChildLayout(page, box, context, child, childBox);
				layoutNode(page, child, stage, childContext != null ? childContext : context);
				node.onChildLayoutDone(page, box, context, child, childBox, !page.isOverflow());
			}
		}
		node.applyLayout(page, box, stage, context);
	}

	private PageNode createPage(HtmlContent content, float height) {
		LayoutBox box = new LayoutBox();
		box.setX(0);
		box.setY(0);
		box.setWidth(mPageWidth);
		box.setHeight(height);
		box.marginLeft = mMargins.left;
		box.marginTop = mMargins.top;
		box.marginRight = mMargins.right;
		box.marginBottom = mMargins.bottom;
		PageNode page = new PageNode(box, createRootContext(), mPageWidth, (int) height);
		box.node = page;
		box.setBlock(page);
		page.offsetTransformer = content;
		page.bottomLimit = height - mMargins.bottom;
		return page;
	}

	/**
	 * 整章排好的行：按章首排一次不分页的长页，取出其中的行(块里的文字行、图片与控件)，分页时按行切开。
	 * 排版设置变了或内容标脏(元素标为未排版)时重排
	 */
	private ChapterLayout getChapterLayout(HtmlContent content) {
		if (content == null || content.elements == null || content.elements.size() == 0) {
			return null;
		}
		String key = mPageWidth + "x" + mPageHeight + "/" + mMargins.left + "," + mMargins.right + "/" + fontSize
				+ "/" + lineSpace + "/" + paragraphSpace + "/" + defaultLineHeight + "/" + paragraphMargin;
		ChapterLayout layout = (ChapterLayout) mLayouts.get(content);
		boolean laidOut = true;
		for (int i = 0; i < content.elements.size(); i++) {
			laidOut &= ((ContentElement) content.elements.get(i)).isLaidOut();
		}
		if (layout != null && laidOut && key.equals(layout.key)) {
			return layout;
		}
		// 设置变了或内容标脏：已生成的文字画笔按新的设置重置
		content.resetFontBases();
		PageNode root = createPage(content, Integer.MAX_VALUE / 4);
		root.setPaginated(false);
		// 整章一次排完：页面进度标记放到最后，按进度排版的元素(作者的话)都排出来
		root.setPageFlags(Integer.MAX_VALUE);
		layout = new ChapterLayout(key, (paragraphSpace > 0 ? paragraphSpace : paragraphMargin) * fontSize);
		for (int i = 0; i < content.elements.size(); i++) {
			ContentElement element = (ContentElement) content.elements.get(i);
			element.clear();
			LayoutBox box = element.createLayoutBox();
			box.setBlock(root);
			layoutNode(root, element, LayoutStage.STAGE1, element.createRenderContext(root.getRenderContext()));
			element.setLaidOut(true);
		}
		root.applyLayout(root, root.getBox(), LayoutStage.STAGE1, root.getRenderContext());
		layout.collect(root);
		content.lines = layout.lines;
		mLayouts.put(content, layout);
		return layout;
	}

	/**
	 * 用第 first 到 end-1 行组成一页：各行平移到页面内容区的顶部起依次排下
	 */
	private PageNode buildPage(HtmlContent content, ChapterLayout layout, int first, int end) {
		PageNode page = createPage(content, mPageHeight);
		float contentTop = mMargins.top;
		for (int i = first; i < end; i++) {
			LayoutNode line = (LayoutNode) layout.lines.get(i);
			float y = contentTop + layout.tops[i] - layout.tops[first];
			line.offset(0, y - line.getBox().y);
			page.addChild(line);
			if (!layout.drawn.contains(line)) {
				layout.drawn.add(line);
				line.drawNode(page, line.getBox(), line.getRenderContext());
			}
		}
		page.applyLayout(page, page.getBox(), LayoutStage.STAGE2, page.getRenderContext());
		page.drawNode(page, page.getBox(), page.getRenderContext());
		LayoutNode last = (LayoutNode) layout.lines.get(end - 1);
		page.setStartInData(((LayoutNode) layout.lines.get(first)).getOffset());
		page.setEndInData(last.getOffset() + last.getContentLength());
		page.setAdManager(mAdManager);
		return page;
	}

	/** 一章排好的行与各行原来的上下边 */
	private static class ChapterLayout {
		final String key;
		final List lines = new ArrayList();
		final Set drawn = new HashSet();
		float[] tops;
		float[] bottoms;

		/** 段与段之间另加的间距(像素) */
		final float paragraphGap;

		ChapterLayout(String key, float paragraphGap) {
			this.key = key;
			this.paragraphGap = paragraphGap;
		}

		int size() {
			return lines.size();
		}

		/** 块里的子节点逐层展开，块以外的节点(行、控件)各占一行 */
		void collect(LayoutNode node) {
			List children = node.getChildren();
			for (int i = 0; children != null && i < children.size(); i++) {
				LayoutNode child = (LayoutNode) children.get(i);
				if (child instanceof BlockNode) {
					collect(child);
				} else if (child.getBox() != null) {
					lines.add(child);
				}
			}
			if (node instanceof PageNode) {
				tops = new float[lines.size()];
				bottoms = new float[lines.size()];
				float gap = 0;
				for (int i = 0; i < lines.size(); i++) {
					LayoutNode line = (LayoutNode) lines.get(i);
					// 换了所在的块(段落)时，此后各行下移一个段间距
					if (i > 0 && line.getBox().block != ((LayoutNode) lines.get(i - 1)).getBox().block) {
						gap += paragraphGap;
					}
					LayoutBox box = line.getBox();
					tops[i] = box.y + gap;
					bottoms[i] = box.y + gap + box.getHeight();
				}
			}
		}

		/** offset 所在(或其后第一)行的序号，没有时为 -1 */
		int lineAt(int offset) {
			for (int i = 0; i < lines.size(); i++) {
				LayoutNode line = (LayoutNode) lines.get(i);
				if (line.getOffset() + line.getContentLength() > offset) {
					return i;
				}
			}
			return -1;
		}

		/** 从 first 行起放得进 height 的行之后的序号，至少放一行 */
		int fitForward(int first, float height) {
			int end = first + 1;
			while (end < lines.size() && bottoms[end] - tops[first] <= height) {
				end++;
			}
			return end;
		}

		/** 到 last 行为止放得进 height 的第一行的序号，至少放一行 */
		int fitBackward(int last, float height) {
			int first = last;
			while (first > 0 && bottoms[last] - tops[first - 1] <= height) {
				first--;
			}
			return first;
		}
	}

	public void release() {
		mLayouts.clear();
		mCurrentPage = null;
		mAdManager = null;
		mBookNoteFootBitmap = null;
		mNoteMarks = null;
		mNoteMarksNight = null;
	}
}
