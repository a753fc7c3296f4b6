/*
 * ScrollView around a RelativeLayout content child that scrolls back until the content's bottom
 * lines up with the view's bottom whenever a drag or fling goes past it, and passes scroll start,
 * change and end to a ScrollViewTouchListener. Releasing a touch either snaps at once or hands off
 * to mHandler, which polls until scrolling stops. While past the bottom, fling is slowed to a
 * quarter. Scroll-end detection is a debounce built from onScrollChanged, lastScrollUpdate and
 * scrollerTask.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;

public class PullRelativeLayout extends ScrollView {

	private RelativeLayout mContently;
	private LinearLayout mLoadingLy;

	/**
	 * Set by onInterceptTouchEvent on each ACTION_DOWN and read through getLastY; -1 means no
	 * touch yet.
	 */
	private float lastY = -1;

	public float getLastY() {
		return lastY;
	}
	
	private ScrollViewTouchListener mScrollViewListener;
	private long delayMillis = 200;
    /**
     * -1 while idle; onScrollChanged treats -1 as the start of a new burst, and scrollerTask sets
     * it back to -1 when the burst ends.
     */
    private long lastScrollUpdate = -1;
    private int CHECK_INTERVAL = 200;
    private Runnable scrollerTask = new Runnable() {
 
        public void run() {
        	long currentTime = System.currentTimeMillis();
        	long refValue = currentTime - lastScrollUpdate;
            // The gap must be strictly greater: a change at 2000 and a check at 2200 gives 200, so
            // it reposts, while a check at 2400 gives 400 and ends the burst.
            if (  refValue > CHECK_INTERVAL ) {
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                postDelayed(this, delayMillis);
            }
        }
    };
    
    private int currentScollY;
    /**
     * Polls after a release that was not past the bottom. An unchanged scrollY means scrolling has
     * stopped, and it snaps only if now past the bottom. A changed one is saved and checked again
     * 500 ms later.
     */
    private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
            if(currentScollY == scrollY){
            	//停止了
            	 if(isBottom()){
            		 smoothScrollTo(0,mContently.getBottom() - getHeight());
            	 }
            }else{
            	//没停止
            	mHandler.sendEmptyMessageDelayed(0, 500);
            	currentScollY = getScrollY();
            }
		}
    	
    };
    
	@SuppressLint("NewApi")
	public PullRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//在 android 2.3也关闭 滚动效果
		if(android.os.Build.VERSION.SDK_INT >= 9){
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		
	}


	public PullRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PullRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//如果已滚动到内容底部以下，就回弹到底部
			boolean isBottom =  isBottom();
			
            if(isBottom ){
            	Log.d("testdrag", "isBottom");
            	 // Deferred with post so the snap comes after super.onTouchEvent has handled this
            	 // release.
            	 post(new Runnable() {
          			@Override
          			public void run() {
          				smoothScrollTo(0, mContently.getBottom() - getHeight());
          			}
          		});
            }else{
            	currentScollY = getScrollY();
            	
            	Log.d("testdrag", "notBottomgetScrollY:"+currentScollY);
            	mHandler.sendEmptyMessageDelayed(0, 200);
            }
			 
			break;

		default:
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setVerticalScrollBarEnabled(false);
		// isBottom and both snap targets use mContently, so inflation must supply a RelativeLayout
		// with this id before the view is touched or flung.
		mContently = (RelativeLayout) findViewById(R.id.home_content_ly);
		mLoadingLy = (LinearLayout) findViewById(R.id.home_bottom_container);
	}

	/**
	 * 记录按下时的Y坐标
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		lastY = ev.getY();
		}

		return super.onInterceptTouchEvent(ev);
	}
	
	
	public void setScrollViewListener(ScrollViewTouchListener scrollViewListener) {
		this.mScrollViewListener = scrollViewListener;
	}

	@Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        
        if (mScrollViewListener != null) {
        	mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }

        if (lastScrollUpdate == -1) {
        	onScrollStart();
        	postDelayed(scrollerTask, delayMillis);
        }
         
        lastScrollUpdate= System.currentTimeMillis(); 
    }
	
	private void onScrollStart() {
		if (mScrollViewListener != null) {
        	mScrollViewListener.onScrollStart();
        }
	}
	 
    private void onScrollEnd() {
    	if (mScrollViewListener != null) {
        	mScrollViewListener.onScrollEnd();
        }
    }
    
	public void fling(int velocityY) {
		if (isBottom()) {
			// Integer division truncates toward zero, so a velocity of 3000 becomes 750 and -3003
			// becomes -750.
			super.fling(velocityY / 4);
		}else{
			super.fling(velocityY);
		}
	};
	
	
	public boolean isBottom() {
		// With content bottom 1200, scrollY 500 and getHeight 800, 1200 < 1300 is true. The snap
		// target is 400.
		if (mContently.getBottom() < (getScrollY() + getHeight())) {
			//完全显示
			return true;
		}
		
		return false;
	}
	
}
