package com.obletec.sdk.web.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：头部在内容上方，下拉超过头部高度的一定比例松手即开始刷新
 */
public class PtrFrameLayout extends ViewGroup {

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /** 内容当前下移的距离 */
    private int mOffset;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mOffsetToKeepHeaderWhileLoading = -1;
    private boolean mPullToRefresh = false;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mRefreshing = false;
    private boolean mDragging = false;
    private boolean mHorizontalMoving = false;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header != null && header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header != null && header.getParent() == null) {
            addView(header);
        }
    }

    public View getContentView() {
        return mContent;
    }

    /** 代码中加入内容View（布局文件中的内容在onFinishInflate中识别） */
    public void addViewForPtrFrameLayout(View view) {
        if (view == null) {
            return;
        }
        addView(view);
        mContent = view;
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    /** 头部以外的第一个子View即内容 */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int keepOffset() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : headerHeight();
    }

    /** 不经下拉直接开始刷新，头部完整显示 */
    public void autoRefresh(boolean atOnce) {
        if (mRefreshing) {
            return;
        }
        setOffset(keepOffset());
        startRefresh();
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /** 刷新结束，内容回到顶部 */
    public void refreshComplete() {
        mRefreshing = false;
        setOffset(0);
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, offset);
        requestLayout();
    }

    private boolean canPull() {
        return isEnabled() && mContent != null && mHeaderView != null && !mRefreshing
                && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                mHorizontalMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDisableWhenHorizontalMove && !mHorizontalMoving && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mHorizontalMoving = true;
                }
                if (!mHorizontalMoving && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx) && canPull()) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：手指移动两像素内容移动一像素
                setOffset(mOffset + (int) ((ev.getY() - mLastY) / 2));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mPullToRefresh || mOffset >= headerHeight() * mRatioOfHeaderHeightToRefresh) {
                    if (mOffset > 0) {
                        setOffset(keepOffset());
                        startRefresh();
                        return true;
                    }
                }
                setOffset(0);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop;
            if (child == mHeaderView) {
                childTop = top + lp.topMargin + mOffset - child.getMeasuredHeight();
            } else {
                childTop = top + lp.topMargin + mOffset;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
