/*
 * Shows the current index letter in a box that fades in on the first update and fades out after a
 * pause without updates. Each updateShowText cancels the pending hide task and posts it again
 * after mDelay, so a steady stream of letters keeps the box visible. The hide task plays the
 * fade-out, and that animation's end listener sets the view GONE. mShowing guards both directions,
 * so a fade runs only when the shown state changes.
 */
package ralrivia.contactlib.contacts.indexListView.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.skin.SkinManager;

/**
 * 可变文本框
 *
 */
public class IndexPopView extends LinearLayout {

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private TextView mTextNameKey;
    @NonNull
    private Handler mHandler = new Handler();
    @NonNull
    private HideView mHide = new HideView();
    /**
     * True from the start of the fade-in until the hide task runs; the fade-out may still be
     * playing after it turns false.
     */
    private boolean mShowing = false;
    private boolean mReady = true;
    private String mPrevLetter;
    /**
     * Milliseconds without updates before the box hides, e.g. letters at 0 and at 200 keep it up
     * until 533.
     */
    private long mDelay = 333;

    public IndexPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_hjl_exp_index_popbox, this);
    }

    private void initAnimation() {
        mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pe_sdk_hjl_exp_fade_in);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pe_sdk_hjl_exp_fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only when the animation ends lets the fade-out be seen before the view
                // leaves the layout.
                setVisibility(GONE);
            }

        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initAnimation();
    }

    private void initView() {
        mTextNameKey = (TextView) findViewById(R.id.index_key_box);
    }

    public void updateShowText(@NonNull String letter) {
        if (mReady) {
            // Fades in whenever it is not already showing.
            // mPrevLetter does not affect this, so repeating the last letter after hiding fades in again.
            if (!mShowing) {
                mShowing = true;
                startAnimation(mFadeInAnimation);
                // Needed because the end of an earlier fade-out left the view GONE.
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }

            if (!mTextNameKey.getText().equals(letter)) {
                // Shown in upper case; the skin manager recolors the text each time it changes.
                mTextNameKey.setText(letter.toUpperCase());
                SkinManager.getInstance().setTextColor(mTextNameKey);
            }
            mPrevLetter = letter;
            // Removing first keeps at most one hide pending, so the delay counts from the latest
            // letter.
            mHandler.removeCallbacks(mHide);
            mHandler.postDelayed(mHide, mDelay);
        }
    }

    public void updateScrollState(int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mReady = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mReady = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mReady = true;
                break;
        }
    }

    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    public void dismiss() {
        // Posts rather than running directly, so the hide runs on the handler's thread after
        // events already queued. A delayed hide left in the queue later finds mShowing false and
        // does nothing, unless the box was shown again.
        mHandler.post(mHide);
    }

    private final class HideView implements Runnable {

        @Override
        public void run() {
            // Running when already hidden has no effect, so repeated or stale hides do not restart
            // the fade-out.
            if (mShowing) {
                mShowing = false;
                startAnimation(mFadeOutAnimation);

            }
        }
    }
}
