/*
 * A text field that turns focusable-in-touch-mode back on at the start of each touch, so a field
 * whose touch focus was switched off can take focus again when tapped.
 */
package com.melteza.account.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 按下时重新允许触摸获取焦点的输入框
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
    	// Set before super.onTouchEvent so the same gesture is handled with the new setting.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setFocusableInTouchMode(true);
    	}
        return super.onTouchEvent(event);
    }
    
    
}
