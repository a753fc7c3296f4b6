/*
 * Horizontal slide page turn. While dragging toward the next page, the current page moves left
 * over the fixed next page; toward the previous page, the previous page slides in from the left
 * over the current one. A gradient shadow follows the moving edge. The direction is fixed once a
 * drag passes TOUCH_SLOP, and canFlipPage can veto it. On release, or through startAnim, a
 * Scroller moves mTouch.x to completion or back, and computeScroll feeds each frame until
 * flipFinished receives mIsDropFlip. mCurPageBitmap always holds the moving page and
 * mNextPageBitmap the fixed one.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public class SlideAnimProvider extends AnimationProvider {
    // ////////////////////////////////////////////////////////////////////////
    // @category Constructure
    // ////////////////////////////////////////////////////////////////////////
    SlideAnimProvider(Context context, AnimationProvider.PageAnimObserver observer) {
        super(context, observer);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        // The decelerating scroller slows the page as it nears its end position.
        mScroller = new Scroller(mContext, new DecelerateInterpolator(1.1f));
        mTouch.x = 0.01f;
        mTouch.y = 0.01f;

        mSimpleBackShadowDrawableLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, mSimpleBackShadowColors);
        mSimpleBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The shadow is 35 dp wide, converted to pixels; at density 2 it is 70 px.
        mShadowStrokeWidth = (int) (mContext.getResources().getDisplayMetrics().density * 35.0f);
        // A full-width travel lasts this many milliseconds; startAnimation scales shorter travels
        // down.
        MAX_DURATION = 500;
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_SLIDE;
    }

    @Override
    public boolean doTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running slide and starts a fresh gesture with no direction
            // chosen yet.
            abortFlipAnim();

            mTouch.x = event.getX();
            mTouch.y = event.getY();
            mDownX = x;

            mDownY = y;
            mIsTouchChecked = false;
            mCheckTouchable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a direction has been refused, every move for the rest of this gesture returns
            // false.
            if (!mCheckTouchable) {
                return false;
            }

            if (!mIsTouchChecked) {
                // Until the finger passes TOUCH_SLOP horizontally, the gesture is consumed but
                // nothing moves or redraws.
                if (Math.abs(mDownX - x) < TOUCH_SLOP) {
                    return true;
                } else if (mDownX - x >= TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.NEXT_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }
                    mPageIndex = PageIndex.NEXT_PAGE;
                    mIsTouchChecked = true;
                    mRecordX = x;
                    mRecordY = y;
                    // Leftward drag means next page. The current page becomes the moving bitmap
                    // over the next page.
                    setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                } else if (mDownX - x <= -TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.PRE_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }
                    mPageIndex = PageIndex.PRE_PAGE;
                    mIsTouchChecked = true;
                    mRecordX = x;
                    mRecordY = y;
                    // Rightward drag means previous page. The previous page becomes the moving
                    // bitmap, sliding over the current page.
                    setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                }
            }

            // mRecordX tracks the furthest point reached in the flip direction. Coming back more
            // than DROP_TOUCH_SLOP from it marks a drop: for a next-page drag that reached 100,
            // moving back past 100 + DROP_TOUCH_SLOP sets mIsDropFlip.
            if (mPageIndex == PageIndex.NEXT_PAGE) {
                if (x < mRecordX) {
                    mRecordX = x;
                }

                mIsDropFlip = x - mRecordX > DROP_TOUCH_SLOP ? true : false;
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                if (x > mRecordX) {
                    mRecordX = x;
                }
                mIsDropFlip = mRecordX - x > DROP_TOUCH_SLOP ? true : false;
            }

            mTouch.x = event.getX();
            mTouch.y = event.getY();

            refreshAttachedView();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!mIsTouchChecked) {
                // A gesture that never passed the slop, such as a tap, is handed to the base
                // class.
                return super.doTouchEvent(event);
            }

            // The drop check is repeated with the release point, so a final movement back still
            // counts.
            if (mPageIndex == PageIndex.NEXT_PAGE) {
                if (x < mRecordX) {
                    mRecordX = x;
                }
                mIsDropFlip = x - mRecordX > DROP_TOUCH_SLOP ? true : false;
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                if (x > mRecordX) {
                    mRecordX = x;
                }
                mIsDropFlip = mRecordX - x > DROP_TOUCH_SLOP ? true : false;
            }

            startAnimation(MAX_DURATION);
            refreshAttachedView();
            // The flags are reset so that the next DOWN starts a clean gesture.
            mIsTouchChecked = false;
            mCheckTouchable = true;
        }
        return true;
    }

    private void setBitmaps(Bitmap front, Bitmap back) {
        mCurPageBitmap = front;
        mNextPageBitmap = back;
    }

    // ////////////////////////////////////////////////////////////////////////
    // @category Draw
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void drawInternal(Canvas canvas) {
        slidAnimDraw(canvas);
    }

    private void slidAnimDraw(Canvas canvas) {
        // Finger offset from the down point. It is negative while dragging toward the next page
        // and positive toward the previous one.
        int x = (int) (mTouch.x - mDownX);
        int shdX = 0;
        if (mPageIndex == PageIndex.NEXT_PAGE) {
            if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
                canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
            }
            if (x < 0) {
                // 绘制当前页
                if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mCurPageBitmap, x, 0, mPaint);
                }
                // 绘制阴影
                if (x > -mWidth - mShadowStrokeWidth) {
                    shdX = x + mWidth;
                    mSimpleBackShadowDrawableLR.setBounds(shdX, 0, shdX + mShadowStrokeWidth, mHeight);
                    mSimpleBackShadowDrawableLR.draw(canvas);
                }
            } else {
                // 绘制当前页
                if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
                }
                // 修改当前页阴影
                shdX = x;
                // When x is 0 or more, only the bounds are updated and the current page is drawn
                // unshifted.
                mSimpleBackShadowDrawableLR.setBounds(shdX, 0, shdX + mShadowStrokeWidth, mHeight);
            }
        } else {
            // 绘制上一页
            if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
                canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
            }
            // 绘制当前页
            if (x > -mShadowStrokeWidth) {
                // 绘制当前页
                if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
                    canvas.drawBitmap(mCurPageBitmap, x - mWidth, 0, mPaint);
                }
                // 绘制阴影
                shdX = x;
                mSimpleBackShadowDrawableLR.setBounds(shdX, 0, shdX + mShadowStrokeWidth, mHeight);
                mSimpleBackShadowDrawableLR.draw(canvas);
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // @category Anim
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void computeScroll() {
        // Each frame copies the scroller position into mTouch, and slidAnimDraw derives the page
        // offset from it.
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

    private void startAnimation(int speed) {
        int dx, dy;
        // dx is chosen so that the final offset (mTouch.x - mDownX) is either mWidth or -(mWidth +
        // shadow width). For the previous page, mWidth completes the slide-in and the negative
        // value withdraws it; for the next page, the negative value pushes the current page off
        // and mWidth returns it.
        if (mPageIndex == PageIndex.PRE_PAGE) {
            if (mIsDropFlip) {
                dx = (int) (-mWidth + mDownX - mTouch.x - mShadowStrokeWidth);
            } else {
                dx = (int) (mWidth + mDownX - mTouch.x);
            }
        } else {
            if (mIsDropFlip) {
                dx = (int) (mWidth + mDownX - mTouch.x);
            } else {
                dx = (int) (-mWidth + mDownX - mTouch.x - mShadowStrokeWidth);
            }
        }
        dy = 0;

        // The duration is proportional to the distance. With width 480, down at 400, touch at 300
        // and a 70 px shadow, a completed next-page flip gives dx = -450 and 450 * 500 / 480, or
        // 468 ms.
        int duration = (int) (Math.abs(dx) * 1.0f * speed / mWidth);
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
        mIsScrolling = true;
    }

    @Override
    protected void startAnim(PageIndex pageIndex) {
        // CUR_PAGE never animates. A null or false answer from the observer cancels the flip
        // before any state changes.
        if (pageIndex == PageIndex.CUR_PAGE) {
            return;
        } else if (mObserver != null) {
            Boolean canFlip = mObserver.canFlipPage(pageIndex);
            if (canFlip == null || !canFlip) {
                return;
            }
        }

        mPageIndex = pageIndex;
        switch (pageIndex) {
        case PRE_PAGE:
            // Setting mDownX equal to mTouch.x makes the offset start at 0, so the slide begins
            // from rest, and startAnimation moves it a full width.
            mDownX = 0;
            mTouch.x = 0f;
            setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
            startAnimation(MAX_DURATION);
            break;
        case NEXT_PAGE:
            mDownX = mWidth;
            mTouch.x = mWidth;
            setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
            startAnimation(MAX_DURATION);
            break;
        default:
            break;
        }

        refreshAttachedView();
    }

    private GradientDrawable mSimpleBackShadowDrawableLR;
    private int mShadowStrokeWidth;
    /**
     * ARGB colors whose alpha falls to zero from left to right, so the shadow fades away from the
     * page edge.
     */
    private final int[] mSimpleBackShadowColors = new int[] {0x35333333, 0x01333333, 0x00333333 };
}
