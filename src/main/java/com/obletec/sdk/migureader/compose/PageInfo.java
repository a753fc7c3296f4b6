/*
 * Holds one laid-out reader page: its position within the chapter and whole text, chapter
 * identity, progress percentages, display flags and the PageModel that does the real drawing and
 * touch handling. Most queries delegate to that page entry and fall back to a fixed answer when it
 * is null. The page type field decides whether a page counts as content, cover or ad, and
 * non-content pages are treated as text-less and as media. The ClientInteractiveImpl set on a page
 * is passed down to its entry and is consulted before the entry on touch events. clear() releases
 * the entry, owner and interaction handler and marks the page dusty.
 */
package com.obletec.sdk.migureader.compose;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.Offset;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

/**
 * page页面展示基类，存储页面展示内容以及页面信息
 */
public class PageInfo implements Cloneable{

	private static final String TAG = "PageInfo";
	public static final int PAGE_TYPE_CONTENT = 0; // 内容页
	public static final int PAGE_TYPE_COVER = 1; // 封面
	public static final int PAGE_TYPE_AD = 2; // 广告

	private int mChapterLength;//页面所属章节的总字数数量

	//当前页面的起始字数在章节中的偏移量的起始点   与结束点在全文中的位置    与结束点在章节中的位置
	public int mStartInData, mEndInData, mStartInChapter ,mEndInChapter ;

	private String mChapterName;

	private String mPageContent;

	private int mChapterOffset;//章节偏移量

	//页面所在章节的偏移点
	private int mOffsetInChapter;

	//页面所在语义段落的起始和结束的偏移点
	public int mMebStartInChapter, mMebEndInChapter;

	public String mChapterId, mComplexChapterName;


	private boolean mBookMarkAdded;

	private boolean  mHasNextChapter,mHasPreChapter,mIsFromWholeChapter;

	private ChapterInfo2Rsp mChapterInfo2Rsp;

	private String mHref;

	private String mPercentText = "";//百分比

	//当前页面在所属章节中，当前字数所占的百分比，章节中第百分比
	private float mPercentInChapter = 0;
	//当前页面在书中，当前字数所占的百分比，全书的百分比
	private float mPercentInBook = -1;

	private int mPageDataOrder;//页面数据排版顺序，pageindex

	private boolean mIsDusty = false;
	private boolean mIsDataEnd = false;
	private boolean mNeedDrawTitle = true;
	private boolean mNeedDrawTitleLine = true;
	private boolean mIsChapterEnd = false;
	private boolean mIsChapterOnline = false;
	private boolean mIsSerial = false; //是否链接分卷

	private Offset mOffset;

	/**
	 * Package-private so that subclasses in this package can set it, as CoverPageInfo does in its
	 * constructors; defaults to content.
	 */
	int mPageType = PAGE_TYPE_CONTENT;

	private PageModel mPageEntry;

	/**
	 * An owner that is an HtmlModel is used by transformOffset; any other owner is ignored there.
	 */
	public Object mOwner;

	protected ClientInteractiveImpl mClientInterImpl;

	public void setChapterName(String chapterName) {
		mChapterName = chapterName;
	}

	public void setChapterOffset(int offset) {
		mChapterOffset = offset;
	}

	public void setChapterLength(int length) {
		mChapterLength = length;
	}

	public void setPageContent(String content) {
		mPageContent = content;
	}

	public void setOffsetInChapter(int offset) {
		mOffsetInChapter = offset;
	}

	public void setHasNextChapter(boolean hasNextChapter) {mHasNextChapter = hasNextChapter;}

	public void setHasPreChapter(boolean hasPreChapter) {mHasPreChapter = hasPreChapter;}

	public String getChapterName() {
		return mChapterName;
	}

	public int getChapterOffset() {
		return mChapterOffset;
	}

	public int getChapterLength() {return mChapterLength; }

	public String getPageContent() {
		return mPageContent;
	}

	public int getOffsetInChapter() {return mOffsetInChapter;	}

	public boolean hasNextChapter(){return mHasNextChapter;}

	public boolean hasPreChapter(){return mHasPreChapter;}

	public void setChapterHref(String href) {
		mHref = href;
	}

	public String getChapterHref() {
		return mHref;
	}

