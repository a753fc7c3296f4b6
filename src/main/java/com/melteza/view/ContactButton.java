/*
 * Styles a Button as a white-text, centred contact chip with 8 dp side padding and a height tied
 * to the scaled font size. The height is forced in onMeasure, and the text size is reapplied each
 * time the window becomes visible, so both follow the current FontSizes values.
 */
package com.melteza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

@SuppressLint("AppCompatCustomView")
public class ContactButton extends Button {

    public ContactButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);

        int padding = AndroidUtil.dp2px(getContext(), 8);
        setPadding(padding, 0, padding, 0);
        setTextColor(getResources().getColor(android.R.color.white));
    }

    public ContactButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);

        int padding = AndroidUtil.dp2px(getContext(), 8);
        setPadding(padding, 0, padding, 0);
        setTextColor(getResources().getColor(android.R.color.white));
        // Only the code-created button gets the selector background; one inflated from XML keeps
        // whatever background its attributes give.
        setBackgroundResource(R.drawable.pe_sdk_contact_button_selecor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float size2 = FontSizes.getInstance().getFontSize(20);
        int size = AndroidUtil.dp2px(getContext(), size2);
        // The first pass with the parent's specs computes the width. This second pass keeps that
        // width and replaces the height with an exact value taken from the font-scaled 20 dp size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size,
                MeasureSpec.EXACTLY));
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            onMeasure(getMeasuredWidth(), getMeasuredHeight());
            setTextSize(FontSizes.getInstance().getFontSize(12));
        }
    }

}
