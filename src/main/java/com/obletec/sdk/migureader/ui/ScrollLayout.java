/*
 * Slides a full-width second child horizontally over a fixed-width first child, switching between
 * a reader page and a chapter list. mCenterViewLeft is child 1's left offset, kept between
 * mLeftBound (0) and mRightBound (the fixed width). When mHandleTouchEventFlag is set,
 * onInterceptTouchEvent decides from the first moves whether a gesture is horizontal (handled
 * here) or vertical (left to the child). onTouchEvent drags the offset, then on release picks a
 * bound by fling direction or by the halfway point and calls scrollSmoothlyTo. computeScroll
 * re-lays child 1 on each Scroller step and, when the animation ends, reports the reached page to
 * the observer and optionally as a local broadcast.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * @ClassName: ScrollLayout
 * @Description: 附带横向滑动功能的ViewGroup，只能接受两个子View
 */
public class ScrollLayout extends ViewGroup {

    private String TAG = "ScrollLayout";

    public final static String CHAPTER_LIST_PAGE = "CHAPTER_LIST_PAGE";

    public final static String READER_PAGE = "READER_PAGE";

    /**
     * Shares a number range with the private idle (0) and child (2) states. The observer's
     * scrollState receives these during a gesture and REACH_READER_PAGE or REACH_CHAPTER_PAGE when
     * an animation ends, so the two ranges must not overlap.
     */
    public final static int ACTION_MOVE_VIEW_GROUP = 1;

    public final static int REACH_READER_PAGE = 3;
    
    public final static int REACH_CHAPTER_PAGE = 4;
    
    /**
     * Animation length in milliseconds for every scrollSmoothlyTo call.
     */
    public final int SCROLL_DURATION = 300;

    private final int ACTION_MOVE_IDLE = 0;

    private final int ACTION_MOVE_CHILD_VIEW = 2;

    // 坐标信息
    private float mLastMotionX;

    private float mLastMotionY;

    // 用于controll边界
    private float mRightBound;

    /**
     * Offset 0 is the reader page, with child 1 covering the view. The right bound equals
     * mFixedWidth, where child 0 is fully uncovered.
     */
    private float mLeftBound;

    // 中间view的当前左边距坐标
    private float mCenterViewLeft;

    // 速度追踪器
    private VelocityTracker mVelocityTracker;

    // 用于滑动滚动状态的控制
    private Scroller mScroller;

    // 滑动距离的系统度量
    private ViewConfiguration mViewConfiguration;

    // 满足滑动事件的最小 坐标距离
    private int mTouchSlopDistance;

    // 两个速度信息，滑动速度大于最小速度，则处理自动滑动。
    private int mMinimumVelocity;

    private int mMaximumVelocity;

    // 里面两个控制，其中第一个为轻微的控制滑动。第二个为控制当手指一旦进入下移状态的时候，其他ViewGroup控制停止接收事件，让点击事件失效
    private int mScrollState = ACTION_MOVE_IDLE;

    /**
     * False from scrollSmoothlyTo until computeScroll reports the end. A touch-down that aborts an
     * animation sets it true at once, which suppresses that end report.
     */
    private boolean mIsAnimationFinished = false;

    private int mFixedWidth;

    /**
     * When false, both touch methods defer to ViewGroup and the layout neither drags nor
     * intercepts.
     */
    private boolean mHandleTouchEventFlag = false;

    /**
     * The last page announced by scrollSmoothlyTo; a scroll to the same page is not announced
     * again. reset() clears it, and setCurrentPageForBookReaderTrack presets the reader page.
     */
    private String mCurrentPage;

    private ScrollLayoutObserver mObserver;

    private Context mContext;
    
    /**
     * The page action waiting for the current animation to end. computeScroll sends and reports
     * it, then clears it.
     */
    private String mAction = null;

    /**
     * Decides whether computeScroll also sends mAction as a local broadcast, in addition to the
     * observer callback.
     */
    private boolean mNeedSendBroadcast = false;

    public ScrollLayout(Context context, int width, boolean needSendBroadcast) {
        super(context);
        mContext = context;
        mFixedWidth = width;
        mNeedSendBroadcast = needSendBroadcast;
        initData();
    }

