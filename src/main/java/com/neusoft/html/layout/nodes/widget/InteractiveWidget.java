/*
 * Implements a layout node that turns raw MotionEvents into clicks, long presses, drags and moves.
 * It first offers each event to its InteractiveWidget children, then runs a small state machine
 * over pressed, tapPending, doubleTapPending and longPressed. Delayed LongPressTask and TapTask
 * runnables are posted through a Handler and read or clear that shared state. A click reaches the
 * WidgetListener only when the widget is clickable, which setListener turns on. For example, on a
 * quick tap, DOWN inside the widget posts the long-press task. UP before the task runs removes it
 * and calls onClick, which fires the listener and marks the touch consumed, so onTouchEvent
 * returns true.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.render.MappedDrawable;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseNode;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.context.RenderContext;
import com.neusoft.reader.page.UIHandler;

import java.util.List;

/**
 * 用户能与之交互的布局节点
 * 
 */

public class InteractiveWidget extends BaseNode {

    protected ScaleType scaleType = null;

    private WidgetListener listener;

    private boolean clickable = false;

    private boolean passThrough = false;

    private int visibility = View.VISIBLE;

    private int tapCount = 3;
    /**
     * 上一次触摸的位置
     */
    private Point lastTouchPoint = null;
    /**
     * These fields are volatile because LongPressTask and TapTask, posted through the handler,
     * write them as well.
     */
    private volatile LongPressTask longPressTask;
    volatile TapTask tapTask;
    /**
     * tapPending is true from a fresh press until that press is resolved as a click, a drag-out or
     * a long press.
     */
    volatile boolean tapPending;
    volatile boolean longPressed;
    private volatile boolean doubleTapPending;

    private Handler handler = new UIHandler();

    private boolean pressed;

    private boolean touchConsumed; // 用于处理深度捕获

    /**
     * This is the press position. TapTask also reads it to report a deferred click where the
     * finger went down.
     */
    int downX, downY;

    protected MappedDrawable contentView;
    /**
     * 事件监听回调类
     * */
    protected EventCallback eventCallback;

