/*
 * ScrollView that springs back when its content is dragged or flung past the content's bottom
 * edge, and reports scroll start, change and end to a ScrollViewTouchListener. On release,
 * onTouchEvent either snaps back at once or starts a Handler poll that waits for the scroll to
 * settle before snapping. While past the bottom, fling is damped. onScrollChanged and scrollerTask
 * share lastScrollUpdate to turn each burst of scroll changes into one start event and one end
 * event.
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
import android.widget.ScrollView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;

public class PullLayout extends ScrollView {

	private LinearLayout mContently;
	private LinearLayout mLoadingLy;

	/**
	 * Y of the most recent ACTION_DOWN seen in onInterceptTouchEvent; it stays -1 until the first
	 * touch.
	 */
	private float lastY = -1;

	public float getLastY() {
		return lastY;
	}
	
	private ScrollViewTouchListener mScrollViewListener;
	private long delayMillis = 200;
    /**
     * Time of the last onScrollChanged call, or -1 while no burst is running; onScrollChanged
     * fires onScrollStart only when it finds -1 here.
     */
    private long lastScrollUpdate = -1;
    private int CHECK_INTERVAL = 200;
    /**
     * Reposts itself every delayMillis and ends the burst once more than CHECK_INTERVAL ms pass
     * without a change, e.g. last change at 1000 and a check at 1150 gives 150 and reposts, while
     * a check at 1350 gives 350 and ends.
     */
    private Runnable scrollerTask = new Runnable() {
 
        public void run() {
        	long currentTime = System.currentTimeMillis();
        	long refValue = currentTime - lastScrollUpdate;
            if (  refValue > CHECK_INTERVAL ) {
                // Reset before the listener runs, so a scroll during or after onScrollEnd starts a
                // new burst.
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                postDelayed(this, delayMillis);
            }
        }
    };
    
    private int currentScollY;
    /**
     * Settle check run only after a release that was not past the bottom. An unchanged scrollY
     * means scrolling stopped, and it snaps only if now past the bottom. Otherwise it saves the
     * new position, checks again in 500 ms, and the poll ends at the first unchanged reading.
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
	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//在 android 2.3也关闭 滚动效果
		if(android.os.Build.VERSION.SDK_INT >= 9){
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		
	}


	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PullLayout(Context context) {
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
            	 // Posted so the snap runs after super.onTouchEvent has processed this same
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
		// isBottom and both snap targets dereference mContently, so the inflated layout must hold
		// a LinearLayout with this id before any touch or fling.
		mContently = (LinearLayout) findViewById(R.id.home_content_ly);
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
			// A quarter of the speed past the bottom, e.g. 4000 becomes 1000, so the fling
			// overshoots less before the snap.
			super.fling(velocityY / 4);
		}else{
			super.fling(velocityY);
		}
	};
	
	
	public boolean isBottom() {
		// Content bottom 1500, scrollY 800, height 800 gives 1500 < 1600, so this is true. The
		// spring-back target is then 1500 - 800 = 700.
		if (mContently.getBottom() < (getScrollY() + getHeight())) {
			//完全显示
			return true;
		}
		
		return false;
	}
	
}
