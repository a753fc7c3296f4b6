/*
 * Grid view that consumes every ACTION_MOVE itself, so drags neither scroll the grid nor reach its
 * items, while down, up and other actions pass through to GridView unchanged.
 */
package com.melteza.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoSlidingGridView extends GridView {

    public NoSlidingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
}