    /**
     * 移除任务
     */
    private void removeTask(Runnable r) {
        // Removal is a no-op when there is no handler.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * 提交任务
     */
    private void postTask(Runnable r, long delayed) {
        // The handler is recreated lazily, so posting always has a handler to use.
        if (handler == null) {
            handler = new UIHandler();
        }
        handler.postDelayed(r, delayed);
    }

    /**
     * 开始长按事件定时器
     */
    private void startLongPressTimer() {
        // Both flags are reset here. onTouchEvent sets tapPending back to true after this call, so
        // the order of those two steps matters.
        longPressed = false;
        tapPending = false;
        if (longPressTask == null) {
            longPressTask = new LongPressTask(this);
        }
        // The delay is twice the system long-press timeout.
        postTask(longPressTask, 2 * ViewConfiguration.getLongPressTimeout());
    }

    /**
     * 激活监听器
     */
    private boolean fireListener(int x, int y) {
        // Returns false without a listener. The Point is reused after the first click instead of
        // being reallocated.
        if (listener != null) {
            if (lastTouchPoint == null) {
                lastTouchPoint = new Point(x, y);
            } else {
                lastTouchPoint.set(x, y);
            }
            listener.onWidgetClick(this);
            return true;
        }
        return false;
    }

    public InteractiveWidget(LayoutBox box, EventCallback eventCallback) {
        super(box);
        this.stageFlag = 1;
        this.eventCallback = eventCallback;
    }

    @Override
    public List getChildren(boolean unSana) {
        return null;
    }

    /**
     * 参与排版的子节点：buildChildren 建的部件，getChildren 不列出它们
     */
    @Override
    public List getChildNodes() {
        return children;
    }

    @Override
    public void layout(PageNode page, LayoutBox box,
            LayoutStage toStage, RenderContext renderContext) {

    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
    }

    public void setListener(WidgetListener listener) {
        // Setting a listener also makes the widget clickable. Calling setClickable(false)
        // afterwards disables clicks but keeps the listener.
        this.clickable = true;
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean hitTest(int x, int y) {
        // A widget with no box never hits.
        return box != null && box.contains(x, y, 10);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (box == null) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Children see the event first. The first child that returns true ends dispatch, and this
        // widget's own state is left untouched for that event.
        if (children != null) {
            for (Object o : children) {
                if (o instanceof InteractiveWidget) {
                    if (((InteractiveWidget) o).onTouchEvent(event)) {
                        // 深度捕获
                        return true;
                    }
                }
            }
        }

        boolean touchContent = hitTest(x, y);

        boolean consumed = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each gesture starts with touchConsumed cleared.
            touchConsumed = false;
            if (touchContent) {
                // A second press while a deferred click is pending cancels that click and marks a
                // double tap. No long-press timer is started in that case.
                if (tapTask != null) {
                    removeTask(tapTask);
                    tapTask = null;
                    doubleTapPending = true;
                } else {
                    startLongPressTimer();
                    tapPending = true;
                }
                pressed = true;
                downX = x;
                downY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
            // UP is ignored unless the DOWN landed on this widget and no move-out reset pressed.
            if (pressed) {
                if (doubleTapPending) {
                    onDoubleTapUp(x, y);
                }
                if (longPressed) {
                    onDragEnd(x, y);
                } else {
                    if (longPressTask != null) {
                        removeTask(longPressTask);
                        longPressTask = null;
                    }
                    if (tapPending) {
                        // isDoubleTapEnabled is false here, so the click fires at once. When it
                        // returns true, onClick is deferred by the double-tap timeout and a second
                        // press can cancel it.
                        if (isDoubleTapEnabled()) {
                            if (tapTask == null) {
                                tapTask = new TapTask(this);
                            }
                            postTask(tapTask, ViewConfiguration.getDoubleTapTimeout());
                        } else {
                            onClick(x, y);
                        }
                    } else {
                        onTapUp(x, y);
                    }
                }
                doubleTapPending = false;
                tapPending = false;
                pressed = false;
                // UP returns true only when onClick fired on a clickable widget, or when a
                // pass-through move marked the gesture consumed.
                if (touchConsumed) {
                    touchConsumed = false;
                    consumed = true;
                } else {
                    consumed = false;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (pressed) {
                if (touchContent || passThrough) {
                    // 移动超出触摸阈值时，不再响应双击
                    boolean dragOut = false;
                    // The slop comes from the application context through AppConfig2.
                    int slop = ViewConfiguration.get(AppConfig2.getInstance().getContext()).getScaledTouchSlop();
                    // dragOut is set when either axis moves past the scaled touch slop. With a
                    // slop of 16, a 20-pixel horizontal move counts.
                    if (Math.abs(downX - x) > slop || Math.abs(downY - y) > slop) {
                        dragOut = true;
                    }
                    if (dragOut) {
                        // 取消双击
                        doubleTapPending = false;
                    }
                    if (longPressed) {
                        onDrag(x, y);
                    } else {
                        // The first drag-out of a pending tap cancels the deferred click and the
                        // long-press timer, then calls onDoubleTap with the down point. Later
                        // moves go to onMove.
                        if (tapPending && dragOut) {
                            if (tapTask != null) {
                                removeTask(tapTask);
                                tapTask = null;
                            }
                            if (longPressTask != null) {
                                removeTask(longPressTask);
                            }
                            onDoubleTap(downX, downY);
                            tapPending = false;
                        }
                        if (tapPending == false) {
                            onMove(x, y);
                        }
                    }
                    // In pass-through mode the move claims the gesture, which also makes the
                    // following UP return true.
                    if (passThrough) {
                        touchConsumed = true;
                        consumed = true;
                    } else {
                        consumed = false;
                    }
                } else {
                    // Leaving the widget without pass-through cancels the long-press timer and
                    // resets the press state, so the later UP is ignored.
                    if (longPressTask != null) {
                        removeTask(longPressTask);
                    }
                    pressed = false;
                    doubleTapPending = false;
                    tapPending = false;
                    pressed = false;
                    touchConsumed = false;
                    consumed = false;
                }
            }
        }

        return consumed;
    }

    void onClick(int x, int y) {
        if (clickable) {
            touchConsumed = true;
            fireListener(x, y);
        }
    }

    boolean isDoubleTapEnabled() {
        // Always false in this class.
        return false;
    }

    void onDoubleTap(int x, int y) {

    }

    void onDoubleTapUp(int x, int y) {

    }

    void onDrag(int x, int y) {

    }

    void onDragEnd(int x, int y) {

    }

    void onMove(int x, int y) {

    }

    void onTapUp(int x, int y) {

    }

    /**
     * 设置可见状态，View.VISIBLE 时可见
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean canLongPress() {
        return true;
    }

    /**
     * 仅在可见时绘制
     */
    @Override
    public void draw(Canvas canvas) {
        if (this.isVisible()) {
            super.draw(canvas);
        }
    }

    public boolean isVisible() {
        // INVISIBLE and GONE both count as hidden.
        return visibility == View.VISIBLE;
    }

    /**
     * 获取内容的高度，没有内容时返回0
     */
    public int getContentHeight() {
        return box != null ? (int) box.getHeight() : 0;
    }

    /**
     * 将布局阶段设为 STAGE2
     */
    @Override
    public boolean prepareStage(PageNode page, LayoutBox box, RenderContext renderContext) {
        box.stage = LayoutStage.STAGE2;
        return true;
    }

    public Point getLastTouchPoint() {
        // Returns null until the listener has fired at least once.
        return lastTouchPoint;
    }
}
