package com.valvalio.ech.woxin.ui.widget.wel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页容器：子视图各占满一屏横向排列，左右滑动翻页。
 * 滑动超过三分之一屏宽翻到相邻页，否则回到原页；每次松手停下后通知 ScrollLayoutChangeListener。
 */
public class HorizontalScrollLayout extends ViewGroup {

    private final List<ScrollLayoutChangeListener> mListeners = new ArrayList<ScrollLayoutChangeListener>();
    private int mCurScreen;
    private float mDownX;
    private float mLastX;

    public HorizontalScrollLayout(Context context) {
        this(context, null);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangeListener(ScrollLayoutChangeListener listener) {
        mListeners.add(listener);
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    /** 直接切到某页，不通知监听 */
    public void setToScreen(int whichScreen) {
        mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        scrollTo(mCurScreen * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(i * width, 0, (i + 1) * width, b - t);
            }
        }
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - event.getX());
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = mDownX - event.getX();
                int next = mCurScreen;
                if (moved > getWidth() / 3f) {
                    next = mCurScreen + 1;
                } else if (moved < -getWidth() / 3f) {
                    next = mCurScreen - 1;
                }
                int which = mCurScreen;
                setToScreen(next);
                for (ScrollLayoutChangeListener listener : mListeners) {
                    listener.doChange(which, mCurScreen);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
