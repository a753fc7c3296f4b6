/*
 * Draws a vertical strip of index words, one TextView per entry of a string-array resource, and
 * turns touches on it into word selections. The strip fills the display height minus a reserved
 * span. The constructor inflates the layout and reads the display; onFinishInflate then builds the
 * items, the word-to-position map and the touch listener. Any setter that changes a size rebuilds
 * the items through initView. The touch's Y position is divided by the item height to pick a word,
 * which goes to the OnIndexTouchListener and, if enabled, to an attached IndexPopView.
 */
package ralrivia.contactlib.contacts.indexListView.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 索引条控件
 *
 */
public class IndexBarView extends LinearLayout implements OnTouchListener {
    /**320 * 240*/
    public final static float TEXT_SIZE_320_240 = 7.0f;
    /**480 * 320*/
    public final static float TEXT_SIZE_480_320 = 8.0f;
    /**800 * 480*/
    public final static float TEXT_SIZE_800_480 = 12.0f;
    /**960 * 540*/
    public final static float TEXT_SIZE_960_540 = 13.0f;
    /**960 * 640*/
    public final static float TEXT_SIZE_960_640 = 13.0f;
    /**1280 * 720*/
    public final static float TEXT_SIZE_1280_720 = 14.0f;
    /**1184 * 768*/
    public final static float TEST_SIZE_1184_768 = 14.0f;

    /**
     * Words in resource order; a word's position here is both its child position in the container
     * and the index that touches report.
     */
    @NonNull
    private final String[] mIndexWords;
    /**
     * Reverse lookup built once in onFinishInflate; if a word occurs twice, the later position
     * wins because put overwrites the earlier one.
     */
    private final Map<String, Integer> mWordIndexMap = new HashMap<>();

    private Display mDisplay;
    private LinearLayout mContainer;
    /**
     * Fallback text size in dip, used only when the display matches none of the resolutions in
     * meansureTextSize, which writes its result back here.
     */
    private float mTextSize = 12 ;
    /**
     * Item width in dp; createIndexWord multiplies it by mScale to get pixels, e.g. 20 at density
     * 2.0 gives 40 px.
     */
    private int mIndexWidth = 20;
    private int mTextColor;
    private float mScale;
    private int mItemHeight;
    /**
     * Pixels of display height left out of the strip; initView replaces this value unless
     * mCustomSpanHeight is set.
     */
    private int mSpanHeight = 173;
    private boolean mCustomSpanHeight = false;
    /**
     * Child position last passed to setCurrentIndex; setHightLightState resets this item before
     * coloring the new one.
     */
    private int mLastIndex;
    private OnIndexTouchListener mListener;

    private IndexPopView mIndexPopView;

    private boolean mIsWordHightLight = false;
    private boolean mIsShowPopWhenTouch = false;

