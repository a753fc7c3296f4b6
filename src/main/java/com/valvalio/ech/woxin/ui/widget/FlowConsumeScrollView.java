/*
 * A ScrollView subclass whose constructors pass straight to ScrollView. It declares two float
 * fields, lastX and lastY, starting at 0.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FlowConsumeScrollView extends ScrollView {

    public FlowConsumeScrollView(Context context) {
        super(context);
    }

    public FlowConsumeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowConsumeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private float lastX = 0;
    private float lastY = 0;
}
