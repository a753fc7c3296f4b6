/*
 * Builds an author-recommendation block with a label line and a row beneath it holding a cover
 * image, the book name, the author name and an optional shelf button. buildChildren computes all
 * sizes from dp values and the box width, then creates children: text contexts, an ImageWidget,
 * and one or two InteractiveWidget hit areas. It stores the row geometry in fields that layout
 * later reads to place the background drawable. Both hit areas share one AuthorRecommendListener.
 * That listener reads the package-private book fields and forwards them through eventCallback.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.html.elements.support.render.ResourceDrawable;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.context.RenderContext;

public class AuthorRecommendWidget extends InteractiveWidget {

	private String coverUrl = null;
	String bookName = "书名";
	String authorName = "作者名";
	/**
	 * These fields are package-private so AuthorRecommendListener can read them. Together with
	 * detailUrl and shelfId, they are forwarded to the callback when a hit area is clicked.
	 */
	String bookId = "";
	String category = null;
	String source = null;
	String chapterUrl = null;
	int readCount = 0;
	/**
	 * offsetX, offsetY, width and rowHeight are written by buildChildren and read by layout. The
	 * background therefore uses the last built geometry, or zeros if buildChildren has not run.
	 */
	private float offsetX;
	private float offsetY;
	private float width;
	private float rowHeight;
	String detailUrl = null;
	/**
	 * The listener tells the two hit areas apart by reference, so these fields must be the very
	 * instances that were added as children.
	 */
	InteractiveWidget detailTap;
	InteractiveWidget shelfButton;
	String shelfId = "1";
	private boolean inShelf = false;

	/**
	 * Each context returned by TextBuilder.build is stored here and handed back to it on the next
	 * build.
	 */
	private RenderContext recommendLabel = null;
	private RenderContext titleText = null;
	private RenderContext authorText = null;

	/**
	 * A single listener instance serves both detailTap and shelfButton.
	 */
	private WidgetListener clickListener = new AuthorRecommendListener(this);

	public AuthorRecommendWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void layout(PageNode page, LayoutBox box, LayoutStage toStage,
			RenderContext context) {
		// The background covers only the row below the label, starting at offsetY. The float
		// geometry is truncated to int.
		ResourceDrawable drawable = new ResourceDrawable((int) offsetX,
				(int) offsetY, (int) width, (int) rowHeight,
				"author_recommend_background");
		box.addRenderable(drawable);
		box.stage = toStage;
	}

	@Override
	public boolean buildChildren(PageNode page, LayoutBox box,
			RenderContext context) {
		// Clearing first keeps a rebuild from stacking duplicate children.
		children.clear();
		DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
		float pageWidth = box.width;
		float labelHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, metric);
		float labelTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, metric);
		float labelPaddingBottom = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, metric);
		offsetX = 0;
		// At density 2, the label height is 40 and its bottom padding is 20, so offsetY is 60.
		// rowHeight is 96 and itemHeight is 156.
		offsetY = labelHeight + labelPaddingBottom;
		width = pageWidth;
		rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				metric);
		float itemHeight = offsetY + rowHeight;
		float coverStrokeWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, metric);
		float coverRadius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, metric);
		float coverWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 34, metric);
		// The cover fills the row minus a stroke above and below. At density 2 that is 96 - 2*2 =
		// 92.
		float coverHeight = rowHeight - 2 * coverStrokeWidth;
		float coverPaddingLeft = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 9, metric);
		float coverPaddingTop = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, metric);
		float titleHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 19, metric);
		float titleTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 13, metric);
		float paddingMiddle = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, metric);
		float subtitleHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, metric);
		float subtitleTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, metric);
		float paddingRight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 13, metric);
		float rightPaddingLeft = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, metric);
		float rightButtonTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 11, metric);
		// The width fits four characters at the button text size, matching the four-character
		// button labels.
		float rightButtonWidth = 4 * rightButtonTextSize;
		float left = box.x;
		float top = box.y;

		// draw "作者推荐"
		recommendLabel = TextBuilder.build("作者推荐", labelTextSize, null,
				null, 255, left, top, 4 * labelTextSize, labelHeight,
				page, context, recommendLabel, children);

		// draw cover
		left += offsetX + coverStrokeWidth;
		// The cover is inset from the row origin by the stroke width on both axes.
		top += offsetY + coverStrokeWidth;
		LayoutNode child;
		LayoutBox newBox = new LayoutBox(page);
		child = new ImageWidget(newBox, page);
		newBox.node = child;

		((ImageWidget)child).setCaption("author_recommend_default_cover");
		((ImageWidget)child).setImageUrl(coverUrl);
		((ImageWidget)child).setScaleType(ScaleType.FILL);
		((ImageWidget)child).setBorderWidth((int) coverRadius);
		((ImageWidget)child).setWidth(String.valueOf(coverWidth));
		((ImageWidget)child).setHeight(String.valueOf(coverHeight));
		newBox.setX(left);
		newBox.setY(top);
		newBox.setWidth(coverWidth);
		newBox.setHeight(coverHeight);
		children.add(child);
		left += coverWidth + coverPaddingLeft;
		// The text column starts right of the cover, coverPaddingTop below the cover's top.
		top += coverPaddingTop;

		float textLeft = left;
		float textTop = top;

		// draw book name ...
		float widthAvailable = width - coverWidth - coverPaddingLeft - rightPaddingLeft
				- rightButtonWidth - paddingRight;
		// The title and author share widthAvailable, which is the row width minus the cover, its
		// padding and the right button area. At density 2 this is width - (68 + 18 + 32 + 88 + 26)
		// = width - 232.
		titleText = TextBuilder.build(bookName, titleTextSize, null, null, 255,
				textLeft, textTop, widthAvailable, titleHeight, page,
				context, titleText, children);

		// draw author name
		textTop += titleHeight + paddingMiddle;
		// The author line sits titleHeight below the title, since paddingMiddle is 0 dp.
		authorText = TextBuilder.build(authorName, subtitleTextSize, null, null,
				128, textLeft, textTop, widthAvailable, subtitleHeight,
				page, context, authorText, children);

		// ----------click and enter book detail ----------
		newBox = new LayoutBox(page);
		// The detail hit area starts at box.x, so it includes the cover. It spans the full row
		// height and ends before the button area. Its max size is pinned to its own size.
		child = this.detailTap = new InteractiveWidget(
				newBox, page);
		newBox.node = child;

		newBox.setX(box.x + offsetX);
		newBox.setY(box.y + offsetY);
		newBox.setWidth(width - rightPaddingLeft - rightButtonWidth - paddingRight);
		newBox.setHeight(rowHeight);
		newBox.setMaxWidth(newBox.width);
		newBox.setMaxHeight(newBox.height);
		detailTap.setListener(this.clickListener);

		children.add(child);

		// right text
		left += widthAvailable + paddingRight;
		// Adding widthAvailable + paddingRight puts left at box.x + stroke + width -
		// rightPaddingLeft - rightButtonWidth. top centers the button text in the row: at density
		// 2 it is (96 - 22) / 2 = 37 below the row top.
		top = box.y
				+ offsetY
				+ (rowHeight - rightButtonTextSize) / 2;
		final int normalColor = 0xFF3778FF;
		final int grayColor = 0xFF969FA9;

		// Without a callback, neither the button text nor the shelf hit area is built. When
		// inShelf is true, only the gray label is drawn and no hit area is added.
		if (eventCallback != null) {
			if (inShelf) {
				// 放在书架上
				TextBuilder.build("已在书架", rightButtonTextSize, grayColor,
						null, 255, left, top, rightButtonWidth,
						rightButtonTextSize, page, context, null,
						children);
			} else {
				// 添加到书架
				TextBuilder.build("加入书架", rightButtonTextSize, normalColor,
						null, 255, left, top, rightButtonWidth,
						rightButtonTextSize, page, context, null,
						children);

				// ------------click and add to book shelf-------------
				newBox = new LayoutBox(page);
				// The shelf hit area starts at the button text's left edge and covers the button
				// plus the right padding, at full row height.
				child = this.shelfButton = new InteractiveWidget(
						newBox, page);
				newBox.node = child;
				newBox.setX(left);
				newBox.setY(box.y + offsetY);
				newBox.setWidth(rightButtonWidth + paddingRight);
				newBox.setHeight(rowHeight);
				newBox.setMaxWidth(newBox.width);
				newBox.setMaxHeight(newBox.height);
				shelfButton.setListener(this.clickListener);
				children.add(child);
			}
		}

		// The block's max size is the page width by label plus row height, which is 156 at density
		// 2.
		box.setMaxWidth(pageWidth);
		box.setMaxHeight(itemHeight);
		return super.buildChildren(page, box, context);
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setInShelf(boolean value) {
		this.inShelf = value;
	}

	public void setBookName(String name) {
		bookName = name;
	}

	public void setReadCount(int count) {
		readCount = count;
	}

	public void setAuthorName(String name) {
		this.authorName = name;
	}

	public void setBookId(String rid) {
		this.bookId = rid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setChapterUrl(String churl) {
		this.chapterUrl = churl;
	}

	public void setDetailUrl(String url) {
		this.detailUrl = url;
	}

	public void setShelfId(String id) {
		this.shelfId = id;
	}
}
