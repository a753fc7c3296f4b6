/*
 * Scroll view that decides, gesture by gesture, whether to take touch events from its children. On
 * each move it first asks canScroll whether a descendant under the finger can scroll vertically in
 * the drag direction, and if so it does not intercept. Otherwise it accumulates horizontal and
 * vertical travel, and once horizontal travel dominates beyond 5 px it sets mLock so the gesture
 * stays with the children. The last coordinates, the distance totals and dY are set on ACTION_DOWN
 * and read by later ACTION_MOVE calls, so each gesture must start with a down event.
 */
package com.melteza.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PushEmailScrollView extends ScrollView {

    /**
     * 动作点 变量
     */
    protected int mActivePointerId = -1;
    protected static final int INVALID_POINTER = -1;

    /**
     * 上一次 Y轴的坐标点
     */
    private float yLast;

    /**
     * 上一次 X轴的坐标点
     */
    private float xLast;

    /**
     * Y轴累计滑动距离
     */
    private float yDistance;

    /**
     * X轴累计滑动距离
     */
    private float xDistance;

    /**
     * 上一次的Y坐标，或本次滑动的Y轴位移
     */
    private float dY;

    /**
     * 横向滑动时锁定，不拦截事件
     */
    private boolean mLock = false;

    public PushEmailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        /**
         * 默认 指 手指
         */
        int actionId = 0;

        // When a pointer id is tracked but is absent from this event, findPointerIndex returns -1,
        // and the code reads index 0 instead of an invalid index.
        if (mActivePointerId != INVALID_POINTER) {
            actionId = ev.findPointerIndex(mActivePointerId);

            if (actionId == -1) {
                actionId = 0;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 初始化两个距离 0
                 */
                xDistance = yDistance = 0f;
                /**
                 * 按下坐标点给为点击到的坐标点X Y
                 */
                dY = MotionEventCompat.getY(ev, actionId);

                xLast = ev.getX(actionId);
                yLast = ev.getY(actionId);
                mLock = false;
                break;

            case MotionEvent.ACTION_MOVE:

                /**
                 * 滑动点的坐标X Y
                 */
                final float curX = ev.getX(actionId);
                final float curY = ev.getY(actionId);

                /**
                 * 手指滑动方向
                 */
                dY = MotionEventCompat.getY(ev, actionId) - dY;

                // If a descendant under the finger can scroll, dY is advanced and the event is left
                // to it.
                if (canScroll(PushEmailScrollView.this, false, (int) dY, (int) MotionEventCompat.getX(ev, actionId), (int) MotionEventCompat.getY(ev, actionId))) {
                    dY = MotionEventCompat.getY(ev, actionId);
                    return false;
                }

                dY = MotionEventCompat.getY(ev, actionId);

                /**
                 * 滑动位移的距离
                 */
                final float xDiff = Math.abs(curX - xLast);
                final float yDiff = Math.abs(curY - yLast);

                xDistance += xDiff;
                yDistance += yDiff;

                xLast = curX;
                yLast = curY;

                // Example: a move of 8 px sideways and 3 px down gives xDistance 8 > yDistance 3
                // and 8 > 5, so the gesture locks; the totals reset only on the next ACTION_DOWN.
                if (xDistance > yDistance && xDistance > 5.0f) {
                    mLock = true;
                    return false;
                }

                // 未锁定时继续执行 ACTION_UP 的解锁
            case MotionEvent.ACTION_UP:
                mLock = false;
                break;

            default:
                break;
        }

        // Multi-touch events are never intercepted, which leaves second-finger gestures to the
        // children.
        if (ev.getPointerCount() > 1) {
            return false;
        }

        // Interception needs both the ScrollView's own decision and an unlocked gesture; if the
        // superclass call throws, the result is !mLock alone.
        try {
            return super.onInterceptTouchEvent(ev)&&!mLock;
        } catch (Exception e) {
            return !mLock;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Recursively looks for a descendant under (x, y) that can scroll vertically by -dy, testing
     * children from the topmost down. Each child gets the point in its own coordinates: the
     * parent's scroll offset is added and the child's left and top are subtracted. The root call
     * passes checkV false, so only descendants count. Example: dy 10 (finger moving down) asks
     * canScrollVertically(child, -10), which is true only if the child can still scroll toward its
     * top.
     */
    protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = viewGroup.getChildCount();

            for (int i = count - 1; i >= 0; i--) {
                final View child = viewGroup.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom() && canScroll(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }
}
