package ralrivia.contactlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

/**
 * A settings row: its name on the left, a text on the right and a check box. Type 1 is a choice of a group (a click
 * checks it), type 2 a switch (a click toggles it); either reports the new state to its listener.
 */
public class SettingSelectLayout extends LinearLayout implements View.OnClickListener {

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_SWITCH = 2;

    public interface OnClickSuccessListener {
        void onClickSuccess(boolean isChecked);
    }

    private final TextView mLeftText;
    private final TextView mRightText;
    private final CheckBox mCheckBox;
    private int mType = TYPE_SWITCH;
    private boolean mPrevious;
    private OnClickSuccessListener mListener;

    public SettingSelectLayout(Context context) {
        this(context, null);
    }

    public SettingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        mLeftText = new TextView(context);
        mLeftText.setTextColor(Color.BLACK);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_SettingView);
        mLeftText.setText(ta.getString(R.styleable.pe_sdk_SettingView_pe_sdk_leftText));
        ta.recycle();
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mRightText = new TextView(context);
        mRightText.setTextColor(Color.GRAY);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCheckBox = new CheckBox(context);
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /** Sets the state without telling the listener; type is TYPE_SELECT or TYPE_SWITCH. */
    public void setInitSelected(boolean selected, int type) {
        mType = type;
        mPrevious = selected;
        mCheckBox.setChecked(selected);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnClickSuccessListener(OnClickSuccessListener listener) {
        mListener = listener;
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setClickEnable(boolean enable) {
        setEnabled(enable);
        setClickable(enable);
        mCheckBox.setEnabled(enable);
    }

    /** Puts back the state from before the last click (e.g. when the server refused it). */
    public void setSelectedBack() {
        mCheckBox.setChecked(mPrevious);
    }

    /** Re-reads the colours of the current skin. */
    public void changeSkin() {
        mRightText.setTextColor(Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        mPrevious = mCheckBox.isChecked();
        boolean checked = mType == TYPE_SELECT || !mPrevious;
        mCheckBox.setChecked(checked);
        if (mListener != null) {
            mListener.onClickSuccess(checked);
        }
        if (mType == TYPE_SELECT) {
            // a group's listener clears every choice of the group first
            mCheckBox.setChecked(true);
        }
    }
}
