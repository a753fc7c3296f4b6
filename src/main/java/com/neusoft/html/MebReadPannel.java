/*
 * Fronts the LayoutView contract by forwarding each call to one of two collaborators: an
 * AppConfig2 for parsing, paging, layout and text styling, and an HtmlTextSelector for selection,
 * highlight, voice ranges and touch. The constructor builds both. clear() releases both and nulls
 * them. After that, guarded calls fall back to -1, null, 0, "" or false, while unguarded ones
 * throw NullPointerException. setPageContent hands the same page to both collaborators so they lay
 * out and select against one page. Line space and font size are cached here so their getters need
 * no collaborator. Model interfaces are cast to HtmlContent or PageNode before delegating.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.layout.nodes.ContainerNode;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.TextParagraph;

import java.util.List;

/**
 * Each instance owns the AppConfig2 and HtmlTextSelector built in its constructor;
 * drawBookAnnotations alone reaches layout through AppConfig2.getInstance() instead of the owned
 * field.
 */
public class MebReadPannel implements LayoutView {

    /**
     * Kept only so initView can pass it to both collaborators.
     */
    private Context mContext;
    private AppConfig2 mPageView;
    private HtmlTextSelector mSelectView;
    /**
     * Scale last given to setLineSpace, returned by getLineSpace without asking mPageView; 0 until
     * set.
     */
    private float mLineSpace;
    /**
     * Size last given to setFontSize; setDefaultTextSize does not touch it, so getTextSize returns
     * 0 until setFontSize runs.
     */
    private float mFontSize;
    /**
     * Page last passed to setPageContent, compared by reference to detect a page change and reset
     * to null by clear().
     */
    private Object mPageInfo;

