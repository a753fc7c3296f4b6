package ralrivia.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Relocated copy of the menu drawer library (no served build): a side menu behind the activity's
 * content; the content slides aside to show it, by code or by dragging.
 */
public class MenuDrawer extends FrameLayout {

    public enum Type {
        BEHIND, STATIC, OVERLAY
    }

    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    public interface OnInterceptMoveEventListener {
        boolean isViewDraggable(View v, int delta, int x, int y);
    }

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout mMenuContainer;
    private final FrameLayout mContentContainer;
    private final Position mPosition;
    private final int mTouchSlop;
    private int mTouchMode = TOUCH_MODE_BEZEL;
    private int mState = STATE_CLOSED;
    private int mMenuSize;
    private int mDropShadowSize;
    private View mContentShadeView;
    private OnDrawerStateChangeListener mStateListener;
    private OnInterceptMoveEventListener mInterceptListener;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    /** Puts the activity's content into a drawer; the activity then sets its views through it. */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, position);
        drawer.setId(View.generateViewId());
        ViewGroup decorContent = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = decorContent.getChildCount() > 0 ? decorContent.getChildAt(0) : null;
        decorContent.removeAllViews();
        if (old != null) {
            drawer.setContentView(old);
        }
        decorContent.addView(drawer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return drawer;
    }

    public MenuDrawer(Context context, Position position) {
        super(context);
        mPosition = position;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenuContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        mMenuSize = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        LayoutParams menuLp = new LayoutParams(mMenuSize, LayoutParams.MATCH_PARENT);
        menuLp.gravity = position == Position.RIGHT ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
        addView(mMenuContainer, menuLp);
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenuContainer.setVisibility(INVISIBLE);
    }

    public void setMenuView(View view) {
        mMenuContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mMenuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutResId) {
        mContentContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mContentContainer, true);
    }

    public void setContentView(View view) {
        mContentContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchMode(int mode) {
        mTouchMode = mode;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setOnInterceptMoveEventListener(OnInterceptMoveEventListener listener) {
        mInterceptListener = listener;
    }

    public void setDropShadow(int resId) {
        mContentContainer.setBackgroundResource(resId);
    }

    public void setDropShadowSize(int size) {
        mDropShadowSize = size;
    }

    public int getMenuSize() {
        return mMenuSize;
    }

    /** Whether the menu casts a dark overlay while it opens (only the OVERLAY type does). */
    public boolean getDrawOverlay() {
        return false;
    }

    public boolean isMenuVisible() {
        return mState == STATE_OPEN || mState == STATE_OPENING;
    }

    public View getContentShadeView() {
        return mContentShadeView;
    }

    /** Lays a view (e.g. a translucent shade) over the content. */
    public void setContentShadeView(View view, ViewGroup.LayoutParams params) {
        removeContentShadeView();
        mContentShadeView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentContainer.addView(view, params != null ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeContentShadeView() {
        if (mContentShadeView != null && mContentShadeView.getParent() == mContentContainer) {
            mContentContainer.removeView(mContentShadeView);
        }
        mContentShadeView = null;
    }

    private int sign() {
        return mPosition == Position.RIGHT ? -1 : 1;
    }

    private void setOffset(float offset) {
        float clamped = Math.max(0, Math.min(mMenuSize, offset));
        mContentContainer.setTranslationX(sign() * clamped);
        mMenuContainer.setVisibility(clamped > 0 ? VISIBLE : INVISIBLE);
        if (mStateListener != null) {
            mStateListener.onDrawerSlide(clamped / mMenuSize, (int) clamped);
        }
    }

    private float getOffset() {
        return Math.abs(mContentContainer.getTranslationX());
    }

    private void setState(int state) {
        if (state != mState) {
            int old = mState;
            mState = state;
            if (mStateListener != null) {
                mStateListener.onDrawerStateChange(old, state);
            }
        }
    }

    public void openMenu() {
        openMenu(true);
    }

    public void openMenu(boolean animate) {
        animateTo(mMenuSize, animate);
    }

    public void closeMenu() {
        closeMenu(true);
    }

    public void closeMenu(boolean animate) {
        animateTo(0, animate);
    }

    private void animateTo(final float target, boolean animate) {
        final boolean opening = target > 0;
        if (!animate) {
            setOffset(target);
            setState(opening ? STATE_OPEN : STATE_CLOSED);
            return;
        }
        setState(opening ? STATE_OPENING : STATE_CLOSING);
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(getOffset(), target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setState(opening ? STATE_OPEN : STATE_CLOSED);
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchMode == TOUCH_MODE_NONE && !isMenuVisible()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = getOffset();
                mDragging = false;
                return isMenuVisible() && mDownX * sign() > mMenuSize * sign();
            case MotionEvent.ACTION_MOVE:
                float dx = (ev.getX() - mDownX) * sign();
                float dy = Math.abs(ev.getY() - mDownY);
                boolean edge = mTouchMode == TOUCH_MODE_FULLSCREEN || mDownX < mDropShadowSize + mTouchSlop * 2;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy
                        && (isMenuVisible() ? dx < 0 : dx > 0 && edge)
                        && (mInterceptListener == null
                        || mInterceptListener.isViewDraggable(this, (int) dx, (int) ev.getX(), (int) ev.getY()))) {
                    mDragging = true;
                    setState(STATE_DRAGGING);
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isMenuVisible();
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    setOffset(mStartOffset + (ev.getX() - mDownX) * sign());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getOffset() > mMenuSize / 2f) {
                        openMenu(true);
                    } else {
                        closeMenu(true);
                    }
                } else if (isMenuVisible()) {
                    closeMenu(true);
                }
                return true;
            default:
                return true;
        }
    }
}
