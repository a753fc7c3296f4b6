package com.obletec.sdk.migureader.ui.refreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新布局：内容是否已在顶部、此刻能否刷新由ScrollViewListener回答
 * （内容不是可滚动的列表本身时，系统无法自行判断）。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /** 回答内容能否继续上滚、能否开始刷新 */
    public interface ScrollViewListener {
        boolean canTargetScrollUp();

        boolean canRefresh();
    }

    private ScrollViewListener mScrollListener;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollViewListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollListener != null) {
            return mScrollListener.canTargetScrollUp();
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollListener != null && !mScrollListener.canRefresh()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
