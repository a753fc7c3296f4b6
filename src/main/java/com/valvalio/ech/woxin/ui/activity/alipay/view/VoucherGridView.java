/*
 * A GridView that lays out every row at full height and turns a horizontal drag into one slide
 * event. On press it records the x position. On moves it compares the offset with a threshold that
 * onMeasure picks from the screen width. The first crossing in a gesture notifies the listener
 * and, when the grid sits in ActivitysMonthActivity, moves that activity to the previous or next
 * month.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;

import com.valvalio.ech.woxin.ui.activity.ActivitysMonthActivity;

public class VoucherGridView extends GridView {

    public interface ViewSlideListener {

        int SLIDE_LEFT = 0;
        int SLIDE_RIGHT = 1;

        void orientation(int o);
    }

    private Context           context;
    public float             localx = 0;
    public int             xxx ;  //滑动屏幕触发阀值
    private ViewSlideListener mSlideListener;
    /**
     * Set once a gesture crosses the threshold, so later moves in that gesture fire nothing;
     * cleared on each ACTION_DOWN.
     */
    private boolean           slideFired;

    public void setSlideListener(ViewSlideListener mSlideListener) {
        this.mSlideListener = mSlideListener;
    }

    public VoucherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits hold, so AT_MOST
        // lets the grid grow to show every row instead of scrolling.
        int expandSpec =
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
        // Threshold in pixels by screen width: 800 px wide gives 80, so a drag must pass 80 px
        // either way to count.
        if(width >= 1024){
        	xxx = 110;
        }else if(width >= 720){
        	xxx = 80;
        }else{
        	xxx = 40;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                localx = event.getX();
                slideFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideFired) break;
                float scrollX = event.getX() - localx;
                // A rightward drag (positive offset) reports SLIDE_LEFT and goes to the previous
                // month; a leftward drag reports SLIDE_RIGHT and goes forward.
                if (scrollX > xxx) {
                    slideFired = true;
                    if (mSlideListener != null)
                        mSlideListener.orientation(ViewSlideListener.SLIDE_LEFT);
                    if (context instanceof ActivitysMonthActivity) {
                        ((ActivitysMonthActivity) context).enterPrevMonth();
                    }
                    return super.onTouchEvent(event);
                } else if (scrollX < -xxx) {
                    slideFired = true;
                    if (mSlideListener != null)
                        mSlideListener.orientation(ViewSlideListener.SLIDE_RIGHT);
                    if (context instanceof ActivitysMonthActivity) {
                        ((ActivitysMonthActivity) context).enterNextMonth();
                    }
                    return super.onTouchEvent(event);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
