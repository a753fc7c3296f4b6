/*
 * Shows a small index of letters around a chosen one: the previous letter, the chosen letter and
 * the next, taken from the pe_sdk_Letters string array. show fades the view in if it is hidden,
 * fills the slots and restarts a one-second timer. When the timer fires or dismiss is called,
 * HideView fades the view out, and the end of the fade-out sets it GONE. mShowing links these
 * steps so each appearance gets one fade-in and one fade-out. Tapping a slot reports that button's
 * text to the listener.
 */
package ralrivia.contactlib.contacts.indexListView.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cj.pe.R;

import ralrivia.mail139.common.skin.SkinManager;

import java.util.ArrayList;

public class ExpIndexView extends LinearLayout implements View.OnClickListener {

    public interface OnIndexClickListener {

        public void onIndexClick(String index);

    }

    /**
     * Its child order fixes the slots: buttons are collected in order as slots 0, 1 and 2, and
     * image views are collected in order too.
     */
    private LinearLayout mContainer;

    private String[] mIndexWords;
    @NonNull
    private ArrayList<Button> mButtons = new ArrayList<Button>();
    @NonNull
    private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

    private OnIndexClickListener mListener;
    @NonNull
    private HideView mHide = new HideView();
    /**
     * True from the fade-in until HideView runs; it keeps show from restarting the fade-in and
     * HideView from fading out twice.
     */
    private boolean mShowing = false;
    @NonNull
    private Handler mHandler = new Handler();
    /**
     * Milliseconds the view stays up after the last show call.
     */
    private long mDelay = 1000L;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    private String mCurrentWord;

    public ExpIndexView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_hjl_exp_index_view, this);
        // Letters load in the constructor, before onFinishInflate, so they exist when show is
        // first called.
        initVar();
    }

    public ExpIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_hjl_exp_index_view, this);
        initVar();
    }

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        mListener = listener;
    }

    /**
     * 明确让view消失
     */
    public void dismiss() {
        // Cancels the pending timer and queues the hide to run as soon as the handler reaches it,
        // instead of a second later.
        mHandler.removeCallbacks(mHide);
        mHandler.post(mHide);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initAnimation();
    }

    private void initVar() {
        mIndexWords = getContext().getResources().getStringArray(R.array.pe_sdk_Letters);
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.exp_index_container);

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            if (v instanceof Button) {
                mButtons.add((Button) v);
                // Only buttons get this click listener, which is what lets onClick cast the view
                // to Button.
                v.setOnClickListener(this);
            } else if (v instanceof ImageView) {
                mImageViews.add((ImageView) v);
            }
        }
    }

    private void initAnimation() {
        mFadeInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.pe_sdk_hjl_exp_fade_in);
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
        mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.pe_sdk_hjl_exp_fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the fade-out ends by hiding the view; the fade-in listener does nothing.
                setVisibility(View.GONE);
            }
        });
    }

    public void show(@NonNull String index) {
        // The fade-in runs only when the view is not showing. Every call
        // restarts the one-second hide timer.
        if (mShowing == false) {
            mShowing = true;
            startAnimation(mFadeInAnimation);
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }
        updateWordsIndex(index);
        mCurrentWord = index;
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, mDelay);
    }

    private void updateWordsIndex(@NonNull String index) {
        // Slot 0 holds the previous letter, slot 1 the given one and slot 2 the next, with null
        // where there is none.
        String[] nearWords = getNearWords(index);
        SkinManager.getInstance().setViewBackground(mContainer, "pe_sdk_hjl_exp_index_view_bg");
        for (int i = 0; i < mButtons.size(); i++) {
            Button btn = mButtons.get(i);
            // Each button first gets the background for its place: top, middle or bottom.
            if (i == 0) {
                SkinManager.getInstance().setViewBackground(btn, "pe_sdk_hjl_exp_index_top_state");
            } else if (i == 1) {
                SkinManager.getInstance()
                        .setViewBackground(btn, "pe_sdk_hjl_exp_index_middle_state");
            } else if (i == 2) {
                SkinManager.getInstance().setViewBackground(btn,
                        "pe_sdk_hjl_exp_index_bottom_state");
            }

            boolean isEmpty = TextUtils.isEmpty(nearWords[i]);
            if (i < mImageViews.size()) {
                mImageViews.get(i).setVisibility(View.VISIBLE);
            }
            // With three buttons this is slot 1, the chosen letter, which is marked selected. At
            // either end of the array it takes the top or bottom background and the image at that
            // end is hidden. Image 0 was made visible at i == 0, so hiding it here sticks.
            if (i == (mButtons.size() / 2)) {
                SkinManager.getInstance().setViewBackground(btn,
                        "pe_sdk_hjl_exp_index_middle_state");
                btn.setSelected(true);
                if (TextUtils.isEmpty(nearWords[0])) {
                    SkinManager.getInstance().setViewBackground(btn,
                            "pe_sdk_hjl_exp_index_top_state");
                    mImageViews.get(0).setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(nearWords[2])) {
                    SkinManager.getInstance().setViewBackground(btn,
                            "pe_sdk_hjl_exp_index_bottom_state");
                    mImageViews.get(mImageViews.size() - 1).setVisibility(View.GONE);
                }
            } else {
                btn.setSelected(false);
            }
            // Empty slots are hidden: for the first letter in the array, slot 0 disappears and
            // only the chosen letter and the next remain.
            if (!isEmpty) {
                btn.setText(nearWords[i]);
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }

    private int findWordPosition(@NonNull String word) {
        for (int i = 0; i < mIndexWords.length; i++) {
            if (word.equalsIgnoreCase(mIndexWords[i])) {
                return i;
            }
        }
        // A word not in the array is treated as position 0, so it gets no previous letter and the
        // array's second entry as its next.
        return 0;
    }

    @NonNull
    private String[] getNearWords(@NonNull String word) {
        // Sized to the button count, but only slots 0 to 2 are filled, so at least three buttons
        // are needed; any extra slots stay null and their buttons hidden.
        String[] nearWords = new String[mButtons.size()];
        int wordPosition = findWordPosition(word);
        int prePosition = wordPosition - 1;
        int nextPosition = wordPosition + 1;
        if (prePosition < 0) {
            nearWords[0] = null;
        } else {
            nearWords[0] = mIndexWords[prePosition];
        }
        // The middle slot keeps the caller's text as given rather than the array's entry, since
        // matching ignores case.
        nearWords[1] = word;
        if (nextPosition > mIndexWords.length - 1) {
            nearWords[2] = null;
        } else {
            nearWords[2] = mIndexWords[nextPosition];
        }
        return nearWords;
    }

    @Override
    public void onClick(View v) {
        Button btn = (Button) v;
        if (mListener != null) {
            // The button text is one of the neighbouring letters, so the listener gets that letter
            // to jump to.
            mListener.onIndexClick(btn.getText().toString());
        }
    }

    private final class HideView implements Runnable {

        @Override
        public void run() {
            // Skips the fade-out when the view is already hidden or a hide has already run.
            if (mShowing) {
                mShowing = false;
                startAnimation(mFadeOutAnimation);
            }
        }
    }

}