	@Override
	public PageInfo clone(){
		// Object.clone makes a shallow copy, so the clone shares the same page entry, Offset,
		// owner and response objects; if cloning fails, the trace is printed and null is returned.
		PageInfo info = null;
		try {
			 info = (PageInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return info;
	}

	public void clear(){
		// Setting the dusty flag is the only place isDusty becomes true; the flag is never reset
		// in this class.
		mIsDusty = true;
		if(mPageEntry != null){
			// Clears the entry before dropping the reference, so its resources are released rather
			// than left to whatever else still holds it.
			mPageEntry.clear();
			mPageEntry = null;
		}
		mOwner = null;
		mClientInterImpl = null;
	}

	public void setPageEntry(PageModel pageEntry) {
		mPageEntry = pageEntry;
	}

	public PageModel getPageEntry() {
		return mPageEntry;
	}

	public void setStartInChapter(int startInChapter) {
		mStartInChapter = startInChapter;
	}

	public int getStartInChapter() {
		return mStartInChapter;
	}

	public void setEndInChapter(int endInChapter) {
		mEndInChapter = endInChapter;
	}

	public int getEndInChapter() {
		return mEndInChapter;
	}

	public void setPercentText(String percentText) {
		mPercentText = percentText;
	}

	public String getPercentText() {
		return mPercentText;
	}

	public boolean isDusty() {
		return mIsDusty;
	}

	public boolean isDataEnd() {
		return mIsDataEnd;
	}

	public void setIsDataEnd(boolean isDataEnd) {
		mIsDataEnd = isDataEnd;
	}

	public String getChapterId() {
		return mChapterId;
	}

	public void setOffset(Offset offset) {
		mOffset = offset;
	}

	public Offset getOffset() {
		return mOffset;
	}

	public void setMebStartInChapter(int mebStartInChapter) {
		mMebStartInChapter = mebStartInChapter;
	}

	public void setMebEndInChapter(int mebEndInChapter) {
		mMebEndInChapter = mebEndInChapter;
	}

	public int getMebStartInChapter() {
		return mMebStartInChapter;
	}

	public int getMebEndInChapter() {
		return mMebEndInChapter;
	}

	public boolean isNoneTextPage(){
		// Cover and ad pages always count as text-less, before the entry is examined.
		if (!isContentPage())return true;
		if(mPageEntry != null){
			// Text that is empty after removing surrounding whitespace, punctuation, no-break and
			// full-width spaces and control characters counts as text-less, even if the entry
			// itself reports text. With no entry, a content page reports false.
			String patternStr = mPageEntry.getPageCharacterContent().
					trim();
			// 去掉标点、空白与控制字符后为空则视为无文字页
			return (mPageEntry.isNoneTextPage() || "".equals(patternStr.replaceAll
					("[“（{【‘《〈「｛(，。 、；：？！）}】…～—’》”,.;:?!．)〉｝］」\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]", "")));
		}
		return false;
	}

	public boolean isMediaPage() {
		// A non-content page counts as media; a content page with no entry does not.
		if (!isContentPage())return true;
		return mPageEntry != null ? mPageEntry.isMediaPage() : false;
	}

	public int transformOffset(int pos, boolean toReadableOffset) {
		// Only an owner of type HtmlModel can map offsets; with no such owner, the position is
		// returned unchanged in either direction.
		if (mOwner != null && mOwner instanceof HtmlModel) {
			return ((HtmlModel) mOwner).transformOffset(pos, toReadableOffset);
		}
		return pos;
	}

	public void setNeedDrawTile(boolean needDrawTitle){
		mNeedDrawTitle = needDrawTitle;
	}

	public boolean needDrawTitle(){
		return mNeedDrawTitle;
	}

	public void setNeedDrawTitleLine(boolean needDrawTitleLine){
		mNeedDrawTitleLine = needDrawTitleLine;
	}

	public boolean needDrawTitleLine(){
		return mNeedDrawTitleLine;
	}

	public boolean isEmpty(){
		if(mPageEntry != null){
			// A page with an entry is empty when its chapter start and end offsets match, e.g. 120
			// and 120; without an entry it is always empty.
			return mStartInChapter == mEndInChapter;
		}
		return true;
	}

	public void setIsChapterEnd(boolean isChaptreEnd){
		mIsChapterEnd = isChaptreEnd;
	}

	public boolean isChapterEnd(){
		return mIsChapterEnd;
	}

	public boolean isImagePage() {
		// Ad pages count as image pages even without an entry; content pages need an entry whose
		// type is IMGPAGE.
		return (mPageEntry != null && mPageEntry.getPageType() == PageType.IMGPAGE) || isADPage();
	}

	public void setIsChapterOnline(boolean isChapterOnline){
		mIsChapterOnline = isChapterOnline;
	}

	public boolean isChapterOnline(){
		return mIsChapterOnline;
	}

	public void setIsSerial(boolean isSerial){
		mIsSerial = isSerial;
	}

	public boolean isSerial(){
		return mIsSerial;
	}

	public int getPageType(){
		return mPageType;
	}

	public boolean isCoverPage() {
		return mPageType == PAGE_TYPE_COVER;
	}

	public boolean isADPage() {
		return mPageType == PAGE_TYPE_AD;
	}

	public boolean isContentPage(){
		return mPageType == PAGE_TYPE_CONTENT;
	}

	public void onExposure(View view) {
		if (mPageEntry != null && view != null) {
			mPageEntry.onExposure(view);
		}
	}

	public void onExposure(String id) {

	}

	public boolean onTouchEvent(MotionEvent ev) {
		// The picture-note view gets the event first and decides the return value when it claims
		// the touch; image zoom comes next and consumes the event; only then does the page entry
		// see it.
		if(mClientInterImpl != null && mClientInterImpl.touchPicNoteView(ev)){
			return mClientInterImpl.dispatchPicNoteEvent(ev);
		}
		if(mClientInterImpl != null && mClientInterImpl.zoomImage(ev)){
			return true;
		}
		if (mPageEntry != null) {
			return mPageEntry.onTouchEvent(ev);
		}
		return false;
	}

	public void setClientInteractive(ClientInteractiveImpl impl){
		mClientInterImpl = impl;
		// Passes the handler to an entry that is already attached. An entry set later through
		// setPageEntry does not get it from this call, so call this after setPageEntry.
		if(mPageEntry != null){
			mPageEntry.setClientInteractive(mClientInterImpl);
		}
	}

	public void setPercentInChapter(float percent) {
		mPercentInChapter = percent;
	}

	public float getPercentInChapter() {
		return mPercentInChapter;
	}

	public void setPercentInBook(float percent) {
		mPercentInBook = percent;
	}

	public float getPercentInBook() {
		return mPercentInBook;
	}

	public boolean isNoneContentPage() {
		// Compares the semantic-paragraph offsets, not the page's own start and end, so it can
		// differ from isEmpty.
		return mMebEndInChapter == mMebStartInChapter;
	}

	public boolean isBookMarkAdded() {
		return mBookMarkAdded;
	}

	public void setBookMarkAdded(boolean bookMarkAdded) {
		mBookMarkAdded = bookMarkAdded;
	}

	public boolean draw(Canvas c,int w, int h, int backgrounColor, Bitmap bgBitmap) {
		// The background color and bitmap are painted only for a positive size, and the bitmap is
		// stretched from its full size to w by h. The page entry is drawn in every case, so a page
		// entry must be set before draw is called.
		if (w > 0 && h > 0) {
			c.drawColor(backgrounColor);
			if(bgBitmap != null){
				c.drawBitmap(bgBitmap, new Rect(0,0,bgBitmap.getWidth(),bgBitmap.getHeight()), new Rect(0,0,w,h), null);
			}
		}
		// draw content
		mPageEntry.draw(c);
		// Always reports false whatever was drawn.
		return false;
	}

	public boolean isSameChapter(String pageId) {
		// A null chapter id never matches, even when pageId is also null.
		return mChapterId != null && mChapterId.equals(pageId);
	}

	public boolean isFromWholeChapter() {
		return mIsFromWholeChapter;
	}

	public void setIsFromWholeChapter(boolean isFromWholeChapter) {
		mIsFromWholeChapter = isFromWholeChapter;
	}

	public void setPageDataOrder(int pageDataOrder) {
		mPageDataOrder = pageDataOrder;
	}

	public int getPageDataOrder() {
		return mPageDataOrder;
	}

	//判断是否是章节第一页
	public boolean isFirstPageInChapter(){
		// A page is first in its chapter only when it starts at data offset 0 and is either the
		// first laid-out page or built from a whole chapter; e.g. start 0 with order 3 is true
		// only when mIsFromWholeChapter is set.
		return mStartInData == 0 && (mPageDataOrder == 0 || mIsFromWholeChapter);
	}

	public  void setChapterInfo2Rsp(ChapterInfo2Rsp chapterInfo2Rsp){
		mChapterInfo2Rsp = chapterInfo2Rsp;
	}

	public ChapterInfo2Rsp getChapterInfo2Rsp(){return mChapterInfo2Rsp;}

	/*
	 * 获取文本高度，单位是px
	 */
	public int getContentHeight() {
		// Returns 0 for text-less pages, pages with no entry and image pages; otherwise the
		// entry's height is cast to int.
		if (isNoneTextPage() || mPageEntry == null || mPageEntry.getPageType() == PageType.IMGPAGE)
			return 0;
		return (int)mPageEntry.getContentHeight();
	}

	/*
	 * 添加遮罩层
	 */
	public void addGuestMask() {
		// Without an entry, the mask request is silently dropped; removeGuestMask then reports
		// false and hasGuestMask false.
		if (mPageEntry == null) return;
		mPageEntry.addGuestMask();
	}

	/**
	 * 判断是否需要进行刷新
	 * 可根据业务需求在子类进行重写
	 * @param contentID
	 * @return
	 */
	public boolean isNeedToUpdateImage(String contentID) {
		// The base class always asks for a refresh, whatever the content id; subclasses may narrow
		// this.
		return true;
	}

	public boolean isDownloadCover() {
		return false;
	}

	/**
	 * 尝试清除遮罩层
	 * @return 是否清除成功
	 */
	public boolean removeGuestMask() {
		if (mPageEntry == null) return false;
		return mPageEntry.removeGuestMask();
	}

	public boolean hasGuestMask() {
		return mPageEntry != null && mPageEntry.hasGuestMask();
	}

	/**
	 * 获取章节信息，用于日志打印
	 * @param bookCode 书籍的code
	 * @return  包含chapterId、chapterName和contentId的章节信息字符串
	 */
	public String getChapterInfo(String bookCode) {
		// For chapter id c1, name Intro and book code b9, the result is "chapterId
		// is:c1,chapterName is:Intro,contentId is:b9"; a null field appears as the text null.
		String info = "chapterId is:"+mChapterId + ",chapterName is:" + mChapterName + ",contentId is:"
		+ bookCode;
		return info;
	}
}
