/*
 * Makes RecyclerView smooth scrolls stop with the target item centred in the list rather than just
 * brought into view. smoothScrollToPosition builds a CenterSmoothScroller for the target and
 * starts it. The scroller asks the outer manager for the scroll direction, measures the offset
 * between the item's centre and the list's centre, and scrolls at a fixed speed.
 */
package com.zendarel.video.components.widgets.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollMiddleLinearLayoutManager extends LinearLayoutManager {

    public ScrollMiddleLinearLayoutManager(Context context) {
        // The one-argument form is vertical and not reversed.
        super(context, VERTICAL, false);
    }

    public ScrollMiddleLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
//使用下面这个CenterSmoothScroller完成Item居中效果
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the outer LinearLayoutManager, so it works while the target is
            // not yet laid out and respects orientation and reverse layout.
            return ScrollMiddleLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the gap between the two centres and ignores snapPreference. Example: box 0
            // to 1000 has centre 500, view 100 to 300 has centre 200, so the result is 300, which
            // moves the view forward until its centre sits at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A fixed 0.15 ms per pixel, independent of screen density, so a 1000 px scroll takes
            // about 150 ms.
            return 0.15F;
        }
    }

}
