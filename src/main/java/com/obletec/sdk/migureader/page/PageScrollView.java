/*
 * A ScrollView used as an endless vertical drag surface instead of showing content. Its single
 * child is measured Integer.MAX_VALUE pixels tall and the view is scrolled to the middle of it, so
 * a drag practically never reaches an edge. Each scroll step is reported to a PageScrollListener
 * as a signed distance, together with gesture start and stop. Scrolling through setScrollY is
 * hidden from the listener. After the finger lifts, the stop is reported only once the scroll
 * position stays the same between two 50 ms polls, so a fling finishes before it is reported.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PageScrollView extends ScrollView {
    /**
     * Interval in milliseconds between scroll-position checks after a finger lift.
     */
    private static final int SCROLL_JUDGE_DELAY_TIME = 50;
    private PageScrollListener mPageScrollListener = null;
    /**
     * mLastScrollY holds the last polled position and mInitialScrollY the position at ACTION_DOWN,
     * and these two values decide whether a gesture scrolled.
     */
    private int mLastScrollY = 0;
    private int mInitialScrollY = 0;

    public PageScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PageScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PageScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setVerticalScrollBarEnabled(false);
        // The layout parameters have little effect, because PageContainer.onMeasure sets its own
        // size.
        addView(new PageContainer(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPageScrollListener(PageScrollListener listener) {
        mPageScrollListener = listener;
    }

    private class PageContainer extends LinearLayout {
        public PageContainer(Context context) {
            super(context);
        }

        public PageContainer(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PageContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height;
            // The measured width comes from the width spec: its size for EXACTLY or AT_MOST and 0
            // for UNSPECIFIED. The measured height is always Integer.MAX_VALUE, so an exact width
            // of 1080 gives 1080 x 2147483647.
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);

            switch (mode) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    height = size;
                    break;

                case MeasureSpec.UNSPECIFIED:
                default:
                    height = 0;
                    break;
            }
            setMeasuredDimension(height, Integer.MAX_VALUE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Starts in the middle, for example at 1073741823 for the maximum height, leaving
            // about a billion pixels of travel each way. The override of setScrollY keeps this
            // jump from reaching the listener.
            if (h > 0) {
                PageScrollView.this.setScrollY(h / 2);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mPageScrollListener != null) {
            // The sign is positive when the scroll position falls: moving from 500 to 480 reports
            // +20.
            mPageScrollListener.onScrolledBy(oldt - t);
        }
    }

    @Override
    public void setScrollY(int value) {
        // The listener is detached while the superclass scrolls, so onScrollChanged reports
        // nothing for scrolls made in code, and it is restored afterwards.
        PageScrollListener listener = mPageScrollListener;
        mPageScrollListener = null;
        super.setScrollY(value);
        mPageScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mInitialScrollY = getScrollY();
                if (mPageScrollListener != null) {
                    mPageScrollListener.onScrollStarted();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A stop is reported either way. If nothing moved, false is returned and the
                // superclass never sees the cancel.
                if (mInitialScrollY != getScrollY()) {
                    if (mPageScrollListener != null) {
                        mPageScrollListener.onScrollStopped();
                    }
                } else {
                    if (mPageScrollListener != null) {
                        mPageScrollListener.onScrollStopped();
                    }
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // If the gesture scrolled, polling continues until the position holds still. For
                // example, 1000 at lift and 1300 after 50 ms schedules another poll, and 1300
                // again at 100 ms reports the stop.
                if (mInitialScrollY != getScrollY()) {
                    mLastScrollY = getScrollY();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLastScrollY == getScrollY()) {
                                if (mPageScrollListener != null) {
                                    mPageScrollListener.onScrollStopped();
                                }
                            } else {
                                // The next poll is scheduled before the new position is recorded,
                                // so each poll compares against the previous one.
                                postDelayed(this, SCROLL_JUDGE_DELAY_TIME);
                                mLastScrollY = getScrollY();
                            }
                        }
                    }, SCROLL_JUDGE_DELAY_TIME);
                } else {
                    // A press with no scrolling reports the stop at once and returns false, so the
                    // superclass does not handle the up event.
                    if (mPageScrollListener != null) {
                        mPageScrollListener.onScrollStopped();
                    }
                    return false;
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Receives step distances from onScrollChanged and the start and stop of gestures from
     * onTouchEvent.
     */
    public interface PageScrollListener {
        void onScrolledBy(int distance);
        void onScrollStarted();
        void onScrollStopped();
    }
}
