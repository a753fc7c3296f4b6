/*
 * A ListView whose onMeasure passes an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size
 * a MeasureSpec can carry, so it measures tall enough for every item rather than scrolling.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VoucherListView extends ListView {

    private Context context;

    public VoucherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec =
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
