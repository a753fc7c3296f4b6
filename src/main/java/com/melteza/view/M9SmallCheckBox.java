/*
 * Holds a checked flag on a button that, once inflated, takes neither clicks nor focus, so taps
 * reach its parent and the caller sets the state.
 */
package com.melteza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class M9SmallCheckBox extends Button {

    private boolean isChecked = false;

    public M9SmallCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setClickable(false);
        this.setFocusable(false);

    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // Unchecking clears the background; checking leaves the current background as it is.
        if (!isChecked) {
            setBackgroundDrawable(null);
        }

    }

    public boolean isChecked() {
        return isChecked;
    }

}
