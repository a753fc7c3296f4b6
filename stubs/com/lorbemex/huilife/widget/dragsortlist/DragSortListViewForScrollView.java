package com.lorbemex.huilife.widget.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the DragSortListView library's variant that sits inside a ScrollView: it measures all its rows, so the
 * ScrollView scrolls the whole list.
 */
public class DragSortListViewForScrollView extends DragSortListView {

    public DragSortListViewForScrollView(Context context) {
        super(context);
    }

    public DragSortListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
