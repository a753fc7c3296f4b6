/*
 * Base for page-turn effects: a view forwards touches to doTouchEvent and calls draw every frame.
 * draw either runs the refresh cross-fade, stepping mRefreshScroller once per frame, or defers to
 * the subclass's drawInternal and computeScroll. This class and its subclasses share the touch
 * flags, mPageIndex and the two page bitmaps, which flipFinished resets before reporting to the
 * PageAnimObserver. Page bitmaps are taken from the PageBitmapManager singleton.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public abstract class AnimationProvider	
{
	public static interface PageAnimObserver 
	{		
		void drawBackground(Canvas canvas);
		Boolean canFlipPage(PageIndex dir);
		boolean checkFlip(int down, int up);
		void flipFinished(PageIndex direction, Boolean isCurrentPage);
		void refreshPage(PageIndex direction, int pageScale);
		void refreshPageEnd(PageIndex direction, int pageScale);
		void stopAutoFlipping();
		void refreshAttachedView();
    }
	
	protected boolean mIsTouchChecked = false;
	protected boolean mIsScrolling = false;
	protected boolean mCheckTouchable = true;
	protected int mDownX;
	protected int mDownY;
	protected PageIndex mPageIndex = PageIndex.CUR_PAGE;

	protected Bitmap mCurPageBitmap, mNextPageBitmap;
	
	protected Context mContext;
	protected PageAnimObserver mObserver;
	protected Paint mPaint;
	protected Scroller mScroller;
	
	public abstract AnimationType getAnimationType();
	
	protected final  int NIGHT_COLOR = -14935012;	
	protected int mBackgroundColor = 0xffaaaaaa;
	protected int mWidth = 480, mHeight = 800;
	protected int mTopPadding = 0,mBottomPadding = 0;
	protected int TOUCH_SLOP = 10;
	protected int MAX_DURATION = 600;
	protected PointF mTouch = new PointF();
	/**
	 * 下拉刷新用，触发拖动刷新的判断值
	 */
	protected int DROP_TOUCH_SLOP = 0;
	protected boolean mIsDropFlip = false;
	protected float mBorderWidth = 0;
	
	/**
	 * Flip slop is twice the system touch slop and drop slop four times it; a linear interpolator
	 * keeps the refresh fade even.
	 */
	public AnimationProvider(Context context, PageAnimObserver observer) {
		mContext = context;
		mObserver = observer;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		TOUCH_SLOP = configuration.getScaledTouchSlop() * 2;
		DROP_TOUCH_SLOP = configuration.getScaledTouchSlop() * 4;
		mRefreshScroller = new Scroller(mContext, 
				new LinearInterpolator());
		mPaint = new Paint();
	}
	
	/**
	 * Drawing also advances the animation, so the view must keep calling draw until the refresh or
	 * scroll ends.
	 */
	public void draw(Canvas canvas) {
		if (isRefreshing) {
			drawRefresh(canvas);
			computeRefresh();
		} else {
			drawInternal(canvas);
			computeScroll();
		}
	}
	
	/**
	 * 强制刷新View
	 */
	void refreshAttachedView(){
		if(mObserver != null){
			mObserver.refreshAttachedView();
		}
	}
	
	protected abstract void drawInternal(Canvas canvas);
	
	public void computeScroll() {}
	
	/**
	 * Once mCheckTouchable is cleared every event is refused; an ACTION_UP with no committed flip
	 * is a tap that the observer's checkFlip decides.
	 */
	public boolean doTouchEvent(MotionEvent event)
	{
		if (!mCheckTouchable) {
			Log.e("AnimationProvider", "doTouchEvent 1 : event="+event);
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP && !mIsTouchChecked && mObserver != null) {
			boolean ret = mObserver.checkFlip((int)event.getX(), (int)event.getY());
			Log.e("AnimationProvider", "doTouchEvent 2 : event="+event+", ret="+ret);
			return ret;
		}
		Log.e("AnimationProvider", "doTouchEvent 3 : event="+event);
		return true;
	}
	
	/**
	 * Any flip or refresh still in progress is completed at once, so the observer still gets its
	 * end callback.
	 */
	public void abortFlipAnim() {
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if(isInPageFlipping()){
			flipFinished(mIsDropFlip);
		}
	}
	
	public void clear() {
		mContext = null;
		mObserver = null;
		mCurPageBitmap = null;
		mNextPageBitmap = null;
		mPaint = null;
	}
	
	public boolean isInPageFlipping(){
		return mIsTouchChecked || mIsScrolling || isRefreshing();
	}
	
	public Bitmap getBitmap(PageIndex direction){
		return PageBitmapManager.getInstance().getPageBitmap(direction).getBitmap();
	}
	
	/**
	 * A null answer means the book edge: mPageState records which end, and reaching the end also
	 * stops auto flipping; without an observer every flip is allowed.
	 */
	public boolean canFlipPage(PageIndex direction)
	{
		if (mObserver != null) {
			Boolean ret = mObserver.canFlipPage(direction);
			if (ret == null) {
				if (direction == PageIndex.NEXT_PAGE) {
					mPageState = PAGE_STATE_END_REACHED;
					mObserver.stopAutoFlipping();
				} else {
					mPageState = PAGE_STATE_START_REACHED;
				}
				return false;
			} else {
				mPageState = PAGE_STATE_NORMAL;
				return ret;
			}
		} else {
			mPageState = PAGE_STATE_NORMAL;
			return true;
		}
	}
	
	protected static final int PAGE_STATE_NORMAL = 0;
	protected static final int PAGE_STATE_START_REACHED = 1;
	protected static final int PAGE_STATE_END_REACHED = 2;
	protected int mPageState;
	
	protected abstract void startAnim(PageIndex direction);
	
	/**
	 * 翻页完成,翻页需要执行其它操作，可以重写本方法
	 */
	protected void flipFinished(Boolean isCurrentPage){
		// isRefreshing is read before it is reset, choosing refreshPageEnd or flipFinished, and
		// mPageIndex is reset only after the callback so the observer sees the flipped direction.
		mIsScrolling = false;
		mCheckTouchable=true;
		mIsTouchChecked=false;;
		if (mObserver != null) {
			if(isRefreshing()){
				mObserver.refreshPageEnd(mPageIndex, refreshAction);
			}else{
				mObserver.flipFinished(mPageIndex, isCurrentPage);
			}
		}
		mPageIndex = PageIndex.CUR_PAGE;
		mIsDropFlip = false;
		//停止刷新动画
		isRefreshing = false;
		refreshAttachedView();
	}
	
	public void setBackgroundColor(int color)
	{
		mBackgroundColor = color;
	}
	
	public void setScreen(int w, int h)	{
		mWidth = w;
		mHeight = h;
	}
	
	protected int mRecordX, mRecordY;	/**最后移动的点,先用这个鼠标移动位置画背景*/
	public void startPageFlip(PageIndex page)
	{
		if (mIsScrolling || page == PageIndex.CUR_PAGE) {
			return;
		}
		mPageIndex = page;
		mIsDropFlip = false;
		startAnim(page);
	}
	
	/**
	 * Further moves are refused until mCheckTouchable is set again, by flipFinished or a
	 * subclass's ACTION_DOWN.
	 */
	public void forceTouchDone() {
		mIsTouchChecked = false;
		mCheckTouchable = false;
	}
	
	/**
	 * 设置边框宽度
	 * @param width
	 */
	public void setBorderWidth(float width){
		mBorderWidth = width;
	}
	
	private int mFrontAlpha = 1;
	protected Scroller mRefreshScroller;
	private int refreshAction;//刷新类型
	/**
	 * Starts a 900 ms cross-fade to the next page: the observer prepares it, then both bitmaps are
	 * fetched and the scroller x, used as the current page's alpha, runs from 255 to 0.
	 */
	public void refreshPage(int action){
		refreshAction = action;
		mFrontAlpha = 255;
		isRefreshing = true;
		mPageIndex = PageIndex.NEXT_PAGE;
		mIsDropFlip = false;
		if(mObserver != null){
			mObserver.refreshPage(mPageIndex, action);
		}
		mCurPageBitmap = getBitmap(PageIndex.CUR_PAGE);
		mNextPageBitmap = getBitmap(PageIndex.NEXT_PAGE);
		// Example: currX is 255 at start, about 128 at 450 ms and 0 at 900 ms.
		mRefreshScroller.startScroll(mFrontAlpha, 0, -mFrontAlpha, 0, 900);
		refreshAttachedView();
	}
	
	private boolean isRefreshing = false;
	public boolean isRefreshing(){
		return isRefreshing;
	}
	
	/**
	 * When computeScrollOffset reports the fade done, flipFinished ends the refresh and clears
	 * isRefreshing.
	 */
	private void computeRefresh() {
		if(isRefreshing && mRefreshScroller != null && mRefreshScroller.computeScrollOffset()){
			mFrontAlpha = mRefreshScroller.getCurrX();
			refreshAttachedView();
		}else if(isRefreshing){
			flipFinished(mIsDropFlip);
		}
	}


	/**
	 * The next page is drawn over the current one at the complementary alpha, so at mFrontAlpha
	 * 128 it shows at 127; the paint is reset so later draws are opaque.
	 */
	private void drawRefresh(Canvas canvas) {
		if(mCurPageBitmap != null && mNextPageBitmap != null){
			mPaint.setAlpha(mFrontAlpha);
			canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
			mPaint.setAlpha(255 - mFrontAlpha);
			canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
			mPaint.reset();
		}
	}
	
	public void setVerticalPadding(int top, int bottom) {
		mTopPadding = top;
		mBottomPadding = bottom;
	}
}
