/*
 * Hosts views that slide up from the bottom over a parent RelativeLayout and slide back down when
 * dismissed. The constructor adds a full-size, initially hidden container to the parent and places
 * this vertical layout, topped by an 8dp shadow line, at the container's bottom. show(view) first
 * runs a dismissal and keeps its own work as a pending ProcessEvent. That event is posted once the
 * slide-out ends, or at once when nothing is shown, and then adds the view if needed and starts
 * the slide-in. Touches on the container outside this layout dismiss, touches inside are consumed,
 * and all touches are dropped while a slide runs.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.sdk.migureader.R;

/**
 * 从底部滑入滑出的布局，通过覆盖在parent上的容器显示
 * 
 */
public class BottomAnimationLayout extends LinearLayout {

    /**
     * onDismissed runs from the slide-out end listener, before any pending ProcessEvent is posted.
     */
    public interface BottomAnimationLayoutObserver {
        public void onShown();

        public void onDismissed();
    }

    private RelativeLayout mContentContainer;
    private BottomAnimationLayoutObserver mObserver;
    private final int ANIMATION_DURATION = 300;

    private View mShowView;
    private Animation mShowAnim;

    private View mDismissView;
    private Animation mDismissAnim;

    private ImageView mShadowLine;

    public BottomAnimationLayout(Context context, RelativeLayout parent) {
        super(context);
        initView(context, parent);
    }

    public void setBottomAnimationLayoutObserver(BottomAnimationLayoutObserver observer) {
        mObserver = observer;
    }

    private void initView(Context context, RelativeLayout parent) {
        setOrientation(LinearLayout.VERTICAL);
        mContentContainer = new RelativeLayout(context);
        // 覆盖parent，点击空白处关闭
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container covers the whole parent and starts hidden; show makes it visible, and the
        // end of a slide-out hides it again.
        parent.addView(mContentContainer, params);
        mContentContainer.setVisibility(View.GONE);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContentContainer.addView(this, params);

        mShadowLine = new ImageView(context);
        mShadowLine.setBackgroundResource(R.drawable.mg_read_sdk_reader_bottom_shadow);

        int height = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        addView(mShadowLine, lParams);

        // Consumes touches on this layout so they do not reach the container's listener and close
        // it.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Any touch reaching the container, outside this layout, dismisses the current view.
        mContentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    public void show(final View view) {
        // A null view, or the view already shown, is ignored.
        if (view == null || mShowView == view) {
            return;
        }
        dismissProcessEvent(new ProcessEvent() {
            @Override
            public void process() {
                mContentContainer.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                // Looks the view up among the children. A view not found is appended after the
                // earlier children and measured with an unspecified size, which is what measure(0,
                // 0) encodes.
                int index = 0;
                for (index = 0; index < getChildCount(); index++) {
                    if (getChildAt(index) == view) {
                        break;
                    }
                }
                if (index >= getChildCount()) {
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    addView(view, params);

                    view.measure(0, 0);
                }
                view.setVisibility(View.VISIBLE);
                mShowView = view;
                // The layout's measured height is the start offset, so it slides up from just
                // below its resting place. With h = 300, the offset moves from 300 to 0 over 300
                // ms.
                final int h = getMeasuredHeight();
                mShowAnim = createAnimation(h, 0);
                startAnimation(mShowAnim);
            }
        });
    }

    /**
     * True only while a view is shown and the point, in screen coordinates, lies outside that
     * view's visible rectangle.
     */
    public boolean canDismiss(int x, int y) {
        if (mShowView != null) {
            Rect rect = new Rect();
            mShowView.getGlobalVisibleRect(rect);
            return !rect.contains(x, y);
        }
        return false;
    }

    public void dismiss() {
        // Logs a stack trace at error level on every call.
        Log.e("BAL", "dismiss", new Exception().fillInStackTrace());
        if (mShowView == null) {
            // With nothing shown and no slide running, the pending event is posted at once
            // without animation; otherwise it runs when the running slide ends.
            if (mProcessEvent != null && mDismissAnim == null) {
                post(mProcessEvent);
                mProcessEvent = null;
            }
            return;
        }
        mShowView.setTag(true);
        // The outgoing view moves to mDismissView, leaving mShowView free for the next show while
        // the slide-out runs; the end listener hides it.
        mDismissView = mShowView;
        mShowView = null;
        final int h = getMeasuredHeight();
        // Slides down from its place by its own measured height.
        mDismissAnim = createAnimation(0, h);
        startAnimation(mDismissAnim);
    }

    /**
     * Hides at once: there is no slide and no onDismissed call, and a pending ProcessEvent is left
     * waiting.
     */
    public void dismissWithoutAnimation() {
        if (mShowView == null) {
            return;
        }
        mShowView.clearAnimation();
        mShowView.setVisibility(View.GONE);
        mShowView = null;
        clearAnimation();
        mContentContainer.setVisibility(View.GONE);
    }

    public void clear() {

    }

    public void onResume() {

    }

    /**
     * Runnable wrapper, so pending work can be handed to post and run on the UI thread.
     */
    public abstract static class ProcessEvent implements Runnable {
        @Override
        public void run() {
            process();
        }

        public abstract void process();
    }

    private ProcessEvent mProcessEvent;

    /**
     * Replaces any earlier pending event, so only the latest one runs.
     */
    public void dismissProcessEvent(ProcessEvent processEvent) {
        mProcessEvent = processEvent;
        dismiss();
    }

    private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // At the end of a slide-out, clearAnimation drops the fill-after offset and the old
            // view is hidden. The container is hidden only if no new view was shown meanwhile. The
            // observer is told, and then the pending event is posted, so a queued show runs after
            // this cleanup.
            if (animation == mDismissAnim) {
                mDismissAnim = null;
                clearAnimation();
                if (mDismissView != null) {
                    mDismissView.setVisibility(View.GONE);
                    mDismissView = null;
                }
                if (mShowView == null) {
                    mContentContainer.setVisibility(View.GONE);
                }
                if (mObserver != null) {
                    mObserver.onDismissed();
                }
                if (mProcessEvent != null) {
                    post(mProcessEvent);
                    mProcessEvent = null;
                }
            } else if (animation == mShowAnim) {
                // At the end of a slide-in, only the shown view's own animation is cleared; this
                // layout keeps its filled end offset of zero.
                mShowAnim = null;
                if (mShowView != null) {
                    mShowView.clearAnimation();
                }
            }
        }
    };

    private Animation createAnimation(float fromY, float toY) {
        // A set with a shared interpolator holding one vertical translation; fill-after keeps the
        // end offset until clearAnimation.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation transAnim = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        set.addAnimation(transAnim);
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(mAnimListener);
        return set;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while either slide is unfinished drops touches to this layout and its
        // children for those 300 ms.
        if ((mShowAnim != null && mShowAnim.hasEnded() == false) || (mDismissAnim != null && mDismissAnim.hasEnded() == false)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logs each event at error level, then keeps the default interception.
        Log.e("BAL", "onInterceptTouchEvent 0 : ev=" + ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Logs each event at error level, then keeps the default handling.
        Log.e("BAL", "onTouchEvent 0 : ev=" + ev);
        return super.onTouchEvent(ev);
    }
}
