package ralrivia.photoviewlibrary.dragphoto.view;

import android.view.MotionEvent;

import ralrivia.photoviewlibrary.dragphoto.listeners.OnCanSwipeListener;
import ralrivia.photoviewlibrary.dragphoto.listeners.OnSwipeListener;

/**
 * 手势事件
 */

public interface IGestureView {
    /**
     * 拦截处理器
     * @param ev
     * @return
     */
    boolean onViewInterceptTouchEvent(MotionEvent ev);


    /**
     * 设置状态
     * @param swipeListener
     */
    void setOnGestureListener(OnCanSwipeListener swipeListener);

    /**
     * 滑动处理
     * @param onSwipeListener
     */
    void setOnSwipeListener(OnSwipeListener onSwipeListener);
}
