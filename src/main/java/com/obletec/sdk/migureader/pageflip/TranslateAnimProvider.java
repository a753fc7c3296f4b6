/*
 * Slides pages horizontally for a page-flip view. A drag or a programmatic request picks the next
 * or previous page, and the two page bitmaps are drawn side by side, offset by the horizontal
 * travel. On release a Scroller carries that offset on to a full page width or back to zero.
 * doTouchEvent and startAnim set mPageIndex, mDownX, mTouch and the bitmap pair, and
 * startAnimation starts the Scroller. computeScroll then copies the Scroller's position into
 * mTouch on each frame, and slidAnimDraw reads mTouch to place the bitmaps. mIsDropFlip, set while
 * dragging, decides whether the flip completes or slides back.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

/**
 * @description : 翻页动画效果
 */
public class TranslateAnimProvider extends AnimationProvider {

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_TRANSLAT;
    }

    /**
     * MAX_DURATION of 800 is the scroll time in milliseconds for a distance of one full width;
     * startAnimation scales it down for shorter distances.
     */
    public TranslateAnimProvider(Context ctx, PageAnimObserver observer) {
        super(ctx, observer);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mScroller = new Scroller(mContext);
        MAX_DURATION = 800;
        mTouch.x = 0.01f;
        mTouch.y = 0.01f;
    }

    @Override
    public boolean doTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that lands while a flip is still animating ends that flip as dropped or not,
            // before this gesture's tracking starts.
            autoJudgeAbortFlipAnim();
            mTouch.x = event.getX();
            mTouch.y = event.getY();
            mDownX = touchX;
            mDownY = touchY;
            mIsTouchChecked = false;
            mCheckTouchable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a drag toward a page that canFlipPage rejects has been seen, the rest of this
            // gesture's moves are ignored until the next ACTION_DOWN resets mCheckTouchable.
            if (!mCheckTouchable) {
                return false;
            }
            // The direction is decided once per gesture. Moving left by at least TOUCH_SLOP from
            // the down point targets the next page, moving right by at least TOUCH_SLOP targets
            // the previous page, and smaller moves are consumed without drawing.
            if (!mIsTouchChecked) {
                if (Math.abs(mDownX - touchX) < TOUCH_SLOP) {
                    return true;
                }
                if (mDownX - touchX >= TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.NEXT_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }
                    this.mPageIndex = PageIndex.NEXT_PAGE;
                    mIsTouchChecked = true;
                    mRecordX = touchX;
                    mRecordY = touchY;
                    // For a forward flip the current page is the left bitmap, and the next page
                    // slides in on its right.
                    setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                } else {
                    if (mDownX - touchX > -TOUCH_SLOP) {
                        // 在滑动阈值区域内
                    } else {
                        if (!canFlipPage(PageIndex.PRE_PAGE)) {
                            mCheckTouchable = false;
                            return false;
                        }
                        this.mPageIndex = PageIndex.PRE_PAGE;
                        mIsTouchChecked = true;
                        mRecordX = touchX;
                        mRecordY = touchY;
                        // For a backward flip the pair is swapped: the previous page goes into
                        // mCurPageBitmap and the current page into mNextPageBitmap, which is the
                        // layout slidAnimDraw expects for PRE_PAGE.
                        setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                    }
                }
            }
            // mRecordX keeps the farthest point reached in the flip direction, and pulling back
            // from it by more than DROP_TOUCH_SLOP marks the flip as dropped. Example for
            // NEXT_PAGE: down at 600, the finger reaches 200, then returns past 200 plus
            // DROP_TOUCH_SLOP, so mIsDropFlip becomes true and the page will slide back.
            if (mPageIndex == PageIndex.NEXT_PAGE) {
                if (touchX < mRecordX) {
                    mRecordX = touchX;
                }
                if (touchX - mRecordX > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                if (touchX > mRecordX) {
                    mRecordX = touchX;
                }
                if (mRecordX - touchX > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            }
            mTouch.x = event.getX();
            mTouch.y = event.getY();
            refreshAttachedView();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A tap, or a gesture that never passed TOUCH_SLOP, is handed to the superclass
            // instead of starting an animation.
            if (!mIsTouchChecked) {
                return super.doTouchEvent(event);
            }
            // The drop check is repeated with the release point, so a final pull-back that
            // produced no move event still counts.
            if (mPageIndex == PageIndex.NEXT_PAGE) {
                if (touchX < mRecordX) {
                    mRecordX = touchX;
                }
                if (touchX - mRecordX > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                if (touchX > mRecordX) {
                    mRecordX = touchX;
                }
                if (mRecordX - touchX > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            }
            // startAnimation reads mIsDropFlip to choose the end position, so the check above has
            // to run before it.
            startAnimation(MAX_DURATION);
            refreshAttachedView();
            mIsTouchChecked = false;
            mCheckTouchable = true;
        }
        return true;
    }
    
    /**
     * Callers pass the left-hand page first: (current, next) for a forward flip and (previous,
     * current) for a backward one.
     */
    public void setBitmaps(Bitmap bm1, Bitmap bm2) {
        mCurPageBitmap = bm1;
        mNextPageBitmap = bm2;
    }
    
    @Override
    public void drawInternal(Canvas canvas) {
        slidAnimDraw(canvas);
    }

    private void slidAnimDraw(Canvas canvas) {
        // distanceX is the horizontal travel from the down point and is negative when moving left.
        // Example with mWidth 1080 and a forward drag of -300: the current page is drawn at -300
        // and the next page at 780, so together they fill the width.
        int distanceX = (int) (mTouch.x - mDownX);
        if (mPageIndex == PageIndex.NEXT_PAGE) {
            if (distanceX <= 0) {
                // 继续滑动
                if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mNextPageBitmap, (float) (mWidth + distanceX), 0, mPaint);
                }
            } else {
                // 滑动回去
                if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
                    // When the finger has gone right of the down point during a forward flip, the
                    // next page is placed one width to the left of the current page instead.
                    canvas.drawBitmap(mNextPageBitmap, (float) (distanceX - mWidth), 0, mPaint);
                }
            }
            canvas.drawBitmap(mCurPageBitmap, (float) distanceX, 0, mPaint);
        } else {
            // For PRE_PAGE, mNextPageBitmap holds the current page and follows the finger. The
            // previous page sits one width to its left when the offset is positive (a +300 drag
            // with width 1080 puts it at -780), and one width to its right when the offset is
            // negative.
            if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
                canvas.drawBitmap(mNextPageBitmap, (float) distanceX, 0, mPaint);
            }
            if (distanceX <= 0) {
                // 滑动回去
                if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mCurPageBitmap, (float) (distanceX + mWidth), 0, mPaint);
                }
            } else {
                // 继续滑动
                if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mCurPageBitmap, (float) (distanceX - mWidth), 0, mPaint);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its position replaces the touch point, so slidAnimDraw draws
        // the animation the same way as a drag. Once the Scroller reports no further offset, the
        // flip is completed or reverted according to mIsDropFlip.
        if (mIsScrolling && mScroller != null && mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            mTouch.x = x;
            mTouch.y = y;
            refreshAttachedView();
        } else if (mIsScrolling) {
            flipFinished(mIsDropFlip);
        }
    }

    private void startAnimation(int duration) {
        // dx is chosen so the scroll ends where distanceX is one full width or zero. A completed
        // forward flip ends at mDownX - mWidth, a completed backward flip at mDownX + mWidth, and
        // a dropped flip returns to mDownX.
        int dx = 0;
        if (mPageIndex == PageIndex.PRE_PAGE) {
            if (mIsDropFlip) {
                dx = (int) (mDownX - mTouch.x);
            } else {
                dx = (int) (mDownX + mWidth - mTouch.x);
            }
        } else {
            if (mIsDropFlip) {
                dx = (int) (mDownX - mTouch.x);
            } else {
                dx = (int) (mDownX - mWidth - mTouch.x);
            }
        }
        
        // The duration is proportional to the remaining distance: with mWidth 1080, dx -540 and
        // duration 800, the scroll lasts 400 ms.
        int duration2 = (int) (1.0f * Math.abs(dx) * duration / mWidth);
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, 0, duration2);
        mIsScrolling = true;
    }
    
    protected void autoJudgeAbortFlipAnim() {
        // A Scroller that has never started reports itself finished, so this does nothing before
        // the first flip. Otherwise the scroll stops where it is and flipFinished receives the
        // last drop decision.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            flipFinished(mIsDropFlip);
        }
    }
    
    @Override
    protected void startAnim(PageIndex index) {
        // Starts a flip without a drag. CUR_PAGE is ignored, and when an observer is set, a null
        // or false answer from canFlipPage cancels the flip.
        if (index == PageIndex.CUR_PAGE) {
            return;
        }
        if (mObserver != null) {
            Boolean b = mObserver.canFlipPage(index);
            if (b == null || !b) {
                return;
            }
        }
        this.mPageIndex = index;
        switch (index) {
            case PRE_PAGE:
                // The virtual touch starts at the left edge; for a flip not marked dropped,
                // startAnimation moves it one width right, bringing the previous page in.
                mDownX = 0;
                mTouch.x = mDownX;
                setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                startAnimation(MAX_DURATION);
                break;
            case NEXT_PAGE:
                // The virtual touch starts at the right edge; for a flip not marked dropped,
                // startAnimation moves it one width left, pushing the current page out.
                mDownX = mWidth;
                mTouch.x = mDownX;
                setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                startAnimation(MAX_DURATION);
                break;
            default:
                break;
        }
        refreshAttachedView();
    }
}