    private void initData() {
        mScroller = new Scroller(mContext);
        mViewConfiguration = ViewConfiguration.get(mContext);
        mMinimumVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = mViewConfiguration.getScaledMaximumFlingVelocity();
        // Uses the paging slop where API 8 offers it. A move must exceed this distance before a
        // direction is decided.
        if (android.os.Build.VERSION.SDK_INT >= 8)
            mTouchSlopDistance = mViewConfiguration.getScaledPagingTouchSlop();
        else
            mTouchSlopDistance = mViewConfiguration.getScaledTouchSlop();

        mLeftBound = 0;
        mRightBound = mFixedWidth;

    }

    public void scrollSmoothlyToLeftBound() {
        scrollSmoothlyTo((int) mLeftBound, 0);
    }

    public void scrollSmoothlyToRightBound() {
        scrollSmoothlyTo((int) mRightBound, 0);
    }

    private void scrollSmoothlyTo(final int scrollTo, final int duration) {

        mAction = null;
        String action;

        // Starts from the rounded current offset. For example, an offset of 120.4 with a target of
        // 600 gives startScroll(120, 0, 480, 0, 300).
        mScroller.startScroll(Math.round(mCenterViewLeft), 0, scrollTo - Math.round(mCenterViewLeft), 0, SCROLL_DURATION);

        // Any target at or left of mLeftBound counts as the reader page; everything else counts as
        // the chapter list.
        action = (scrollTo <= mLeftBound) ? READER_PAGE : CHAPTER_LIST_PAGE;

        // The scroll above has already started, so a repeat target still animates. But mAction
        // stays null and mIsAnimationFinished is not reset, so no second arrival is reported.
        if (action.equalsIgnoreCase(mCurrentPage)) {
            NLog.d(TAG, "no need to send broadcast");
            return;
        } else
            mCurrentPage = action;

        // With a context, the action is held for computeScroll, which sends it when the animation
        // ends rather than now.
        if (mContext != null) {
            mAction = action;
        } else
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(action));

