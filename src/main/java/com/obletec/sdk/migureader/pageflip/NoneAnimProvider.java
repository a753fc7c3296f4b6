/*
 * Switches pages with no animation: a horizontal drag beyond TOUCH_SLOP picks the next page
 * (finger moving left) or the previous one (moving right), loads the matching bitmaps, and
 * drawInternal simply shows one of them until the finger lifts and flipFinished reports the flip.
 * startAnim does the same for programmatic flips but finishes immediately.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public class NoneAnimProvider extends AnimationProvider 
{
	public NoneAnimProvider(Context context, PageAnimObserver observer) {
		super(context, observer);	
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
	}
	
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_NONE;
	}
	
	public boolean doTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			abortFlipAnim();
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			mDownX = x;
			mDownY = y;
			mIsTouchChecked = false;
			mCheckTouchable = true;
		} else if(event.getAction() == MotionEvent.ACTION_MOVE){
			
			if(!mCheckTouchable) {				
				return false;
			}
			
			if (!mIsTouchChecked) {
				// Example with TOUCH_SLOP 20 and a press at x 300: moving to 290 is still inside
				// the slop, to 280 gives 20 and selects the next page, to 320 gives -20 and
				// selects the previous one.
				if (Math.abs(mDownX - x) < TOUCH_SLOP) {
					return true;
				}
				
				if (mDownX - x >= TOUCH_SLOP) {
					if (!canFlipPage(PageIndex.NEXT_PAGE)) {
						mCheckTouchable = false;
						return false;
					} else {
						mPageIndex = PageIndex.NEXT_PAGE;
						mIsTouchChecked = true;
						setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
					}
				} else if (mDownX - x <= - TOUCH_SLOP) {
					if (!canFlipPage(PageIndex.PRE_PAGE)) {
						mCheckTouchable = false;
						return false;
					} else {
						mIsTouchChecked = true;
						mPageIndex = PageIndex.PRE_PAGE;
						// For a backward flip the previous page is stored as mCurPageBitmap, so
						// drawInternal, which shows mCurPageBitmap for anything but NEXT_PAGE,
						// displays it.
						setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
					}
				}
			}

			mTouch.x = event.getX();
			mTouch.y = event.getY();
			refreshAttachedView();		
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
			// An unchecked release is a tap and goes to the base handler's checkFlip.
			if(!mIsTouchChecked){
				return super.doTouchEvent(event);
			}			
			else 
			{
				flipFinished(false);
				refreshAttachedView();
				mIsTouchChecked = false;
				mCheckTouchable=true;
			}	
		}		
		return true;
	}
	
	public void setBitmaps(Bitmap bm1, Bitmap bm2){
		mCurPageBitmap = bm1;
		mNextPageBitmap = bm2;
	}
	
	public void drawInternal(Canvas canvas)
	{
		noneAnimDraw(canvas);
	}
	
    private void noneAnimDraw(Canvas canvas)
    {
		if (mPageIndex == PageIndex.NEXT_PAGE)
			canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
		else 
			canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
    }
    
	@Override
	protected void startAnim(PageIndex direction) {
		if (direction == PageIndex.CUR_PAGE) return;
		if (mObserver != null) {
			Boolean ret = mObserver.canFlipPage(direction);
			// A null answer (book edge) or false cancels the flip without touching any state.
			if (ret == null || !ret) 
				return;
		} 

		mPageIndex = direction;	
		switch (direction) {
			case NEXT_PAGE:
				mDownX = mWidth;
				mTouch.x = mWidth;			
				setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
				flipFinished(false);
				refreshAttachedView();
				break;
			case PRE_PAGE:
				mDownX = 0;
				mTouch.x = 0;			
				setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
				flipFinished(false);
				refreshAttachedView();
				break;
			default:
				break;
		}
	}

}
