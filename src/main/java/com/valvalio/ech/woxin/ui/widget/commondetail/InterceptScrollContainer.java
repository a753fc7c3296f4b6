/*
 * Swallows every touch gesture meant for its children: onInterceptTouchEvent always returns true,
 * so each event goes to this LinearLayout's own touch handling, and each call logs a debug line.
 */
package com.valvalio.ech.woxin.ui.widget.commondetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.utils.MyLog;

public class InterceptScrollContainer extends LinearLayout {
    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MyLog.i("pdwy", "ScrollContainer onInterceptTouchEvent");
        return true;
    }
}
