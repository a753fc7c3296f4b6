/*
 * Extends the web view so each touch gesture records two flags that other code can query: whether
 * the finger has been over one of the banner regions in mPagerDesc, and whether the gesture is
 * still mainly horizontal. ACTION_DOWN sets the horizontal flag and tests the start point.
 * ACTION_MOVE may clear that flag and tests the current point. ACTION_UP or ACTION_CANCEL clears
 * both flags. Every event is still passed on to the parent view afterwards.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obletec.sdk.web.model.PagerBannerDesc;

import java.util.ArrayList;

/**
 * 检测手触屏所位于的区域，可滚动的Banner坐标区域做为参数传入
 *
 */
public class DisablePtrWhenMoveHoriWebView extends AdvancedWebView
{
    private static final String TAG = "disablePtrWhenMoveHorizonWebView";
    private int mStartX;
    private int mStartY;
    /**
     * Set once from the system touch slop; it stays 0 when the context is null, which makes the
     * vertical threshold in ACTION_MOVE zero.
     */
    private int mTouchSlop;

    private boolean mIsTouchMoveHorizon = false;

    private boolean mTouchIsScrollArea = false;

    /**
     * Banner regions given as vertical ranges in page content coordinates; when null or empty, no
     * touch ever counts as inside a banner.
     */
    protected ArrayList<PagerBannerDesc> mPagerDesc;

    public DisablePtrWhenMoveHoriWebView(Context context)
    {
        super(context);
        initData(context);
    }

    public DisablePtrWhenMoveHoriWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initData(context);
    }
    
    public ArrayList<PagerBannerDesc> getPagerDesc()
    {
        return mPagerDesc;
    }

    /**
     * 当前活动的手触屏是否在可滚动区域内
     * @return
     */
    public boolean isTouchBannerScroll()
    {
        return mTouchIsScrollArea;
    }

    /**
     * 当前手触屏滑动是否主要为有水平方向
     * @return
     */
    public boolean isTouchMoveHorizonTal()
    {
        return mIsTouchMoveHorizon;
    }

    private void initData(Context context)
    {
        if (context == null)
        {
            return;
        }
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                mStartX = (int) ev.getX();
                mStartY = (int) ev.getY();
                // Each gesture starts as horizontal; only a clear vertical move in ACTION_MOVE
                // turns this off, and it stays off until the next ACTION_DOWN.
                mIsTouchMoveHorizon = true;

                //touch down检测当前可见区域是否是滚动区域
                int top = mStartY + getScrollY();
                // Adding scrollY to the view-relative Y converts the touch point to content
                // coordinates, so it can be compared with the banner ranges.
                if (checkIsTouchBannerArea(top))
                {
                    mTouchIsScrollArea = true;
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchIsScrollArea = false;
                mIsTouchMoveHorizon = false;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                int dx = 0;
                try
                {
                    dx = (int) ev.getX() - mStartX;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                int dy = 0;
                int top = 0;
                try
                {
                    top = (int) ev.getY();
                    dy = top - mStartY;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The vertical move must exceed four times the slop. For example, a slop of 8
                // gives 32 pixels, so dx 10 with dy 40 stops the gesture being horizontal, while
                // dy 30 keeps it horizontal.
                int scrollDiff = mTouchSlop * 4;

                int touchAbsX = Math.abs(dx);
                int touchAbsY = Math.abs(dy);

                if ((touchAbsY > touchAbsX && touchAbsY > scrollDiff))
                {
                    mIsTouchMoveHorizon = false;
                }

                top = top + getScrollY();
                // The area flag is only ever set here and never cleared, so once the finger
                // crosses a banner it stays true until the gesture ends.
                if (checkIsTouchBannerArea(top))
                {
                    mTouchIsScrollArea = true;
                }

                break;

            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 检测当前的场景中是否有滚动的Banner区域位于当前的可视区域
     */
    private boolean checkIsTouchBannerArea(int top)
    {
    	boolean ret = false;
    	if (mPagerDesc != null && mPagerDesc.size() > 0)
        {
            for (int index = 0; index < mPagerDesc.size(); index++)
            {
                PagerBannerDesc desc = mPagerDesc.get(index);
                int min = desc.mTop;
                // This equals mBottom. The bounds are exclusive: with mTop 100 and mBottom 300, a
                // top of 200 matches but 100 or 300 does not.
                int max = desc.mBottom - desc.mTop + min;
                if (top > min && top < max)
                {
                	// The loop keeps going after a match; a match in any region is enough to
                	// return true.
                	ret = true;
                }
            }
        }
    	
		return ret;
    }

    @Override
    public void releaseResource()
    {
        super.releaseResource();
        // Clearing and nulling the list makes every later banner check return false.
        if (mPagerDesc != null)
        {
            mPagerDesc.clear();
            mPagerDesc = null;
        }
    }
}
