/*
 * An image view used as an on/off selector: its background shows one of two drawables, and
 * isSelected records which one. A click toggles the state before the caller's listener runs.
 * setSelected and setUnselected set the state directly without calling any listener.
 */
package com.melteza.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.cj.pe.R;

public class MyImageView extends ImageView {

    /**
     * Starts false to match the off background set by the constructor.
     */
    boolean isSelected = false;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_ic_selected_button_off));
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // Each click flips the background, then the registered listener is called.
        if (l == null) {
            // A null listener removes click handling, so clicks stop toggling the background.
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected) {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_ic_selected_button_off));
                    isSelected = false;
                } else {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_ic_selected_button_on));
                    isSelected = true;
                }
                // The listener runs after the flip, so reading isSelected there gives the new
                // state.
                l.onClick(v);
            }
        });

    }

    public void setUnselected() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_ic_selected_button_off));
        isSelected = false;
    }

    public void setSelected() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_ic_selected_button_on));
        isSelected = true;
    }

}
