package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

/**
 * Simulated page turn. The corner of the turning page is dragged to the touch point and the page
 * folds along the perpendicular bisector of corner and touch: the part beyond the fold is turned
 * over (drawn mirrored as the back of the sheet) and uncovers the page beneath. On a next flip the
 * current page turns over the next page; on a previous flip the previous page turns back over the
 * current one.
 */
public class SimulateAnimProvider extends AnimationProvider {

    SimulateAnimProvider(Context context, AnimationProvider.PageAnimObserver observer) {
        super(context, observer);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFilterBitmap(true);

        mScroller = new Scroller(mContext, new DecelerateInterpolator(1.1f));

        mFoldShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mFoldShadowColors);
        mFoldShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Shadow strip along the fold, 25 dp wide, in pixels.
        mShadowStrokeWidth = (int) (mContext.getResources().getDisplayMetrics().density * 25.0f);
        MAX_DURATION = 600;
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_SIMULATE;
    }

    @Override
    public boolean doTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            abortFlipAnim();

            mDownX = x;
            mDownY = y;
            mIsTouchChecked = false;
            mCheckTouchable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mCheckTouchable) {
                return false;
            }

            // Same direction check as the slide flip: a left drag turns to the next page, a right
            // drag back to the previous one. A refused flip ignores the rest of the gesture.
            if (!mIsTouchChecked) {
                if (Math.abs(mDownX - x) < TOUCH_SLOP) {
                    return true;
                } else if (mDownX - x >= TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.NEXT_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }
                    mPageIndex = PageIndex.NEXT_PAGE;
                    setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                } else {
                    if (!canFlipPage(PageIndex.PRE_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }
                    mPageIndex = PageIndex.PRE_PAGE;
                    setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                }
                mIsTouchChecked = true;
                mRecordX = x;
                mRecordY = y;
                // A gesture started in the upper half turns the top corner, otherwise the bottom.
                mCornerY = mDownY < mHeight / 2 ? 0 : mHeight;
            }

            updateDropFlip(x);
            setTouchFromFinger(x, y);
            refreshAttachedView();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!mIsTouchChecked) {
                return super.doTouchEvent(event);
            }
            updateDropFlip(x);
            startAnimation(MAX_DURATION);
            refreshAttachedView();
            mIsTouchChecked = false;
            mCheckTouchable = true;
        }
        return true;
    }

    /**
     * mRecordX holds the farthest point reached in the flip direction; moving back more than
     * DROP_TOUCH_SLOP from it drops the flip.
     */
    private void updateDropFlip(int x) {
        if (mPageIndex == PageIndex.NEXT_PAGE) {
            if (x < mRecordX) {
                mRecordX = x;
            }
            mIsDropFlip = x - mRecordX > DROP_TOUCH_SLOP;
        } else if (mPageIndex == PageIndex.PRE_PAGE) {
            if (x > mRecordX) {
                mRecordX = x;
            }
            mIsDropFlip = mRecordX - x > DROP_TOUCH_SLOP;
        }
    }

    /**
     * The corner follows the finger's movement. A next flip starts with the corner in place; a
     * previous flip starts with the page fully turned away (corner at -width) and a drag across
     * the screen lays it flat again.
     */
    private void setTouchFromFinger(int x, int y) {
        float dx = x - mDownX;
        if (mPageIndex == PageIndex.NEXT_PAGE) {
            mTouch.x = mWidth + dx;
        } else {
            mTouch.x = -mWidth + dx * 2;
        }
        mTouch.y = Math.max(0, Math.min(mHeight, mCornerY + (y - mDownY)));
    }

    private void setBitmaps(Bitmap front, Bitmap back) {
        mCurPageBitmap = front;
        mNextPageBitmap = back;
    }

    // ////////////////////////////////////////////////////////////////////////
    // @category Draw
    // ////////////////////////////////////////////////////////////////////////
    @Override
    protected void drawInternal(Canvas canvas) {
        // The page beneath first, whole.
        if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
        }
        if (mCurPageBitmap == null || mCurPageBitmap.isRecycled()) {
            return;
        }

        float cx = mWidth;
        float cy = mCornerY;
        float vx = mTouch.x - cx;
        float vy = mTouch.y - cy;
        float len = (float) Math.sqrt(vx * vx + vy * vy);
        if (len < 1f) {
            // Corner in place: the page lies flat.
            canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
            return;
        }
        // Unit vector from the corner towards the touch point; the fold passes through the midpoint
        // at right angles to it.
        float dx = vx / len;
        float dy = vy / len;
        mFoldMid.set((cx + mTouch.x) / 2, (cy + mTouch.y) / 2);

        // The part of the page on the touch side of the fold stays flat.
        buildHalfPlane(mFlatPath, 1);
        canvas.save();
        canvas.clipPath(mFlatPath);
        canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
        canvas.restore();

        // The turned part is the page mirrored over the fold, seen from the back.
        float dot = mFoldMid.x * dx + mFoldMid.y * dy;
        mReflect.setValues(new float[] {
                1 - 2 * dx * dx, -2 * dx * dy, 2 * dot * dx,
                -2 * dx * dy, 1 - 2 * dy * dy, 2 * dot * dy,
                0, 0, 1 });
        canvas.save();
        canvas.clipPath(mFlatPath);
        canvas.concat(mReflect);
        canvas.clipRect(0, 0, mWidth, mHeight);
        canvas.drawColor(mBackgroundColor);
        mPaint.setAlpha(BACK_SIDE_ALPHA);
        canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
        mPaint.setAlpha(255);
        canvas.drawColor(BACK_SIDE_TINT);
        canvas.restore();

        // Shadow along the fold, on the uncovered side.
        canvas.save();
        canvas.translate(mFoldMid.x, mFoldMid.y);
        canvas.rotate((float) Math.toDegrees(Math.atan2(dy, dx)) + 180);
        int reach = mWidth + mHeight;
        mFoldShadowDrawable.setBounds(0, -reach, mShadowStrokeWidth, reach);
        mFoldShadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Builds a large quad covering the half plane on one side of the fold: side 1 is the touch
     * side, side -1 the corner side.
     */
    private void buildHalfPlane(Path path, int side) {
        float cx = mWidth;
        float cy = mCornerY;
        float vx = mTouch.x - cx;
        float vy = mTouch.y - cy;
        float len = (float) Math.sqrt(vx * vx + vy * vy);
        float dx = vx / len * side;
        float dy = vy / len * side;
        // Along the fold.
        float ux = -dy;
        float uy = dx;
        float far = 4 * (mWidth + mHeight);
        path.reset();
        path.moveTo(mFoldMid.x + ux * far, mFoldMid.y + uy * far);
        path.lineTo(mFoldMid.x - ux * far, mFoldMid.y - uy * far);
        path.lineTo(mFoldMid.x - ux * far + dx * far, mFoldMid.y - uy * far + dy * far);
        path.lineTo(mFoldMid.x + ux * far + dx * far, mFoldMid.y + uy * far + dy * far);
        path.close();
    }

    // ////////////////////////////////////////////////////////////////////////
    // @category Anim
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void computeScroll() {
        if (mIsScrolling && mScroller != null && mScroller.computeScrollOffset()) {
            mTouch.x = mScroller.getCurrX();
            mTouch.y = mScroller.getCurrY();
            refreshAttachedView();
        } else if (mIsScrolling) {
            flipFinished(mIsDropFlip);
        }
    }

    /**
     * A turned-over page ends with its corner at -width (gone to the left); a page laid flat ends
     * with the corner back in place. A completed next flip and a dropped previous flip turn the
     * page over; the other two lay it flat.
     */
    private void startAnimation(int speed) {
        boolean turnOver = (mPageIndex == PageIndex.NEXT_PAGE) != mIsDropFlip;
        float endX = turnOver ? -mWidth : mWidth;
        int dx = (int) (endX - mTouch.x);
        int dy = (int) (mCornerY - mTouch.y);
        int duration = (int) (Math.abs(dx) * 1.0f * speed / (2 * mWidth));
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, Math.max(duration, 1));
        mIsScrolling = true;
    }

    /**
     * A flip started in code turns from the bottom corner; a null or false answer cancels it.
     */
    @Override
    protected void startAnim(PageIndex pageIndex) {
        if (pageIndex == PageIndex.CUR_PAGE) {
            return;
        } else if (mObserver != null) {
            Boolean canFlip = mObserver.canFlipPage(pageIndex);
            if (canFlip == null || !canFlip) {
                return;
            }
        }

        mPageIndex = pageIndex;
        mCornerY = mHeight;
        if (pageIndex == PageIndex.NEXT_PAGE) {
            mTouch.x = mWidth;
            setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
        } else {
            mTouch.x = -mWidth;
            setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
        }
        // Lifted a little so the fold is slanted, as a hand would turn the page.
        mTouch.y = mHeight * 0.9f;
        startAnimation(MAX_DURATION);
        refreshAttachedView();
    }

    /** Alpha of the page content seen through the back of the sheet. */
    private static final int BACK_SIDE_ALPHA = 60;
    private static final int BACK_SIDE_TINT = Color.argb(40, 0, 0, 0);

    private int mCornerY;
    private final PointF mFoldMid = new PointF();
    private final Path mFlatPath = new Path();
    private final Matrix mReflect = new Matrix();
    private GradientDrawable mFoldShadowDrawable;
    private int mShadowStrokeWidth;
    private final int[] mFoldShadowColors = new int[] {0x55333333, 0x00333333 };
}
