package ralrivia.photoviewlibrary.dragphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ralrivia.photoviewlibrary.dragphoto.listeners.OnCanSwipeListener;
import ralrivia.photoviewlibrary.dragphoto.listeners.OnSwipeListener;

/**
 * Relocated copy of the PhotoView library's drag-to-close frame (no served build): a vertical
 * drag moves the content and reports it; let go past a quarter of the height it asks to close,
 * otherwise the content goes back.
 */
public class DragGestureView extends FrameLayout implements IGestureView {

    private final int mTouchSlop;
    private OnCanSwipeListener mCanSwipeListener;
    private OnSwipeListener mSwipeListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public DragGestureView(Context context) {
        this(context, null);
    }

    public DragGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnCanSwipeListener swipeListener) {
        mCanSwipeListener = swipeListener;
    }

    @Override
    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mSwipeListener = onSwipeListener;
    }

    @Override
    public boolean onViewInterceptTouchEvent(MotionEvent ev) {
        return onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    return false;
                }
                float dy = ev.getRawY() - mDownY;
                float dx = Math.abs(ev.getRawX() - mDownX);
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx * 2
                        && (mCanSwipeListener == null || mCanSwipeListener.canSwipe())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!mDragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                if (mSwipeListener != null) {
                    mSwipeListener.onSwiping(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (Math.abs(dy) > getHeight() / 4f) {
                    if (mSwipeListener != null) {
                        mSwipeListener.downSwipe();
                    }
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                    if (mSwipeListener != null) {
                        mSwipeListener.overSwipe();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
