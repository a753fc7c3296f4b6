package com.obletec.sdk.web.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obletec.sdk.web.controls.HeaderViewPagerHelper;

/**
 * 头部可收起的纵向布局：第一个子View为头部，其余为内容（ViewPager）。内容向上滑时先收起头部，
 * 当前页面滚到顶部后向下滑再展开头部。
 */
public class HeaderViewPagerLayout extends LinearLayout {

    public interface OnScrollListener {
        /** 头部完全展开（true）或离开该状态（false） */
        void onScroll2Top(boolean scroll2Top);

        void onScroll(int currentY, int maxY);

        /** 手指抬起或取消，state为MotionEvent的action */
        void onUpOrCancelMotionEvent(int state);
    }

    private final HeaderViewPagerHelper mHelper = new HeaderViewPagerHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnScrollListener mOnScrollListener;
    private ViewPager mViewPager;
    private int mTopOffset;
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mWasTop = true;

    public HeaderViewPagerLayout(Context context) {
        this(context, null);
    }

    public HeaderViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    public void setScrollViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setCurrentScrollableContainer(HeaderViewPagerHelper.ScrollableContainer container) {
        mHelper.setCurrentScrollableContainer(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        if (header == null) {
            return;
        }
        mMaxY = Math.max(0, header.getMeasuredHeight() - mTopOffset);
        // 内容区高度加上可收起的高度，收起头部后内容占满本布局
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = Math.max(0, height - header.getMeasuredHeight() + mMaxY);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < mMaxY) || (!up && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnScrollListener != null) {
                    mOnScrollListener.onUpOrCancelMotionEvent(ev.getActionMasked());
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onUpOrCancelMotionEvent(ev.getActionMasked());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, mMaxY));
        super.scrollTo(0, target);
        boolean top = target == 0;
        if (mOnScrollListener != null) {
            if (top != mWasTop) {
                mOnScrollListener.onScroll2Top(top);
            }
            mOnScrollListener.onScroll(target, mMaxY);
        }
        mWasTop = top;
    }

    /** 从startY起把头部滚动dy（可为负） */
    public void startHeaderScrollAnim(int startY, int dy) {
        mScroller.startScroll(0, startY, 0, dy, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    public void releaseResource() {
        mScroller.abortAnimation();
        mOnScrollListener = null;
        mViewPager = null;
        mHelper.setCurrentScrollableContainer(null);
    }
}