    public MebReadPannel(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Called once from the constructor; every delegate below depends on these two references.
     */
    private void initView() {
        // 创建布局生成器对象
        mPageView = new AppConfig2(mContext);
        mSelectView = new HtmlTextSelector(mContext);
    }

    @Override
    public int calculateVoiceArea(int start, int end, int offset, boolean isNext) {
        if (mSelectView != null) {
            // Returns -1 once clear() has released the selector.
            return mSelectView.selectSentenceAt(start, end, offset, isNext);
        }
        return -1;
    }

    @Override
    public void clear() {
        // Both references are nulled after release so later guarded calls take their fallback path
        // instead of using released objects.
        if (mSelectView != null) {
            mSelectView.release();
            mSelectView = null;
        }
        if (mPageView != null) {
            mPageView.release();
            mPageView = null;
        }
        mPageInfo = null;
    }

    @Override
    public void clearPage(PageModel content) {
        if (mPageView != null) {
            // The double cast requires content to be a PageNode that is also a ContainerNode,
            // otherwise ClassCastException.
            mPageView.clearPage((ContainerNode) (PageNode) content);
        }
    }

    @Override
    public void clearVoiceArea() {
        if (mSelectView != null) {
            mSelectView.clearHighlight();
        }
    }

    @Override
    public void drawBookAnnotations(Canvas canvas, PageModel info, boolean isNightMode) {
        // Goes through AppConfig2.getInstance() rather than mPageView, and info must be a
        // PageNode.
        AppConfig2.getInstance().drawBookAnnotations(canvas, (PageNode) info, isNightMode);
    }

    @Override
    public void drawTextSelector(Canvas canvas) {
        if (mSelectView != null) {
            mSelectView.draw(canvas);
        }

    }

    @Override
    public RectF getCharacterRect(int offset) {
        if (mSelectView != null) {
            return mSelectView.getCharRect(offset);
        }
        return null;
    }

    @Override
    public int getCurPageWordCount() {
        // Like the other unguarded mPageView calls here (height, width, line height, paint,
        // author, font size, line and paragraph space, text colour), this throws
        // NullPointerException if called after clear().
        return mPageView.getCurPageWordCount();
    }

    @Override
    public float getDrawHeight() {
        return mPageView.getDrawHeight();
    }

    @Override
    public float getDrawWidth() {
        return mPageView.getDrawWidth();
    }

    @Override
    public Object getLayoutLibrary() {
        return mPageView;
    }

    @Override
    public float getLineHeight() {
        return mPageView.getLineHeight();
    }

    @Override
    public float getLineSpace() {
        return mLineSpace;
    }

    @Override
    public int[] getLocation() {
        // A fresh array each call; it stays {0, 0} when the selector has been released.
        int[] location = new int[2];
        if (mSelectView != null) {
            mSelectView.getLocation(location);
        }
        return location;
    }

    @Override
    public Paint getPaint() {
        return mPageView.getPaint();
    }

    @Override
    public SelectedContent getParaContent(int offset) {
        if (mSelectView != null) {
            return mSelectView.getContentAt(offset);
        }
        return null;
    }

    @Override
    public int getParaEndPosition(int offset, boolean next) {
        if (mPageView != null) {
            return mPageView.getParaEndPosition(offset, next);
        }
        return 0;
    }

    @Override
    public String getPartText(int startOffset, int endOffset) {
        if (mPageView != null) {
            return mPageView.getPartText(startOffset, endOffset);
        }
        return "";
    }

    @Override
    public String getSelectText() {
        // Unguarded, so it throws after clear(); the other selection getters return null instead.
        return mSelectView.getSelectedText();
    }

    @Override
    public SelectedContent getSelectedContent() {
        if (mSelectView != null) {
            return mSelectView.getSelectedContent();
        }
        return null;
    }

    @Override
    public float getTextSize() {
        return mFontSize;
    }

    @Override
    public boolean isHighlightSelected() {
        if (mSelectView != null) {
            return mSelectView.hasHighlight();
        }
        return false;
    }

    @Override
    public PageModel layoutParagraph(TextParagraph paragraph, boolean layoutPage, boolean measure, HtmlViewerObserver callback) {
        if (mPageView != null) {
            return mPageView.layoutParagraph(paragraph, layoutPage, measure, callback);
        }
        return null;
    }

    @Override
    public PageModel nextPage(HtmlModel content, int curOffset, boolean seekToHead) {
        if (mPageView != null) {
            // content must be an HtmlContent or ClassCastException is thrown; prePage, the reset
            // methods and seekToPageByOffset cast the same way.
            return mPageView.nextPage((HtmlContent) content, curOffset, seekToHead);
        }
        return null;
    }

    @Override
    public HtmlModel parseHtmlDocument(String path, HtmlParseType type, boolean resetFont, int start, String ref,
            boolean needDom) {
        if (mPageView != null) {
            return mPageView.parseHtmlDocument(path, type, resetFont, start, ref, needDom);
        }
        return null;
    }

    @Override
    public HtmlModel parseHtmlDocument(String text, List images, String text3, boolean mode, int[] father, int[] self) {
        if (mPageView != null) {
            return mPageView.parseHtmlDocument(text, images, text3, mode, father, self);
        }
        return null;
    }

    @Override
    public PageModel prePage(HtmlModel content, int curOffset, boolean seekToHead) {
        if (mPageView != null) {
            return mPageView.prePage((HtmlContent) content, curOffset, seekToHead);
        }
        return null;
    }

    @Override
    public void registerSelectObserver(Object callback) {
        // callback must implement SelectStatusNotify, and mSelectView is not null-checked.
        mSelectView.setStatusNotify((SelectStatusNotify) callback);
    }

    @Override
    public void resetFontColor(HtmlModel content) {
        if (mPageView != null) {
            mPageView.resetFontColor((HtmlContent) content);
        }
    }

    @Override
    public void resetFontFamily(HtmlModel content) {
        if (mPageView != null) {
            mPageView.resetFontFamily((HtmlContent) content);
        }
    }

    @Override
    public void resetFontSize(HtmlModel content) {
        if (mPageView != null) {
            mPageView.resetFontSize((HtmlContent) content);
        }
    }

    @Override
    public PageModel seekToPageByOffset(HtmlModel content, int offset, boolean isHead, boolean needMore) {
        if (mPageView != null) {
            return mPageView.seekToPageByOffset((HtmlContent) content, offset, isHead, needMore);
        }
        return null;
    }

    @Override
    public void selectTextBetween(int beginOffset, int endOffset) {
        if (mSelectView != null) {
            mSelectView.selectOffsets(beginOffset, endOffset);
        }
    }

    @Override
    public void setAdManager(AdManager manager) {
        if (mPageView == null) {
            return;
        }
        mPageView.setAdManager(manager);
    }

    @Override
    public void setAuthor(String author) {
        mPageView.setAuthor(author);
    }

    @Override
    public void setBookNoteFootBitmap(Bitmap bitmap) {
        if (mPageView != null) {
            mPageView.setBookNoteFootBitmap(bitmap);
        }
    }

    @Override
    public void setDefaultFont(String font) {
        // A null font is ignored and the previous default kept; mPageView itself is not checked.
        if (font != null) {
            mPageView.setDefaultFont(font);
        }
    }

    @Override
    public void setDefaultImagePath(String imagePath) {
        if (mPageView != null) {
            mPageView.setDefaultImagePath(imagePath);
        }
    }

    @Override
    public void setDefaultLineHeight(float height) {
        if (mPageView != null) {
            mPageView.setDefaultLineHeight(height);
        }
    }

    @Override
    public void setDefaultParagraphMargin(float margin) {
        if (mPageView != null) {
            mPageView.setDefaultParagraphMargin(margin);
        }
    }

    @Override
    public void setDefaultTextSize(float size) {
        if (mPageView != null) {
            mPageView.setDefaultTextSize(size);
        }
    }

    @Override
    public void setDragArea(int height) {
        if (mSelectView != null) {
            mSelectView.setDragHandle(height);
        }
    }

    @Override
    public void setExtraTitleColor(int color) {
        if (mPageView != null) {
            mPageView.setExtraTitleColor(color);
        }
    }

    @Override
    public void setFontSize(float fontSize) {
        // Cached before delegating so getTextSize reports the new size.
        mFontSize = fontSize;
        mPageView.setFontSize(fontSize);
    }

    @Override
    public void setHighlightArea(int beginOffset, int endOffset) {
        if (mSelectView != null) {
            mSelectView.highlightRange(beginOffset, endOffset);
        }
    }

    @Override
    public void setHighlightColor(int color) {
        if (mSelectView != null) {
            mSelectView.setColor(color);
        }
    }

    @Override
    public void setLayoutScale(int width, int height, float left, float top, float right, float bottom) {
        // One Margins object is shared by layout and selector so both work from the same viewport
        // and insets.
        Margins margins = new Margins(left, top, right, bottom);
        mPageView.setLayoutScale(width, height, margins);
        // Neither collaborator is null-checked, so calling this after clear() throws.
        mSelectView.setViewport(width, height, margins);
    }

    @Override
    public void setLineSpace(float spaceScale) {
        // Cached before delegating so getLineSpace reports the new scale.
        mLineSpace = spaceScale;
        mPageView.setLineSpace(spaceScale);
    }

    @Override
    public void setNeedReverseColor(boolean needReverse) {
        if (mPageView != null) {
            mPageView.setNeedReverseColor(needReverse);
        }
    }

    @Override
    public void setNoteMarkStyle(Bitmap[] array1, Bitmap[] array2, int count, int offset) {
        if (mPageView != null) {
            mPageView.setNoteMarkStyle(array1, array2, count, offset);
        }
    }

    @Override
    public void setPageContent(PageModel content) {
        // The selection is cleared only when a different page object arrives; passing the same
        // page again keeps the current selection, and passing null after a real page clears it.
        if (mPageInfo != content) {
            if (mSelectView != null) {
                mSelectView.clearSelection();
            }
        }
        if (mPageView != null) {
            mPageView.setPageContent((PageNode) content);
        }
        if (mSelectView != null) {
            // The selector receives the same page as the layout engine so hit tests and highlights
            // match what is drawn.
            mSelectView.setLayout((PageNode) content);
        }
        // Recorded last so the next call compares against this page.
        mPageInfo = content;
    }

    @Override
    public void setParagraphSpace(float spaceScale) {
        mPageView.setParagraphSpace(spaceScale);
    }

    @Override
    public void setSelectAble(boolean isActive) {
        mSelectView.setActive(isActive);
    }

    @Override
    public void setSelectLineWidth(float width) {
        if (mSelectView != null) {
            mSelectView.setStrokeWidth(width);
        }
    }

    @Override
    public void setSelectMode(SelectDrawMode mode) {
        if (mSelectView != null) {
            mSelectView.setDrawMode(mode);
        }
    }

    @Override
    public void setTextColor(int color) {
        mPageView.setTextColor(color);
    }

    @Override
    public boolean setTouchSelect(MotionEvent event) {
        Rect rect = new Rect();
        mSelectView.getViewBounds(rect);
        // Only touches inside the selector's view bounds can start a selection; anything else
        // returns false with no state change.
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            int[] location = new int[2];
            mSelectView.getLocation(location);
            // The touch point is made relative to the selector's location, e.g. a touch at (300.7,
            // 500) with location (0, 120) gives PointF(300, 380) after the int truncation.
            location[0] = (int) event.getX() - location[0];
            location[1] = (int) event.getY() - location[1];
            return mSelectView.startSelection(new PointF(location[0], location[1]));
        }
        return false;
    }

    @Override
    public void setUnderLineColor(int color) {
        if (mPageView != null) {
            mPageView.setUnderLineColor(color);
        }
    }

    @Override
    public void setUnderLineWidth(float width) {
        if (mPageView != null) {
            mPageView.setUnderLineWidth(width);
        }
    }

    @Override
    public boolean touchEvent(final MotionEvent event) {
        // Unguarded, so it throws NullPointerException after clear().
        return mSelectView.onTouchEvent(event);
    }
}
