/*
 * Shows a note text over the screen in a scroll view three lines tall, with a button that folds
 * and unfolds it. The view routes touches itself using raw screen coordinates. A gesture that
 * starts in a band beginning at four fifths of the screen height goes to the scroll view. A down
 * press near the bottom-right corner is accepted, and the matching up event toggles the fold. The
 * screen size comes from the Activity's display metrics.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.sdk.migureader.R;

public class ImgNoteView extends RelativeLayout {
    private ScrollView mScrollView;
    private TextView mContentView;
    private TextView mImgNoteButton;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDownX;
    private float mDownY;
    private String mContent;
    private Context mContext;

    /**
     * The context must be an Activity because of the cast below; the pixel screen size it reads
     * drives every touch test in this class.
     */
    public ImgNoteView(Context context, String content) {
        super(context);

        mContext = context;
        mContent = content;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initView();
    }

    public ImgNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ImgNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view, then limits the scroll view to three text lines. For
     * example, a line height of 40 px gives a 120 px scroll view, so longer notes scroll.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mg_read_sdk_reader_image_note, this);
        mScrollView = (ScrollView) view.findViewById(R.id.img_note_scrollview);
        mContentView = (TextView) view.findViewById(R.id.img_note_textview);
        mImgNoteButton = (TextView) view.findViewById(R.id.showorhide_img_note_button);

        setBackgroundColor(mContext.getResources().getColor(R.color.bookreader_img_note));
        mContentView.setText(mContent);
        float lineHeight = mContentView.getLineHeight();
        LayoutParams scrollViewParams = (LayoutParams) mScrollView.getLayoutParams();
        scrollViewParams.height = (int) (3 * lineHeight);
        mScrollView.setLayoutParams(scrollViewParams);
    }

    // 按钮的点击方法
    private void buttonOnClick() {
        // Tests the down position against the button corner. With a 1080×1920 screen and a 200×80
        // button with padding 20 right and 10 bottom, x must exceed 1080−200−40 = 840 and y must
        // exceed 1920−80−20 = 1820. Folding hides the text, shows the unfold label and makes the
        // background transparent; unfolding restores both.
        if ((mDownX > mScreenWidth - mImgNoteButton.getWidth() - 2 * mImgNoteButton.getPaddingRight())
                && (mDownY > mScreenHeight  - mImgNoteButton.getHeight() - 2 * mImgNoteButton.getPaddingBottom())) {
            if (mScrollView.getVisibility() == View.VISIBLE) {
                mScrollView.setVisibility(View.GONE);
                mImgNoteButton.setText(getResources().getString(R.string.bookreader_img_note_unfold));
                setBackgroundColor(mContext.getResources().getColor(R.color.dialog_transparent));
            } else {
                mScrollView.setVisibility(View.VISIBLE);
                mImgNoteButton.setText(getResources().getString(R.string.bookreader_img_note_fold));
                setBackgroundColor(mContext.getResources().getColor(R.color.bookreader_img_note));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are recorded only on down, so the move and up events of a gesture are routed
        // by where it began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        }

         // The band starts at 1536 on a 1920 px screen (integer math: 1920×4 = 7680, /5 = 1536).
         // With a 120 px scroll view and top padding 10, a gesture starting at y between 1536 and
         // 1676 is forwarded entirely to the scroll view, and its result is returned.
         if ((mDownY > mScreenHeight * 4/5) && (mDownY -  mScreenHeight * 4/5) < (mScrollView.getHeight() + 2 * mScrollView.getPaddingTop())) {
             // 如果事件落在scrollView的区域内，则交给scrollView处理。
             return mScrollView.dispatchTouchEvent(ev);
         }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event on the button area is accepted so the up event of the gesture arrives.
            return (mDownX > mScreenWidth - mImgNoteButton.getWidth() - 2 * mImgNoteButton.getPaddingRight())
                    && (mDownY > mScreenHeight - mImgNoteButton.getHeight() - 2 * mImgNoteButton.getPaddingBottom());
        }

        // An up event outside the band calls buttonOnClick, which tests the recorded down position
        // again; every event other than down ends by returning false.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 处理点击事件
            buttonOnClick();
        }
        return false;
    }

}
