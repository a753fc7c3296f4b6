/*
 * A ListView that measures itself with an AT_MOST height of Integer.MAX_VALUE >> 2, so it takes
 * the height of all its rows instead of scrolling within a fixed height.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VoucherOrderListView extends ListView {
    
    public VoucherOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec =
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    } 
}