        mIsAnimationFinished = false;
        // Triggers a redraw so computeScroll starts stepping the Scroller.
        postInvalidate();
        
    }

    /**
     * 创建一个滑动速度追踪器
     * 
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    /**
     * 销毁滑动速度的追踪器
     */
    private void destroyVelocityTracker() {
        if (mVelocityTracker != null)
            mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 用于控制自己滑动,注明此View只能自己有两个ChildView
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "onInterceptTouchEvent 0 : ev=" + ev);

        // With touch handling off, the X position is still recorded and the normal ViewGroup
        // decision applies.
        if (mHandleTouchEventFlag == false) {
            Log.e(TAG, "onInterceptTouchEvent 1 : ev=" + ev);
            float x_if = ev.getX();
            mLastMotionX = x_if;
            return super.onInterceptTouchEvent(ev);
        }

        int action = ev.getAction();
        boolean intercept = false;

        // Once the move direction is decided, keep routing the gesture accordingly.
        if (action == MotionEvent.ACTION_MOVE) {
            // Once a direction is decided, the rest of the gesture keeps it without re-measuring.
            // Horizontal moves go to onTouchEvent; vertical ones stay with the child.
            if (mScrollState == ACTION_MOVE_VIEW_GROUP) {
                // This is the main mFlag for detecting the event return true to
                // onTouchEvent...
                Log.e(TAG, "onInterceptTouchEvent 2 : ev=" + ev);
                return true;
            } else if (mScrollState == ACTION_MOVE_CHILD_VIEW) {
                Log.e(TAG, "onInterceptTouchEvent 3 : ev=" + ev);
                return false;
            }
        }

        // 分别获取 xy的坐标
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                // Each new gesture starts undecided and is measured from this down point.
                mScrollState = ACTION_MOVE_IDLE;
                // Remember location of down touch
                mLastMotionX = x;
                mLastMotionY = y;

                break;
            }
            case MotionEvent.ACTION_UP: {
                mScrollState = ACTION_MOVE_IDLE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                /* Locally do absolute value. mLastMotionX is set to the x value of the down event. */
                final float xDiff = Math.abs(mLastMotionX - x);
                final float yDiff = Math.abs(mLastMotionY - y);
                // With a slop of 16 pixels: a move of 20 across and 5 down is taken here; 10
                // across and 30 down is left to the child; 10 and 10 stays undecided until a later
                // move.
                if (xDiff > mTouchSlopDistance && xDiff > yDiff) {
                    mScrollState = ACTION_MOVE_VIEW_GROUP;
                } else if (yDiff > mTouchSlopDistance) {
                    mScrollState = ACTION_MOVE_CHILD_VIEW;
                }

                if (mObserver != null) {
                    Log.e(TAG, "onInterceptTouchEvent 4 : mScrollState=" + mScrollState + ", ev=" + ev);
                    // The observer hears the state on every undecided move, including IDLE when
                    // neither distance has passed the slop.
                    mObserver.scrollState(mScrollState);
                }

                break;
            }
            default:
                break;
        }

        Log.e(TAG, "onInterceptTouchEvent 5 : ev=" + ev);

        // Intercepts only after a horizontal decision.
        return mScrollState == ACTION_MOVE_VIEW_GROUP ? true : intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "onTouchEvent 0 : ev=" + event);

        if (mHandleTouchEventFlag == false) {
            return super.onTouchEvent(event);
        }

        // Every event feeds the tracker, and it is created here if missing, so the tracker exists
        // when ACTION_UP reads it.
        createVelocityTracker(event);

        final float x = event.getX();

        boolean needInvalidate = false;

        switch (event.getAction()) {
            // 按下的时候记录坐标信息
            case MotionEvent.ACTION_DOWN:
                // Catching a running animation stops it in place. Marking it finished means
                // computeScroll reports no arrival for it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mIsAnimationFinished = true;
                }
                mLastMotionX = x;
                break;
            // 跟随手指滑动，限制在左右边界之间
            case MotionEvent.ACTION_MOVE: {
                // The offset follows the finger by the change since the previous event, not since
                // the down point.
                float deltaX = x - mLastMotionX;
                mLastMotionX = x;

                mCenterViewLeft += deltaX;

                // Clamps the offset into the range 0 to mRightBound. The Scroller is restarted
                // with zero distance so computeScroll lays child 1 out at the new offset on the
                // next frame.
                if (mCenterViewLeft < 0) {
                    mCenterViewLeft = 0;
                    needInvalidate = true;
                } else if (mCenterViewLeft < mLeftBound && mCenterViewLeft >= 0)
                    mCenterViewLeft = mLeftBound;
                else {
                    if (mCenterViewLeft > mRightBound)
                        mCenterViewLeft = mRightBound;
                    needInvalidate = true;
                }

                if (needInvalidate) {
                    mScroller.startScroll(Math.round(mCenterViewLeft), 0, 0, 0);
                    postInvalidate();
                }
                break;
            }
            // 滑动会有快速滑动和慢速滑动，需要区分开，快速的是直接回滚过去，慢速滑动进行位置判断
            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = mVelocityTracker;

                // Velocity in pixels per second, capped at the system maximum. A positive value
                // means the finger moved right.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getXVelocity();

                // A fast fling decides by direction alone; a slow release goes to the nearer
                // bound. With mFixedWidth 600 the midpoint is 300, so a slow release at 350 opens
                // to 600 and one at 250 closes to 0.
                if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                    if (initialVelocity > 0) {
                        scrollSmoothlyTo((int) mRightBound, 0);
                    } else {
                        scrollSmoothlyTo((int) mLeftBound, 0);
                    }
                } else {
                    if (mCenterViewLeft > (mRightBound - mLeftBound) / 2)
                        scrollSmoothlyTo((int) mRightBound, 0);
                    else
                        scrollSmoothlyTo((int) mLeftBound, 0);
                }

                if (mObserver != null) {
                    // Called after every release handled here, whichever bound was chosen.
                    mObserver.turnToFullScreen();
                }

                // Recycled on each release; the next gesture's events create a new tracker.
                destroyVelocityTracker();
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {

        if (mScroller.computeScrollOffset()) {
            // Child 1 keeps its measured width shifted by the offset. A child 1080 wide at offset
            // 300 is laid out from 300 to 1380, exposing the leftmost 300 pixels of child 0.
            mCenterViewLeft = mScroller.getCurrX();
            View v = getChildAt(1);
            int leftValue = Math.round(mCenterViewLeft) > 0 ? v.getMeasuredWidth() + Math.round(mCenterViewLeft) : v.getMeasuredWidth();
            v.layout(Math.round(mCenterViewLeft), 0, leftValue, v.getMeasuredHeight());

            postInvalidate();
        } else {// 监听滑动完成
            // Runs once per finished animation; the flag guards against the repeated computeScroll
            // calls that follow after the Scroller stops.
            if (!mIsAnimationFinished) {
                mIsAnimationFinished = true;
                
                if (mNeedSendBroadcast)
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mAction));
                
                if (mObserver != null) {
                    Log.e(TAG, "computeScroll 2 : mAction=" + mAction);
                    // mAction is compared by reference against the constant it was assigned from.
                    // Any value other than READER_PAGE is reported as REACH_CHAPTER_PAGE.
                    mObserver.scrollState(mAction == READER_PAGE ? REACH_READER_PAGE : REACH_CHAPTER_PAGE);
                }
                mAction = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the sizes from the specs whatever their mode. Child 0 gets exactly mFixedWidth,
        // child 1 the full width, and both the full height; any further child reuses child 1's
        // width spec.
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
        int childCount = getChildCount();
        int childWidthMeasureSpec = 0;
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (i == 0) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mFixedWidth, MeasureSpec.EXACTLY);
            } else if (i == 1) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            }
            v.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            if (i == 0) {
                // Child 0 stays pinned at the left. Child 1 is placed at the current offset, so a
                // relayout keeps the sliding position.
                int leftValue = v.getMeasuredWidth();
                v.layout(0, 0, leftValue, v.getMeasuredHeight());
            } else if (i == 1) {
                int leftValue = Math.round(mCenterViewLeft) > 0 ? v.getMeasuredWidth() + Math.round(mCenterViewLeft) : v
                        .getMeasuredWidth();
                v.layout(Math.round(mCenterViewLeft), 0, leftValue, v.getMeasuredHeight());
            }
        }
    }

    public void setHandleTouchEventFlag(boolean handleTouchEventFlag) {
        mHandleTouchEventFlag = handleTouchEventFlag;
    }

    public void registerExtraSendBroadcast(String action) {

    }

    /**
     * Returns true when child 1's on-screen left edge is not 0, which is the case while it is
     * shifted from the reader position. With fewer than two children it returns false.
     */
    public boolean isFistChildOnScroll() {

        int[] location = new int[2];

        if (getChildCount() < 2)
            return false;

        getChildAt(1).getLocationOnScreen(location);
        return location[0] == 0 ? false : true;
    }

    public void registScrollLayoutObserver(ScrollLayoutObserver observer) {
        mObserver = observer;
    }

    public void resume() {
        // Acts only while an animation is unfinished. It snaps child 1 by its screen X: a negative
        // X moves it to 0, a positive X to its own width, and an X of exactly 0 changes nothing.
        if (mScroller.isFinished()) {
            return;
        }

        int[] location = new int[2];

        View v = getChildAt(1);
        v.getLocationOnScreen(location);
        int width = v.getMeasuredWidth();

        if (location[0] < 0) {
            mCenterViewLeft = 0;
            v.layout(0, 0, width, v.getMeasuredHeight());
            postInvalidate();
        } else if (location[0] > 0) {
            mCenterViewLeft = width;
            v.layout(width, 0, 2 * width, v.getMeasuredHeight());
            postInvalidate();
        }

    }

    public void reset() {

        final View v = getChildAt(1);
        // Moves child 1 back to 0 only when no animation is running. mCurrentPage is cleared in
        // either case, so the next scrollSmoothlyTo announces its page even if it matches the old
        // one.
        if (v != null && (mScroller == null || mScroller.isFinished())) {
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            int width = v.getMeasuredWidth();

            mCenterViewLeft = 0;
            v.layout(0, 0, width, v.getMeasuredHeight());
            postInvalidate();
        }

        mCurrentPage = null;
    }

    public void setCurrentPageForBookReaderTrack() {
        // Marks the reader page as current, so a later scroll to the left bound is not announced.
        mCurrentPage = READER_PAGE;
    }

    /**
     * scrollState receives both gesture states from onInterceptTouchEvent and REACH_* values from
     * computeScroll. turnToFullScreen follows every handled release.
     */
    public interface ScrollLayoutObserver {
        public void scrollState(int info);

        public void turnToFullScreen();
    }

    public void clear() {
        // Afterwards the layout holds no children, scroller, observer or context.
        if (mScroller != null) {
            mScroller.abortAnimation();
            mScroller = null;
        }
        mVelocityTracker = null;
        mViewConfiguration = null;
        mCurrentPage = null;
        mObserver = null;
        mAction = null;
        removeAllViews();
        setBackgroundDrawable(null);
        TAG = null;
        mContext = null;
    }

    public boolean isAnimaitionFinished() {
        return mIsAnimationFinished;
    }

}
