/*
 * Sizes a ListView to the summed height of all its rows plus the dividers between them, so the
 * list can show every row at once rather than a scrolled window.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHighUtils {

    public static void setListViewHeightBasedOnChildren(@NonNull ListView mListView) {
        ListAdapter mListAdapter = mListView.getAdapter();
        if (mListAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View mView = mListAdapter.getView(i, null, mListView);
            // Passing 0 for both specs means UNSPECIFIED mode, so each row reports its natural
            // height.
            mView.measure(0,0);
            totalHeight += mView.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2*2 =
        // 124.
        params.height = totalHeight + (mListView.getDividerHeight() * Math.max(0, mListAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

}
