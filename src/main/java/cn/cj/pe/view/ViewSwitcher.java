package cn.cj.pe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time. showFirstAnimView and showSecondView switch with the
 * first and second pairs of animations; the other show methods switch at once. The listener
 * hears the index of the child shown after each switch.
 */
public class ViewSwitcher extends ViewAnimator {
    private Animation mFirstInAnimation;
    private Animation mFirstOutAnimation;
    private Animation mSecondInAnimation;
    private Animation mSecondOutAnimation;
    private OnSwitchCompleteListener mListener;

    public ViewSwitcher(Context context) {
        super(context);
    }

    public ViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstInAnimation(Animation animation) {
        mFirstInAnimation = animation;
    }

    public void setFirstOutAnimation(Animation animation) {
        mFirstOutAnimation = animation;
    }

    public void setSecondInAnimation(Animation animation) {
        mSecondInAnimation = animation;
    }

    public void setSecondOutAnimation(Animation animation) {
        mSecondOutAnimation = animation;
    }

    public void setOnSwitchCompleteListener(OnSwitchCompleteListener listener) {
        mListener = listener;
    }

    public void showFirstView() {
        show(0, null, null);
    }

    public void showFirstAnimView() {
        show(0, mFirstInAnimation, mFirstOutAnimation);
    }

    public void showSecondView() {
        show(1, mSecondInAnimation, mSecondOutAnimation);
    }

    public void showForthView() {
        show(3, null, null);
    }

    public void showFifthView() {
        show(4, null, null);
    }

    public void showFourteen() {
        show(13, null, null);
    }

    public void showSixteen() {
        show(15, null, null);
    }

    public void showSeventeen() {
        show(16, null, null);
    }

    private void show(int child, Animation in, Animation out) {
        if (child >= getChildCount() || getDisplayedChild() == child) {
            return;
        }
        setInAnimation(in);
        setOutAnimation(out);
        setDisplayedChild(child);
        if (mListener != null) {
            mListener.onSwitchComplete(child);
        }
    }

    public interface OnSwitchCompleteListener {
        void onSwitchComplete(int displayedChild);
    }
}