    /**
     * True while the latest touch event landed on a word; cleared on ACTION_UP or when the pointer
     * leaves the strip.
     */
    private boolean mInsideTouching;
    private int mCurrentIndex;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating here puts the container into this view before onFinishInflate looks it up.
        LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_hjl_exp_index_bar, this);
        mIndexWords = getContext().getResources().getStringArray(R.array.pe_sdk_Letters);
        initVar();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initWordIndexMap();
        addListener();
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        mListener = listener;
    }

    private void initWordIndexMap() {
        for (int i = 0; i < mIndexWords.length; i++) {
            mWordIndexMap.put(mIndexWords[i], i);
        }
    }

    protected void initVar() {
        // The context must be an Activity, since the cast throws otherwise; the display read here
        // drives every size calculation below.
        mDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        mScale = getScale();
        mTextColor = getResources().getColor(R.color.pe_sdk_contact_index_bar_text);
    }

    protected void initView() {
        clearIndexWord();

        mContainer = (LinearLayout) findViewById(R.id.contact_index_bar_container);

        // Unless the height is custom, the span is the display height / 3.5, truncated, e.g. 1920
        // / 3.5 = 548.57 gives 548 px.
        if (mCustomSpanHeight) {
            // Keeps the height set through setIndexSpanHeight.
        } else if (isFitDisplay(1920, 1080)) {
            mSpanHeight = (int) (mDisplay.getHeight() / 3.5);
        } else if (isFitDisplay(1280, 720)) {
            mSpanHeight = (int) (mDisplay.getHeight() / 3.5);
        } else {
            mSpanHeight = (int) (mDisplay.getHeight() / 3.5);

        }
        // Splits the remaining height evenly, e.g. (1920 - 548) / 27 = 50 px for 27 words; onTouch
        // divides by this, so the remaining height must be at least the word count to keep it
        // above zero.
        mItemHeight = (mDisplay.getHeight() - mSpanHeight) / mIndexWords.length;
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        // Makes the container as tall as all items together, apart from the truncation remainder
        // of the division above.
        containerParams.height = mDisplay.getHeight() - mSpanHeight;
        createIndexWord();

    }

    public float getScale() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public void setIndexPopView(IndexPopView indexPopView) {
        this.mIndexPopView = indexPopView;
    }

    private void createIndexWord() {
        for (int i = 0; i < mIndexWords.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(mIndexWords[i]);
            item.setTextColor(Color.GRAY);
            item.setLayoutParams(new LinearLayout.LayoutParams((int) (mIndexWidth * mScale), mItemHeight));
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, meansureTextSize());
            mContainer.addView(item);
        }
    }

    /**
     * Checks resolutions in order and the first match wins, e.g. a 1280 x 720 or 1184 x 768
     * display gets 14. Because the result is written back to mTextSize, a size set through
     * setTextSize lasts only on unmatched displays.
     */
    private float meansureTextSize() {
        float textSize = mTextSize;
        if (isFitDisplay(480, 320)) {
            textSize = TEXT_SIZE_480_320;
        } else if (isFitDisplay(960, 640)) {
            textSize = TEXT_SIZE_960_640;
        } else if (isFitDisplay(800, 480)) {
            textSize = TEXT_SIZE_800_480;
        } else if (isFitDisplay(960, 540)) {
            textSize = TEXT_SIZE_960_540;
        } else if (isFitDisplay(320, 240)) {
            textSize = TEXT_SIZE_320_240;
        } else if (isFitDisplay(1280, 720) || isFitDisplay(1184, 768)) {
            textSize = TEXT_SIZE_1280_720;
        }
        mTextSize = textSize;
        return textSize;
    }

    /**
     * Compares exact pixels with height first, so a display reported as 720 high and 1280 wide
     * does not match (1280, 720).
     */
    private boolean isFitDisplay(int height, int width) {
        return mDisplay.getHeight() == height && mDisplay.getWidth() == width;
    }

    private void clearIndexWord() {
        // Null on the first initView, since mContainer is assigned just after; on rebuilds this
        // removes the old items so they are not added twice.
        if (mContainer != null)
            mContainer.removeAllViews();
    }

    @Override
    public boolean onTouch(View v, @NonNull MotionEvent event) {
        // Y is truncated before the integer division, which rounds toward zero, so a point up to
        // one item above the top (e.g. -10 with 50 px items) still gives index 0. Points below the
        // last item fall outside the range.
        int index = (int) event.getY() / mItemHeight;
        if (index >= 0 && index < mIndexWords.length) {
            mCurrentIndex = index;
            if (mListener != null)
                mListener.onIndex(mIndexWords[index]);
            if (mIsShowPopWhenTouch)
                showPopView(mIndexWords[index]);
            mInsideTouching = true;
        } else {
            mInsideTouching = false;
        }
        // UP always ends the inside-touch state, even when the release point is on a word.
        if (event.getAction() == MotionEvent.ACTION_UP){
        	mInsideTouching = false;
        }

        // Returning true consumes every event, DOWN included, so the container keeps receiving
        // MOVE and UP for the whole gesture.
        return true;
    }

    private void showPopView(String text) {
        if (mIndexPopView != null)
            mIndexPopView.updateShowText(text);
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        initView();
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getIndexWidth() {
        return mIndexWidth;
    }

    public void setIndexWidth(int width) {
        mIndexWidth = width;
        initView();
    }

    private void addListener() {
        mContainer.setOnTouchListener(this);
    }

    private void setHightLightState(View currentView) {
        // Does nothing unless highlighting was enabled; currentView must then be a TextView child,
        // so setCurrentIndex needs a valid position.
        if (mIsWordHightLight) {
            TextView lastView = (TextView) mContainer.getChildAt(mLastIndex);
            lastView.setBackgroundColor(Color.TRANSPARENT);
            lastView.setTextColor(Color.GRAY);
            ((TextView) currentView).setTextColor(mTextColor);
        }
    }

    /**
     * 将索引栏当前位置设为该字母所在位置
     */
    public void setIndexWordPosition(String word) {
        // Words not in the map leave the highlight unchanged.
        Integer index = mWordIndexMap.get(word);
        if (index != null) {
            setCurrentIndex(index);
        }
    }

    /**
     * 设置是否高亮索引栏的字母
     */
    public void setIndexWordHightLight(boolean hightLight) {
        mIsWordHightLight = hightLight;
    }

    /**
     * 设置索引条预留高度并重建索引条
     */
    public void setIndexSpanHeight(int height) {
        // Passing the current value returns early without marking the height as custom.
        if (height == mSpanHeight) {
            return;
        }
        mSpanHeight = height;
        // Marks the height as custom so initView keeps it instead of deriving it from the display.
        mCustomSpanHeight = true;
        initView();
    }

    public boolean isInsideTouching() {
        return mInsideTouching;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int index) {
        // Changes only the highlight and mLastIndex; mCurrentIndex is set by onTouch alone.
        setHightLightState(mContainer.getChildAt(index));
        mLastIndex = index;
    }

    public void setShowPopWhenTouching(boolean showPop) {
        mIsShowPopWhenTouch = showPop;
    }

    /**
     * Receives the word under the finger on each in-range touch event, so one word can arrive many
     * times during a drag.
     */
    public interface OnIndexTouchListener {
        void onIndex(String word);
    }
}
